/*
 * Runs the key-store jobs of EthKeyStoreManager: create and re-import a mnemonic wallet, import
 * and export a private key, export and re-import a keystore, change a password, delete, and sign.
 * manager() builds each manager on its own directory under the app's files dir, so a second
 * directory starts without the first one's keys. Most tests call through the AbstractWallet type,
 * which covers the methods that base type exposes. The signing test decodes the signed RLP with
 * web3j and recovers the sender, checking the signature apart from geth.
 */
package com.mitaren.becwallet.keystore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import com.mitaren.becwallet.AbstractWallet;
import com.mitaren.becwallet.WalletConfig;
import com.mitaren.becwallet.keystore.exception.AccountNotFoundException;
import com.mitaren.becwallet.keystore.exception.WalletAlreadyAddedException;
import com.mitaren.becwallet.keystore.exception.WrongPasswordException;
import com.mitaren.becwallet.wallet.WalletInfo;

import java.io.File;
import java.math.BigInteger;
import java.nio.file.Files;
import java.util.List;

import org.ethereum.geth.Address;
import org.ethereum.geth.BigInt;
import org.ethereum.geth.Transaction;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.web3j.crypto.Keys;
import org.web3j.crypto.RawTransaction;
import org.web3j.crypto.Sign;
import org.web3j.crypto.TransactionEncoder;
import org.web3j.rlp.RlpDecoder;
import org.web3j.rlp.RlpString;
import org.web3j.rlp.RlpType;
import org.web3j.utils.Numeric;

/** The wallet jobs through EthKeyStoreManager, held as the screens hold it. */
@RunWith(RobolectricTestRunner.class)
public class EthKeyStoreManagerTest {
  private static final String KEY = "4c0883a69102937d6231471b5dbb6204fe5129617082792ae468d01a3f362318";
  private static final String KEY_ADDRESS = "0x2c7536e3605d9c16a7a3d7b1898e529396a65c23";
  private static final String PASSWORD = "password1";

  /** A manager on its own key-store directory in the app's files dir, as App builds it. */
  private static EthKeyStoreManager manager(String dir) {
    return new EthKeyStoreManager(RuntimeEnvironment.getApplication(), config(dir));
  }

  private static WalletConfig config(String dir) {
    Context context = RuntimeEnvironment.getApplication();
    WalletConfig config = new WalletConfig.Builder(context).build();
    // Only the key-store path differs between managers; the rest comes from the default builder.
    config.keystorePath = new File(context.getFilesDir(), dir).getAbsolutePath();
    return config;
  }

  @Test
  public void createdMnemonicWalletReimportsToTheSameAddress() throws Exception {
    // All-zero entropy: BIP39's "abandon ... about", whose m/44'/60'/0'/0/0 address is known, and a
    // number whose two's-complement bytes lose the leading zeros.
    WalletConfig config = config("eth.keystore");
    // Fixed bytes make every run derive the same mnemonic and address, so both can be compared
    // with fixed strings.
    config.randomSource = size -> new byte[size];
    EthKeyStoreManager manager = new EthKeyStoreManager(RuntimeEnvironment.getApplication(), config);
    WalletInfo created = manager.createMnemonicWallet(PASSWORD);
    assertEquals("0x9858effd232b4033e47d90003d41ec34ecaeda94", created.getAddress());
    // toMnemonic turns the wallet's stored entropy back into its word list.
    List<String> words = manager.toMnemonic(created.getRandom());
    assertEquals("abandon abandon abandon abandon abandon abandon abandon abandon abandon abandon "
        + "abandon about", String.join(" ", words));

    EthKeyStoreManager other = manager("other.keystore");
    // Importing the words into a separate store at the first standard Ethereum path must give the
    // created address.
    assertEquals(created.getAddress(),
        other.importMnemonic(words, PASSWORD, "m/44'/60'/0'/0/0").getAddress());
  }

  @Test
  public void privateKeyImportsToItsAddressAndExportsBack() throws Exception {
    AbstractWallet wallet = manager("eth.keystore");
    WalletInfo info = ((EthKeyStoreManager) wallet).importPrivateKey(KEY, PASSWORD, null);
    assertEquals(KEY_ADDRESS, info.getAddress());
    // Export returns the key as bare hex without a 0x prefix, exactly as it was imported.
    assertEquals(KEY, wallet.exportPrivateKey(KEY_ADDRESS, PASSWORD));
    // The stored key file carries the key store's scrypt cost: N = 4096, P = 6.
    File[] files = new File(RuntimeEnvironment.getApplication().getFilesDir(), "eth.keystore").listFiles();
    JSONObject kdf = new JSONObject(new String(Files.readAllBytes(files[0].toPath()), "UTF-8"))
        .getJSONObject("crypto").getJSONObject("kdfparams");
    assertEquals(4096, kdf.getInt("n"));
    assertEquals(6, kdf.getInt("p"));
  }

