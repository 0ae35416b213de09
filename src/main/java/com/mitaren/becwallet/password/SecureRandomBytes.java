/*
 * Fills a new array of the requested length from a fresh SecureRandom per call; a negative length
 * throws NegativeArraySizeException.
 */
package com.mitaren.becwallet.password;

import java.security.SecureRandom;

public class SecureRandomBytes implements RandomBytesSource {
    @Override
    public byte[] generateBytes(int length) throws PasswordGenerationException {
        byte[] bytes = new byte[length];
        SecureRandom secureRandom = new SecureRandom();
        secureRandom.nextBytes(bytes);
        return bytes;
    }
}
