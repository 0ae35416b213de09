/*
 * Signals that a key failed to decrypt with the given password.
 */
package com.mitaren.becwallet.keystore.exception;

public class WrongPasswordException extends Exception {
  public WrongPasswordException() {
    super("Decryption by password error!");
  }
}
