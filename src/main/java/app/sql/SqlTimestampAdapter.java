package app.sql;

import java.sql.Timestamp;
import java.util.Date;

import x4.a0_2;
import x4.h_2;
import x4.z_2;

public class SqlTimestampAdapter extends z_2<Timestamp>
{
	public static final a0_2 FACTORY = new a0_2()
	{
		@Override
		public <T> z_2<T> a(h_2 gson, d5.a_2<T> type)
		{
			if(type.a != Timestamp.class) {
				return null;
			}
			z_2<Date> dateAdapter = null;
			// Reads and writes go through gson's java.util.Date adapter, so Timestamps use its
			// format.
			dateAdapter = gson.c(new d5.a_2<Date>(Date.class));
			return (z_2<T>) new SqlTimestampAdapter(dateAdapter);
		}
	};

	public final z_2<Date>       dateAdapter;

	private SqlTimestampAdapter(z_2<Date> dateTypeAdapter) {
		this.dateAdapter = dateTypeAdapter;
	}

	@Override
	public Timestamp a(e5.a_2 in)
	{
		java.util.Date date;
		date = dateAdapter.a(in);        
		// Only whole milliseconds survive, and a null date stays null.
		return date != null ? new Timestamp(date.getTime()) : null;
	}

	@Override
	public void b(e5.c_2 out, Timestamp value)
	{
		dateAdapter.b(out, value);
	}
}
