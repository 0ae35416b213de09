/*
 * Checks that AesCrypto.encrypt gives the same output twice for one password and text, that
 * decrypt with that password restores the text, and that another password does not.
 */
package com.mitaren.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AesCryptoTest {

    @Test
    public void onlyTheSamePasswordGivesTheTextBack() throws Exception {
        String hex = "9f3c2a7be1d04c55aa10";
        String crypted = AesCrypto.encrypt("password-1", hex);
        assertEquals(crypted, AesCrypto.encrypt("password-1", hex));
        assertEquals(hex, AesCrypto.decrypt("password-1", crypted));
        String other;
        // A wrong password passes either way: a thrown exception becomes null, which can never
        // equal the text.
        try {
            other = AesCrypto.decrypt("password-2", crypted);
        } catch (Exception wrongKey) {
            other = null;
        }
        assertNotEquals(hex, other);
    }
}
