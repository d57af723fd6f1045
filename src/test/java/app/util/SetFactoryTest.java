/*
 * Pins where SetFactory.create switches set types: an ArraySet up to 128 elements when the flag is
 * true, or up to 256 when it is false, and a HashSet above.
 */
package app.util;

import static org.junit.Assert.*;

import androidx.collection.ArraySet;
import java.util.HashSet;
import org.junit.Test;

public class SetFactoryTest {
  @Test public void arraySetUpToLimitHashSetAbove() {
    assertTrue(SetFactory.create(0, true) instanceof ArraySet);
    assertTrue(SetFactory.create(128, true) instanceof ArraySet);
    // 128 and 129, then 256 and 257, sit on either side of each limit.
    assertTrue(SetFactory.create(129, true) instanceof HashSet);
    assertTrue(SetFactory.create(256, false) instanceof ArraySet);
    assertTrue(SetFactory.create(257, false) instanceof HashSet);
  }
}
