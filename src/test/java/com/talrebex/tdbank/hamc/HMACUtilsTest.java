/*
 * Checks HMACUtils in two ways. mekeAuthorization signs "date: " plus the given instant in GMT and
 * wraps the Base64 signature in an hmac Authorization value naming the user, algorithm and signed
 * header. genHMAC gives null for an empty secret.
 */
package com.talrebex.tdbank.hamc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.talrebex.tdbank.hamc.constants.HmacAlgorithmEnum;

import java.util.Date;

import org.junit.Test;

public class HMACUtilsTest {

    @Test
    public void authorizationSignsTheGmtDate() {
        // printf 'date: Thu, 01 Jan 2026 00:00:00 GMT' | openssl dgst -sha256 -hmac secret -binary | base64
        assertEquals("hmac username=\"alice\", algorithm=\"hmac-sha256\", headers=\"date\", "
                + "signature=\"abja6ALTd8EIhnoscMh6Xz9l9OIBJ1oNsjTYOHfy/C8=\"",
                HMACUtils.mekeAuthorization("alice", "secret", HmacAlgorithmEnum.HMAC_SHA256, new Date(1767225600000L)));
    }

    @Test
    public void emptySecretGivesNoSignature() {
        assertNull(HMACUtils.genHMAC("date: x", "", HmacAlgorithmEnum.HMAC_SHA1));
    }
}