  @Test
  public void exportedKeystoreImportsWithItsPasswordOnlyOnce() throws Exception {
    AbstractWallet wallet = manager("eth.keystore");
    ((EthKeyStoreManager) wallet).importPrivateKey(KEY, PASSWORD, null);
    String json = wallet.exportKeystore(KEY_ADDRESS, PASSWORD);

    EthKeyStoreManager other = manager("other.keystore");
    try {
      // A wrong password fails with WrongPasswordException and adds nothing, so the correct import
      // after it still succeeds.
      other.createWallet(json, "wrong password");
      fail();
    } catch (WrongPasswordException expected) {
    }
    assertEquals(KEY_ADDRESS, other.createWallet(json, PASSWORD).getAddress());
    try {
      // A second import of the same keystore is refused with WalletAlreadyAddedException.
      other.createWallet(json, PASSWORD);
      fail();
    } catch (WalletAlreadyAddedException expected) {
    }
  }

  @Test
  public void changedPasswordReplacesTheOldOne() throws Exception {
    AbstractWallet wallet = manager("eth.keystore");
    ((EthKeyStoreManager) wallet).importPrivateKey(KEY, PASSWORD, null);
    wallet.updatePassword(KEY_ADDRESS, PASSWORD, "new password");
    try {
      wallet.exportPrivateKey(KEY_ADDRESS, PASSWORD);
      fail();
    } catch (Exception expected) {
      // The message checked is the one geth gives when a passphrase does not decrypt the key.
      assertTrue(expected.getMessage().contains("could not decrypt key with given passphrase"));
    }
    assertEquals(KEY, wallet.exportPrivateKey(KEY_ADDRESS, "new password"));
  }

  @Test
  public void deleteNeedsThePasswordAndRemovesTheKey() throws Exception {
    AbstractWallet wallet = manager("eth.keystore");
    ((EthKeyStoreManager) wallet).importPrivateKey(KEY, PASSWORD, null);
    try {
      // Deletion checks the password first, so after this failed attempt the key must still be
      // there for the next call.
      wallet.deleteWallet(KEY_ADDRESS, "wrong password");
      fail();
    } catch (Exception expected) {
    }
    wallet.deleteWallet(KEY_ADDRESS, PASSWORD);
    try {
      // AccountNotFoundException shows the key is gone from the store, not just unreadable.
      wallet.exportKeystore(KEY_ADDRESS, PASSWORD);
      fail();
    } catch (AccountNotFoundException expected) {
    }
  }

  @Test
  public void signedTransferCarriesChainIdAndRecoversTheSender() throws Throwable {
    EthKeyStoreManager manager = manager("eth.keystore");
    manager.importPrivateKey(KEY, PASSWORD, null);
    EthClient client = manager.getEthClient(KEY_ADDRESS);
    BigInt value = new BigInt(0);
    value.setString("1000000000000000000", 10);
    // The transaction has nonce 7, a value of 1 ether in wei, a gas limit of 21000 and a gas price
    // of 20 gwei, with no data.
    Transaction tx = new Transaction(7, new Address("0x3535353535353535353535353535353535353535"), value,
        new BigInt(21000), new BigInt(20000000000L), null);
    try {
      client.signTransaction(tx, "wrong password", 1L);
      fail();
    } catch (WrongPasswordException expected) {
    }

    byte[] raw = client.signTransaction(tx, PASSWORD, 1L).encodeRLP();
    // The signed transaction is an RLP list of nine items: nonce, gas price, gas limit, to, value,
    // data, v, r and s.
    List<RlpType> f = ((org.web3j.rlp.RlpList) RlpDecoder.decode(raw).getValues().get(0)).getValues();
    BigInteger[] n = new BigInteger[9];
    // Only the numeric items are read. new BigInteger(1, ...) reads RLP's minimal big-endian bytes
    // as an unsigned number.
    for (int i : new int[] {0, 1, 2, 4, 6}) {
      n[i] = new BigInteger(1, ((RlpString) f.get(i)).getBytes());
    }
    assertTrue(n[6].intValue() == 37 || n[6].intValue() == 38); // v = 35 + 2 * chainId + parity
    RawTransaction unsigned = RawTransaction.createTransaction(n[0], n[1], n[2],
        Numeric.toHexString(((RlpString) f.get(3)).getBytes()), n[4], "");
    // Subtracting 10 turns 37 or 38 into 27 or 28, the recovery byte web3j's Sign expects: 35 + 2
    // × 1 − 10 = 27. r and s are padded back to 32 bytes because RLP drops leading zeros.
    Sign.SignatureData signature = new Sign.SignatureData((byte) (n[6].intValue() - 10),
        Numeric.toBytesPadded(new BigInteger(1, ((RlpString) f.get(7)).getBytes()), 32),
        Numeric.toBytesPadded(new BigInteger(1, ((RlpString) f.get(8)).getBytes()), 32));
    // Encoding with chain id 1 gives the EIP-155 signing payload. If the key recovered from it
    // maps to KEY_ADDRESS, the imported key signed this transaction for this chain.
    BigInteger publicKey = Sign.signedMessageToKey(TransactionEncoder.encode(unsigned, (byte) 1), signature);
    assertEquals(KEY_ADDRESS, "0x" + Keys.getAddress(publicKey));
    assertEquals(new BigInteger("1000000000000000000"), n[4]);
  }
}
