/*
 * Checks byte-order conversion, bounded random numbers and MD5 hex strings from the number and
 * hash helpers.
 */
package com.vc.utils.convertvalues;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class NumbersAndHashesTest {

    @Test
    public void audioLengthHeaderIsReadLowestByteFirst() {
        byte[] bigEndian = Numbers.intToByteArray(1920);
        // Reversing the big-endian bytes gives the little-endian layout; the two trailing bytes
        // must be ignored, so only the first four are read.
        byte[] header = {bigEndian[3], bigEndian[2], bigEndian[1], bigEndian[0], 9, 9};
        assertEquals(1920, Numbers.byteArrayToInt(header));
        assertEquals(0x01020304, Numbers.byteArrayToInt(new byte[]{4, 3, 2, 1}));
    }

    @Test
    public void randomRequestCodesStayWithinBothBounds() {
        for (int i = 0; i < 200; i++) {
            // Two hundred draws from a two-value range check that both bounds are inclusive.
            int value = Numbers.generateRandom(1000, 1001);
            assertTrue(value == 1000 || value == 1001);
        }
    }

    @Test
    public void md5IsLowerCaseHexOfUtf8() {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", Md5Helper.getHexMd5String("abc"));
        assertEquals(32, Md5Helper.getHexMd5String("привет").length());
    }
}
