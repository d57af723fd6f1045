package app.sql;

import com.google.gson.TypeAdapterFactory;

/**
 * Holds the type adapter factories for the SQL data types {@code Date}, {@code Time} and {@code Timestamp}.
 * The factories are {@code null} where the {@code java.sql} package is not available at runtime.
 */
public final class SqlTypes
{
    /**
     * Must stay above the factory fields. Static fields initialise in text order, so moving it
     * below them would make them read false.
     */
    public static final boolean  SQL_AVAILABLE   = isAvaialble();
    
    
    /**
     * Returns whether SQL types are available in the current runtime environment
     * 
     * @return whether SQL types are available
     */
    private static boolean isAvaialble()
    {
        boolean available;
        try
        {
            // Finding java.sql.Date is taken to mean the whole java.sql package is present.
            Class.forName("java.sql.Date");
            available = true;
        } catch(ClassNotFoundException ignored)
        {
            // Without java.sql, every factory below is null, so callers must check before
            // registering one.
            available = false;
        }
        return available;
    }

    /**
     * The type adapter factory for the SQL {@code Date} data type, if the {@code java.sql} package is available, or {@code null} otherwise.
     */
    public static TypeAdapterFactory DATE_FACTORY      = SQL_AVAILABLE ? SqlDateAdapter.FACTORY : null;

    /**
     * The type adapter factory for the SQL {@code Time} data type, if the {@code java.sql} package is available, or {@code null} otherwise.
     */
    public static TypeAdapterFactory TIME_FACTORY      = SQL_AVAILABLE ? SqlTimeAdapter.FACTORY : null;

    /**
     * The type adapter factory for the SQL {@code Timestamp} data type, if the {@code java.sql} package is available, or {@code null} otherwise.
     */
    public static final TypeAdapterFactory TIMESTAMP_FACTORY = SQL_AVAILABLE ? SqlTimestampAdapter.FACTORY : null;
}
