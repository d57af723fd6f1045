package app.sql;

import java.sql.Date;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;

import x4.a0_2;
import x4.h_2;
import x4.u_2;
import x4.w_2;
import x4.z_2;

public final class SqlDateAdapter extends z_2<Date> {

	public static final a0_2 FACTORY = new a0_2() {
		@Override
		public <T> z_2<T> a(h_2 gson, d5.a_2<T> type) {
			return type.a == Date.class ? (z_2<T>) new SqlDateAdapter() : null;
		}
	};
	
	public final DateFormat     format                  = new SimpleDateFormat("MMM d, yyyy");
	
	private SqlDateAdapter() {}
	
	@Override
	public Date a(e5.a_2 reader)
	{
		// A JSON null is consumed and read as null, never handed to the parser.
		if(reader.y() == e5.b_2.NULL) {
			reader.u();
			return null;
		}
		else {
			String nextString = reader.w();
			try {
				java.util.Date utilDate;
				// SimpleDateFormat is not thread-safe, so parsing and formatting both lock this
				// adapter.
				synchronized (this) {
					utilDate = format.parse(nextString);
				}
				// The pattern has no time fields, so the result is local midnight of the parsed
				// day.
				return new Date(utilDate.getTime());
			}
			catch(ParseException ex) {
				// The parse error is kept as the cause, and the message carries the reader's path.
				throw new u_2(w_2.a(reader, "Failed parsing '" + nextString + "' as SQL Date; at path "), ex);
			}
 
		}
	}
 
	@Override
	public void b(e5.c_2 writer, Date value)
	{
		if(value == null) {
			writer.j();
		}
		else {
			String dateFormatAsString;
			synchronized (this) {
				dateFormatAsString = format.format(value);
			}
			writer.r(dateFormatAsString);
		}
	}
}
