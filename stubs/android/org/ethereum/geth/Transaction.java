// Stands in for org.ethereum.geth.Transaction (go-ethereum's mobile binding): a transaction, and
// once KeyStore.signTx has signed it, its signed RLP encoding (web3j does the encoding).
package org.ethereum.geth;

import java.math.BigInteger;

import org.web3j.crypto.RawTransaction;
import org.web3j.crypto.TransactionEncoder;
import org.web3j.utils.Numeric;

public class Transaction {
  final RawTransaction raw;
  private final Address to;
  private final byte[] data;
  private final byte[] signed;

  public Transaction(long nonce, Address to, BigInt amount, BigInt gasLimit, BigInt gasPrice, byte[] data) {
    this.to = to;
    this.data = data == null ? new byte[0] : data;
    this.raw = RawTransaction.createTransaction(BigInteger.valueOf(nonce), gasPrice.value, gasLimit.value,
        to.getHex(), amount.value, Numeric.toHexString(this.data));
    this.signed = null;
  }

  Transaction(Transaction unsigned, byte[] signed) {
    this.to = unsigned.to;
    this.data = unsigned.data;
    this.raw = unsigned.raw;
    this.signed = signed;
  }

  public Address getTo() {
    return to;
  }

  public byte[] getData() {
    return data;
  }

  public byte[] encodeRLP() throws Exception {
    // Unsigned, this gives web3j's six-field encoding, while geth always encodes nine fields, with
    // a zero signature when unsigned.
    return signed != null ? signed : TransactionEncoder.encode(raw);
  }
}
