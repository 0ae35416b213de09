// Stands in for org.ethereum.geth.Address (go-ethereum's mobile binding, served only as an Android
// AAR with native code): a 20-byte account address given as 0x-prefixed hex.
package org.ethereum.geth;

import org.web3j.crypto.Keys;

public class Address {
  private final String hex;

  public Address(String hex) throws Exception {
    if (hex == null || !hex.matches("0[xX][0-9a-fA-F]{40}")) {
      throw new Exception("invalid address hex: " + hex);
    }
    this.hex = Keys.toChecksumAddress(hex);
  }

  /** The EIP-55 mixed-case form. */
  public String getHex() {
    return hex;
  }

  @Override public String toString() {
    return hex;
  }
}
