/*
 * Checks that each CodingUtils assertion names the failing parameter in its message. A null gives
 * NullPointerException, and an empty string or an empty list gives IllegalArgumentException.
 */
package com.talrebex.netsign.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.ArrayList;

import org.junit.Test;

public class CodingUtilsTest {

    @Test
    public void failuresNameTheParameter() {
        try {
            CodingUtils.assertParameterNotNull(null, "request");
            fail();
        } catch (NullPointerException e) {
            assertEquals("Parameter request is null.", e.getMessage());
        }
        try {
            CodingUtils.assertStringNotNullOrEmpty("", "name");
            fail();
        } catch (IllegalArgumentException e) {
            assertEquals("Parameter name is an empty string.", e.getMessage());
        }
        try {
            // A list that is present but has no elements fails in the same way as a missing one,
            // with the "empty list" message.
            CodingUtils.assertListNotNullOrEmpty(new ArrayList<Object>(), "users");
            fail();
        } catch (IllegalArgumentException e) {
            assertEquals("Parameter users is an empty list.", e.getMessage());
        }
    }
}
