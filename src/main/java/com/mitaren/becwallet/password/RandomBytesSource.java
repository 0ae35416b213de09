/*
 * Supplies a requested number of random bytes, or throws PasswordGenerationException.
 */
package com.mitaren.becwallet.password;

public interface RandomBytesSource {
    byte[] generateBytes(int size) throws PasswordGenerationException;
}
