/*
 * Checks how a query parameter string becomes a name and value pair.
 */
package com.vc.utils.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class UrlPairTest {

    @Test
    public void queryParameterSplitsAtTheFirstEqualsSign() {
        UrlPair pair = UrlPair.convertToUrlPair("token=a=b");
        assertEquals("token", pair.getName());
        assertEquals("a=b", pair.getValue());
        assertTrue(pair.isValid());
        // A bare name with no equals sign gets an empty value; an empty name before the sign is
        // invalid.
        assertEquals("", UrlPair.convertToUrlPair("flag").getValue());
        assertFalse(UrlPair.convertToUrlPair("=x").isValid());
    }
}
