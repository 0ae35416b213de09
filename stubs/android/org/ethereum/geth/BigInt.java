// Stands in for org.ethereum.geth.BigInt (go-ethereum's mobile binding): a big integer.
package org.ethereum.geth;

import java.math.BigInteger;

public class BigInt {
  BigInteger value;

  public BigInt(long x) {
    value = BigInteger.valueOf(x);
  }

  public void setString(String x, long base) {
    // Base 0 throws here, while geth's binding then takes the base from a 0x, 0b or 0 prefix.
    value = new BigInteger(x, (int) base);
  }
}
