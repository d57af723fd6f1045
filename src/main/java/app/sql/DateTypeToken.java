/*
 * Captures java.sql.Date as a reusable Gson type token.
 */
package app.sql;

import com.google.gson.reflect.TypeToken;

import java.sql.Date;

public class DateTypeToken extends TypeToken<Date>
{
    
}
