/*
 * Checked exception raised when no key-store account matches a given address.
 */
package com.mitaren.becwallet.keystore.exception;

public class AccountNotFoundException extends Exception {
  public AccountNotFoundException(String address) {
    super(String.format("We can not find account for address: " + address));
  }
}
