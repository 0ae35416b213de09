// Stands in for org.ethereum.geth.KeyStore (go-ethereum's mobile binding, served only as an Android
// AAR with native code): encrypted key files (Web3 Secret Storage JSON, scrypt N and P as given) in
// one directory, with web3j doing the encryption and the EIP-155 signing.
package org.ethereum.geth;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.web3j.crypto.CipherException;
import org.web3j.crypto.Credentials;
import org.web3j.crypto.ECKeyPair;
import org.web3j.crypto.Keys;
import org.web3j.crypto.TransactionEncoder;
import org.web3j.crypto.Wallet;
import org.web3j.crypto.WalletFile;

public class KeyStore {
  private static final ObjectMapper MAPPER = new ObjectMapper();
  private final File dir;
  private final int scryptN;
  private final int scryptP;
  private final Map<String, ECKeyPair> unlocked = new HashMap<>();

  public KeyStore(String keydir, long scryptN, long scryptP) {
    this.dir = new File(keydir);
    this.scryptN = (int) scryptN;
    this.scryptP = (int) scryptP;
  }

  /**
   * Reads the directory again on every call, in whatever order listFiles gives, while geth keeps a
   * watched cache sorted by file path.
   */
  public synchronized Accounts getAccounts() {
    List<Account> accounts = new ArrayList<>();
    File[] files = dir.listFiles();
    if (files != null) {
      for (File file : files) {
        try {
          accounts.add(new Account(new Address("0x" + MAPPER.readValue(file, WalletFile.class).getAddress()), file));
        } catch (Exception e) {
          // not a key file: skipped, as geth does
        }
      }
    }
    return new Accounts(accounts);
  }

  public boolean hasAddress(Address address) {
    return find(address) != null;
  }

  public synchronized Account importKey(byte[] keyJSON, String passphrase, String newPassphrase) throws Exception {
    ECKeyPair key = decrypt(MAPPER.readValue(keyJSON, WalletFile.class), passphrase);
    Address address = new Address("0x" + Keys.getAddress(key));
    if (find(address) != null) {
      throw new Exception("account already exists");
    }
    SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd'T'HH-mm-ss.SSS'Z'", Locale.US);
    utc.setTimeZone(TimeZone.getTimeZone("UTC"));
    // The time has three fraction digits here, while geth's key file names carry nine
    // (nanoseconds).
    File file = new File(dir, "UTC--" + utc.format(new Date()) + "--" + address.getHex().substring(2).toLowerCase());
    write(file, key, newPassphrase);
    return new Account(address, file);
  }

  public byte[] exportKey(Account account, String passphrase, String newPassphrase) throws Exception {
    return MAPPER.writeValueAsBytes(Wallet.create(newPassphrase, decrypt(account, passphrase), scryptN, scryptP));
  }

  public synchronized void updateAccount(Account account, String passphrase, String newPassphrase) throws Exception {
    write(account.file, decrypt(account, passphrase), newPassphrase);
  }

  public synchronized void deleteAccount(Account account, String passphrase) throws Exception {
    decrypt(account, passphrase);
    if (!account.file.delete()) {
      throw new Exception("could not delete " + account.file);
    }
    lock(account.getAddress());
  }

  public synchronized void unlock(Account account, String passphrase) throws Exception {
    unlocked.put(account.getAddress().getHex(), decrypt(account, passphrase));
  }

  public synchronized void lock(Address address) {
    unlocked.remove(address.getHex());
  }

  public synchronized Transaction signTx(Account account, Transaction tx, BigInt chainID) throws Exception {
    ECKeyPair key = unlocked.get(account.getAddress().getHex());
    if (key == null) {
      throw new Exception("authentication needed: password or unlock");
    }
    return new Transaction(tx, TransactionEncoder.signMessage(tx.raw, chainID.value.byteValue(), Credentials.create(key)));
  }

  private Account find(Address address) {
    Accounts accounts = getAccounts();
    for (int i = 0; i < accounts.size(); i++) {
      Account account = accounts.accounts.get(i);
      if (account.getAddress().getHex().equals(address.getHex())) {
        return account;
      }
    }
    return null;
  }

  private ECKeyPair decrypt(Account account, String passphrase) throws Exception {
    return decrypt(MAPPER.readValue(account.file, WalletFile.class), passphrase);
  }

  private static ECKeyPair decrypt(WalletFile walletFile, String passphrase) throws Exception {
    try {
      return Wallet.decrypt(passphrase, walletFile);
    } catch (CipherException e) {
      if ("Invalid password provided".equals(e.getMessage())) {
        throw new Exception("could not decrypt key with given passphrase", e);
      }
      throw e;
    }
  }

  private void write(File file, ECKeyPair key, String passphrase) throws Exception {
    dir.mkdirs();
    MAPPER.writeValue(file, Wallet.create(passphrase, key, scryptN, scryptP));
  }
}
