/*
 * Captures java.sql.Timestamp as a reusable Gson type token.
 */
package app.sql;

import com.google.gson.reflect.TypeToken;

import java.sql.Timestamp;

public class TimestampTypeToken extends TypeToken<Timestamp>
{
    
}
