// Stands in for org.ethereum.geth.Account (go-ethereum's mobile binding): an account of the key
// store, that is its address and the keystore file that holds its key.
package org.ethereum.geth;

import java.io.File;

public class Account {
  private final Address address;
  final File file;

  Account(Address address, File file) {
    this.address = address;
    this.file = file;
  }

  public Address getAddress() {
    return address;
  }
}
