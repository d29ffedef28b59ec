/*
 * Checks TextUtil's decimal formatting and its field splitting.
 */
package gps;

import static org.junit.Assert.*;

import org.junit.Test;

public class TextUtilTest {
    @Test
    public void formatDecimalTruncates() {
        // 70 × 0.621371192 = 43.4959…, cut to "43.49" rather than rounded to "43.50".
        assertEquals("43.49", TextUtil.formatDecimal(70.0 * .621371192, 2));
    }

    @Test
    public void splitFieldsSplitsTheChecksumOff() {
        // The checksum after '*' becomes the last field, and empty fields are kept.
        assertArrayEquals(new String[] {"$GPGSA", "A", "3", "1E"}, TextUtil.splitFields("$GPGSA,A,3*1E", ","));
        assertArrayEquals(new String[] {"$GPGGA", "M", "", "", "47"}, TextUtil.splitFields("$GPGGA,M,,*47", ","));
    }
}
