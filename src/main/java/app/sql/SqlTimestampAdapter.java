/*
 * Serializes java.sql.Timestamp by delegating to whatever adapter the same Gson instance uses for
 * java.util.Date, so timestamps share that adapter's JSON format. The factory looks up the
 * delegate once, when Gson first asks for a Timestamp adapter. Reading converts the delegate's
 * result back into a Timestamp.
 */
package app.sql;

import java.io.IOException;
import java.sql.Timestamp;
import java.util.Date;

import com.google.gson.TypeAdapterFactory;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

public class SqlTimestampAdapter extends TypeAdapter<Timestamp>
{
	public static final TypeAdapterFactory FACTORY = new TypeAdapterFactory()
	{
		@Override
		public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type)
		{
			if(type.getRawType() != Timestamp.class) {
				return null;
			}
			TypeAdapter<Date> dateAdapter = null;
			// Resolved from this Gson instance, so any Date adapter registered there also controls
			// the Timestamp format.
			dateAdapter = gson.getAdapter(TypeToken.get(Date.class));
			return (TypeAdapter<T>) new SqlTimestampAdapter(dateAdapter);
		}
	};

	public final TypeAdapter<Date>       dateAdapter;

	private SqlTimestampAdapter(TypeAdapter<Date> dateTypeAdapter) {
		this.dateAdapter = dateTypeAdapter;
	}

	@Override
	public Timestamp read(JsonReader in) throws IOException
	{
		java.util.Date date;
		date = dateAdapter.read(in);        
		// A null from the delegate, such as for JSON null, stays null rather than becoming a
		// Timestamp.
		return date != null ? new Timestamp(date.getTime()) : null;
	}

	@Override
	public void write(JsonWriter out, Timestamp value) throws IOException
	{
		// Timestamp extends java.util.Date, so the delegate can write it directly.
		dateAdapter.write(out, value);
	}
}
