package app.sql;

import java.sql.Timestamp;

/**
 * The subclass puts java.sql.Timestamp in its generic superclass, where reflection can read it.
 */
public class TimestampTypeToken extends a5.d_2<Timestamp>
{
    
}
