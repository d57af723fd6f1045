package app.sql;

import java.sql.Date;

/**
 * The subclass puts java.sql.Date in its generic superclass, where reflection can read it.
 */
public class DateTypeToken extends a5.d_2<Date>
{
    
}
