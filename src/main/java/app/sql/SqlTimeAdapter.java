/*
 * Converts java.sql.Time values to and from JSON strings holding only a 12-hour time of day with
 * an AM/PM marker, and maps JSON null to null. FACTORY gives Gson a new adapter only for the exact
 * raw type java.sql.Time. Reading and writing share one SimpleDateFormat per adapter and lock the
 * adapter around each use, because that formatter is not safe to share across threads.
 */
package app.sql;

import java.io.IOException;
import java.sql.Time;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import com.google.gson.TypeAdapterFactory;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

public final class SqlTimeAdapter extends TypeAdapter<Time> {

	public static final TypeAdapterFactory FACTORY = new TypeAdapterFactory() {
		@Override
		public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
			return type.getRawType() == Time.class ? (TypeAdapter<T>) new SqlTimeAdapter() : null;
		}
	};

	/**
	 * There are no date fields in this pattern, so writing drops any date part, and parsing yields
	 * only the time fields set.
	 */
	public final DateFormat format = new SimpleDateFormat("hh:mm:ss a");

	private SqlTimeAdapter() {}

	@Override
	public Time read(JsonReader reader) throws IOException 
	{
		if(reader.peek() == JsonToken.NULL) {
			reader.nextNull();
			return null;
		}
		else {
			String nextString = reader.nextString();
			try {
				synchronized (this) {
					Date date = format.parse(nextString);
					// Returning inside the lock is safe here: the parsed value is a fresh object,
					// and the lock is released on return.
					return new Time(date.getTime());
				}                
			}
			catch(ParseException ex) {
				// Bad text is reported through Gson's JsonSyntaxException together with the JSON
				// path just consumed.
				throw new JsonSyntaxException("Failed parsing '" + nextString + "' as SQL Time; at path " + reader.getPreviousPath(), ex);
			}
		}
	}
 
	@Override
	public void write(JsonWriter writer, Time value) throws IOException {
		if(value == null) {
			writer.nullValue();
		} else {
			String timeFormatAsString;
			synchronized (this) {
				timeFormatAsString = format.format(value);
			}
			writer.value(timeFormatAsString);
		}        
	}
}
