package app.sql;

import java.sql.Time;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import x4.a0_2;
import x4.h_2;
import x4.u_2;
import x4.w_2;
import x4.z_2;

public final class SqlTimeAdapter extends z_2<Time> {

	public static final a0_2 FACTORY = new a0_2() {
		@Override
		public <T> z_2<T> a(h_2 gson, d5.a_2<T> type) {
			return type.a == Time.class ? (z_2<T>) new SqlTimeAdapter() : null;
		}
	};

	/**
	 * hh with a is a 12-hour clock with an AM/PM marker. Parsed values fall on the epoch day,
	 * because the pattern has no date fields.
	 */
	public final DateFormat format = new SimpleDateFormat("hh:mm:ss a");

	private SqlTimeAdapter() {}

	@Override
	public Time a(e5.a_2 reader) 
	{
		// A JSON null is consumed and read as null, never handed to the parser.
		if(reader.y() == e5.b_2.NULL) {
			reader.u();
			return null;
		}
		else {
			String nextString = reader.w();
			try {
				// SimpleDateFormat is not thread-safe, so parse and format share this lock.
				synchronized (this) {
					Date date = format.parse(nextString);
					return new Time(date.getTime());
				}                
			}
			catch(ParseException ex) {
				throw new u_2(w_2.a(reader, "Failed parsing '" + nextString + "' as SQL Time; at path "), ex);
			}
		}
	}
 
	@Override
	public void b(e5.c_2 writer, Time value) {
		if(value == null) {
			writer.j();
		} else {
			String timeFormatAsString;
			synchronized (this) {
				timeFormatAsString = format.format(value);
			}
			writer.r(timeFormatAsString);
		}        
	}
}
