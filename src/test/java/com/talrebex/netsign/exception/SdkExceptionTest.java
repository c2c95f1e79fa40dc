/*
 * Checks that SdkException appends a non-zero code to its message as "msg,error:[code]" but omits
 * code 0. Also checks that NetSignResponseCode.valueOf maps a known code to its constant and an
 * unknown one to null.
 */
package com.talrebex.netsign.exception;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.talrebex.netsign.model.NetSignResponseCode;

import org.junit.Test;

public class SdkExceptionTest {

    @Test
    public void messageCarriesANonZeroCode() {
        assertEquals("timeout,error:[700004]", new SdkException(700004, "timeout").getMessage());
        assertEquals("done", new SdkException(0, "done").getMessage());
    }

    @Test
    public void responseCodeLookup() {
        assertEquals(NetSignResponseCode._700054, NetSignResponseCode.valueOf(700054));
        assertNull(NetSignResponseCode.valueOf(123));
    }
}
