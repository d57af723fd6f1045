/*
 * Checks the three SqlTypes factories registered on one Gson instance. Each factory must return
 * its SQL adapter, and Date, Time and Timestamp must survive a write and a read. A JSON null must
 * read back as null, and bad text must fail with a message that names the value, the SQL type and
 * the JSON path.
 */
package app.sql;

import static org.junit.Assert.*;

import com.google.gson.*;
import com.google.gson.stream.JsonReader;
import java.io.StringReader;
import java.sql.*;
import java.util.*;
import org.junit.*;

public class SqlTypesTest {
  Locale old = Locale.getDefault();
  Gson g;

  @Before public void setUp() {
    // The written text depends on the default locale, so US is forced here and the previous locale
    // is restored in tearDown.
    Locale.setDefault(Locale.US);
    g = new GsonBuilder().registerTypeAdapterFactory(SqlTypes.DATE_FACTORY)
        .registerTypeAdapterFactory(SqlTypes.TIME_FACTORY)
        .registerTypeAdapterFactory(SqlTypes.TIMESTAMP_FACTORY).create();
  }

  @After public void tearDown() { Locale.setDefault(old); }

  @Test public void writesAndReadsSqlTypes() {
    assertTrue(g.getAdapter(java.sql.Date.class) instanceof SqlDateAdapter);
    assertTrue(g.getAdapter(Time.class) instanceof SqlTimeAdapter);
    assertTrue(g.getAdapter(Timestamp.class) instanceof SqlTimestampAdapter);
    java.sql.Date d = java.sql.Date.valueOf("2020-01-02");
    assertEquals("\"Jan 2, 2020\"", g.toJson(d));
    assertEquals(d, g.fromJson(g.toJson(d), java.sql.Date.class));
    Time t = Time.valueOf("13:04:05");
    assertEquals("\"01:04:05 PM\"", g.toJson(t));
    assertEquals(t, g.fromJson(g.toJson(t), Time.class));
    Timestamp s = Timestamp.valueOf("2020-01-02 13:04:05");
    // A Timestamp must be written exactly as plain Gson writes a java.util.Date with the same
    // milliseconds.
    assertEquals(new Gson().toJson(new java.util.Date(s.getTime())), g.toJson(s));
    assertEquals(s, g.fromJson(g.toJson(s), Timestamp.class));
    for (Class<?> c : List.of(java.sql.Date.class, Time.class, Timestamp.class))
      assertNull(g.fromJson("null", c));
  }

  @Test public void badTextFailsWithPath() throws Exception {
    for (Class<?> c : List.of(java.sql.Date.class, Time.class)) {
      // The reader is positioned on the value of field, so the path in the error message ends in
      // $.field.
      JsonReader r = new JsonReader(new StringReader("{\"field\":\"bad\"}"));
      r.beginObject();
      r.nextName();
      try {
        g.getAdapter(c).read(r);
        fail();
      } catch (JsonSyntaxException e) {
        assertTrue(e.getMessage(), e.getMessage().endsWith("'bad' as SQL " + c.getSimpleName() + "; at path $.field"));
      }
    }
  }
}
