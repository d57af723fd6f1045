/*
 * Converts java.sql.Date values to and from JSON strings in a "month day, year" pattern, and maps
 * JSON null to null in both directions. FACTORY gives Gson a new adapter only when the requested
 * raw type is exactly java.sql.Date, so subclasses do not match. Reading and writing share one
 * SimpleDateFormat per adapter. Every use of it is synchronized on the adapter because that
 * formatter keeps mutable state between calls.
 */
package app.sql;

import java.io.IOException;
import java.sql.Date;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;

import com.google.gson.TypeAdapterFactory;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

public final class SqlDateAdapter extends TypeAdapter<Date> {

	public static final TypeAdapterFactory FACTORY = new TypeAdapterFactory() {
		@Override
		public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
			return type.getRawType() == Date.class ? (TypeAdapter<T>) new SqlDateAdapter() : null;
		}
	};
	
	/**
	 * Built with the JVM's default locale, so the month abbreviations that can be parsed depend on
	 * where the code runs.
	 */
	public final DateFormat     format                  = new SimpleDateFormat("MMM d, yyyy");
	
	private SqlDateAdapter() {}
	
	@Override
	public Date read(JsonReader reader) throws IOException
	{
		if(reader.peek() == JsonToken.NULL) {
			reader.nextNull();
			return null;
		}
		else {
			String nextString = reader.nextString();
			try {
				java.util.Date utilDate;
				synchronized (this) {
					utilDate = format.parse(nextString);
				}
				// Only the millisecond instant carries over from the parsed java.util.Date into
				// the SQL type.
				return new Date(utilDate.getTime());
			}
			catch(ParseException ex) {
				// A parse failure becomes Gson's JsonSyntaxException, naming the rejected text and
				// the JSON path just read.
				throw new JsonSyntaxException("Failed parsing '" + nextString + "' as SQL Date; at path " + reader.getPreviousPath(), ex);
			}
 
		}
	}
 
	@Override
	public void write(JsonWriter writer, Date value) throws IOException
	{
		if(value == null) {
			writer.nullValue();
		}
		else {
			String dateFormatAsString;
			synchronized (this) {
				dateFormatAsString = format.format(value);
			}
			writer.value(dateFormatAsString);
		}
	}
}
