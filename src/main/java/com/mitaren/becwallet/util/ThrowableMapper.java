/*
 * Normalizes errors. Null becomes a NullPointerException, and a message containing the passphrase
 * decryption failure text becomes WrongPasswordException. Any other error is returned unchanged.
 */
package com.mitaren.becwallet.util;

import com.mitaren.becwallet.keystore.exception.WrongPasswordException;

public class ThrowableMapper {
    public static Throwable mapError(Throwable th) {
        if (th == null) {
            th = new NullPointerException();
        } else {
            String message = th.getMessage();
            if (message != null && message.contains("could not decrypt key with given passphrase")) {
                th = new WrongPasswordException();
            }
        }
        return th;
    }
}
