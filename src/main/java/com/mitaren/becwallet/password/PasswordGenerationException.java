/*
 * Checked exception that prefixes the given reason with a fixed failure notice.
 */
package com.mitaren.becwallet.password;

public class PasswordGenerationException extends Exception {
    public PasswordGenerationException(String message) {
        super("Password generate with error!!! Other reason: " + message);
    }
}
