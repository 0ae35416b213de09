/*
 * Checked exception raised when importing an address the key store already holds.
 */
package com.mitaren.becwallet.keystore.exception;

public class WalletAlreadyAddedException extends Exception {
  public WalletAlreadyAddedException(String address) {
    super(String.format("Wallet[%s] already added!", address));
  }
}
