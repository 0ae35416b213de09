/*
 * Manages Ethereum accounts held in a geth key store on disk: creating and importing wallets from
 * keystore JSON, raw private keys or mnemonic words, then changing passwords, exporting, deleting
 * and looking up accounts. Every creation path ends in importWallet, which turns an HD wallet into
 * keystore JSON when needed, refuses duplicates and hands the JSON to geth. Address-based
 * operations resolve an Account through findAccount, which returns null instead of throwing, so
 * each caller checks for null and raises its own exception.
 */
package com.mitaren.becwallet.keystore;

import android.content.Context;
import android.text.TextUtils;

import com.mitaren.becwallet.AbstractWallet;
import com.mitaren.becwallet.WalletConfig;
import com.mitaren.becwallet.log.Logger;
import com.mitaren.becwallet.util.Utf8Util;
import com.mitaren.becwallet.wallet.WalletInfo;
import com.mitaren.becwallet.keystore.exception.AccountNotFoundException;
import com.mitaren.becwallet.keystore.exception.WalletAlreadyAddedException;
import com.mitaren.becwallet.keystore.exception.WrongPasswordException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.File;
import java.math.BigInteger;
import java.nio.charset.Charset;
import java.util.List;

import org.ethereum.geth.Account;
import org.ethereum.geth.Accounts;
import org.ethereum.geth.Address;
import org.ethereum.geth.KeyStore;
import org.json.JSONObject;
import org.web3j.crypto.ECKeyPair;
import org.web3j.crypto.Wallet;
import org.web3j.crypto.WalletFile;

public class EthKeyStoreManager extends AbstractWallet {
  /**
   * Geth key store rooted at config.keystorePath; every import, lookup, export and delete in this
   * class goes through it, and getEthClient shares it with each client it builds.
   */
  private final KeyStore keyStore;

  public EthKeyStoreManager(Context context, WalletConfig config) {
    super(context, config);
    File file = new File(config.keystorePath);
    // The directory is created before the key store is opened on it.
    if(!file.exists()) {
      file.mkdirs();
    }
    // Light scrypt parameters: N = 4096, P = 6
    keyStore = new KeyStore(file.getAbsolutePath(), 4096L, 6L);
  }

  /**
   * Imports caller-supplied keystore JSON with no HD wallet attached; the same password is passed
   * to decrypt and to re-encrypt, so the stored key keeps its password.
   */
  @Override
  public WalletInfo createWallet(String keyJson, String password) throws Exception {
    System.gc();
    return importWallet(keyJson, null, password, password);
  }

  public WalletInfo importPrivateKey(String privateKeyStr, String password, String path)
      throws Exception {
    // Parsed as plain base-16, so "ff" gives 255; a leading 0x or any non-hex character throws
    // NumberFormatException.
    BigInteger privateKey = new BigInteger(privateKeyStr, 16);
    EthHdWallet hdWallet = new EthHdWallet(getNetworkParams(), privateKey, path, 1);
    return importWallet(null, hdWallet, password, password);
  }

  public WalletInfo importMnemonic(List<String> mnemonicWords, String password, String path)
      throws Exception {
    // The words are used with an empty seed passphrase.
    EthHdWallet hdWallet = new EthHdWallet(config.mnemonicCode, mnemonicWords, "", path,
        getNetworkParams(), 1);
    return importWallet(null, hdWallet, password, password);
  }

  /**
   * Fresh entropy from generateEntropy becomes a new mnemonic HD wallet, stored through the same
   * importWallet path as imported keys.
   */
  public WalletInfo createMnemonicWallet(String password) throws Exception {
    EthHdWallet hdWallet = new EthHdWallet(config.mnemonicCode, getNetworkParams(),
        generateEntropy(), "", 1);
    return importWallet(null, hdWallet, password, password);
  }

  /**
   * Central path for every import: when no JSON is given it builds one from the HD wallet's
   * private key, rejects addresses already in the key store, then lets geth decrypt with
   * passphrase and re-encrypt with newPassphrase under the key store's own scrypt settings. The HD
   * wallet, which may be null, is kept on the returned EthWallet.
   */
  private EthWallet importWallet(String keyJson, EthHdWallet hdWallet,
      String passphrase, String newPassphrase) throws Exception {
    if (TextUtils.isEmpty(keyJson) && hdWallet != null) {
      if (hdWallet == null) {
        throw new IllegalArgumentException("Keystore json and hdWallet must not be null!!!!");
      }
      // web3j builds a standard keystore file with scrypt N = 512 and P = 1; it only has to last
      // until importKey below, which re-encrypts with the key store's parameters.
      WalletFile walletFile = Wallet.create(newPassphrase
          , ECKeyPair.create(hdWallet.getPrivateKey()), 512,
          1);
      ObjectMapper objectMapper = new ObjectMapper();
      keyJson = objectMapper.writeValueAsString(walletFile);
    }
    // Keystore JSON stores the address without 0x, so the prefix is added before building a geth
    // Address; JSON lacking an address field, or empty JSON with no HD wallet, throws here.
    String address = "0x" + new JSONObject(keyJson).getString("address");
    // Runs before importKey, so a duplicate is reported with its address before anything is
    // decrypted.
    if (keyStore.hasAddress(new Address(address))) {
      throw new WalletAlreadyAddedException(address);
    }
    try {
      byte[] rawKeyJson = Utf8Util.toUtf8Bytes(keyJson);
      Account account = keyStore.importKey(rawKeyJson, passphrase, newPassphrase);
      return new EthWallet(account, hdWallet, config);
    } catch(Exception e) {
      Logger.error(e);
      // The wrong-passphrase case is recognised by geth's message text and mapped to
      // WrongPasswordException; every other error is logged and rethrown unchanged.
      if(e.getMessage() != null && e.getMessage().contains("could not decrypt key with given passphrase")) {
        throw new WrongPasswordException();
      } else {
        throw e;
      }
    }
  }

  /**
   * Geth re-encrypts the stored key, so oldPassword must decrypt it; a failure there surfaces as
   * the geth exception, not WrongPasswordException.
   */
  public void updatePassword(String address, String oldPassword, String newPassword)
      throws Exception {
    Account account = findAccount(keyStore, address);
    if (account == null) {
      throw new Exception(String.format("We can not find account for address[%s]", address));
    }
    keyStore.updateAccount(account, oldPassword, newPassword);
  }

  /**
   * Geth decrypts the account with passphrase and returns its keystore JSON re-encrypted under
   * newPassword, decoded here as UTF-8.
   */
  public String exportKeystore(Account account, String passphrase, String newPassword)
      throws Exception {
    byte[] fileContent = keyStore.exportKey(account, passphrase, newPassword);
    return new String(fileContent, Charset.forName("UTF-8"));
  }

  /**
   * Same export as above, keeping the current passphrase on the returned JSON.
   */
  public String exportKeystore(String ethAddress, String passphrase) throws Exception {
    Account account = findAccount(keyStore, ethAddress);
    if (account == null) {
      throw new AccountNotFoundException(ethAddress);
    }
    byte[] fileContent = keyStore.exportKey(account, passphrase, passphrase);
    return new String(fileContent, Charset.forName("UTF-8"));
  }

  /**
   * A lookup miss is reported as AccountNotFoundException before geth is asked; deletion itself
   * needs the account's passphrase.
   */
  public void deleteWallet(String address, String passphrase) throws Exception {
    Account account = findAccount(keyStore, address);
    if (account == null) {
      throw new AccountNotFoundException(address);
    }
    keyStore.deleteAccount(account, passphrase);
  }

  /**
   * Each call builds a new client bound to one address but sharing this manager's key store.
   */
  public EthClient getEthClient(String address) {
    return new EthClient(config.ethServerUrl, address, keyStore);
  }

  /**
   * Linear scan over every stored account, comparing hex addresses ignoring case, so an
   * all-lowercase address matches the EIP-55 mixed-case form. A null address, an unknown address
   * or any key-store error is logged and yields null.
   */
  public static Account findAccount(KeyStore keyStore, String address) {
    try {
      Accounts accounts = keyStore.getAccounts();
      for (int i = 0; i < accounts.size(); i++) {
        Account ret = accounts.get(i);
        String eip55Address = ret.getAddress().getHex();
        if (eip55Address.equalsIgnoreCase(address)) {
          return ret;
        }
      }
      // Reaching the end of the list throws only so the catch below logs the miss; the caller gets
      // null either way.
      throw new Exception("Can not find account from keystore!!! " + address);
    } catch (Throwable ex) {
      Logger.error(ex);
      return null;
    }
  }

  /**
   * Exports the keystore JSON still encrypted under passphrase, parses it into web3j's WalletFile
   * and decrypts it there, returning the private key as hex without a 0x prefix.
   */
  public String exportPrivateKey(String ethAddress, String passphrase) throws Exception {
    Account account = findAccount(keyStore, ethAddress);
    if (account == null) {
      throw new AccountNotFoundException(ethAddress);
    }
    String keyStorejson = exportKeystore(account, passphrase, passphrase);
    ObjectMapper objectMapper = new ObjectMapper();
    WalletFile wallet = objectMapper.readValue(keyStorejson, WalletFile.class);
    ECKeyPair keyPair = Wallet.decrypt(passphrase, wallet);
    return keyPair.getPrivateKey().toString(16);
  }

  /**
   * Validity is whatever geth's Address constructor accepts; any throwable it raises means
   * invalid.
   */
  @Override public boolean isValidAddress(String address) {
    boolean valid = false;
    try {
      new Address(address);
      valid = true;
    } catch (Throwable ex) {
      // Address could not be parsed
    }
    return valid;
  }
}
