/*
 * Talks to an Ethereum JSON-RPC node through web3j and signs with a geth KeyStore for one address.
 * Sending a payment goes newTransaction (or createTokenTransfer, which wraps it with ABI call
 * data), then signTransaction, then sendRawTransaction, which returns the node's transaction hash.
 * All clients share one static web3j connection, which is rebuilt when a client is created for a
 * different URL. The query methods report request failures by returning null rather than throwing.
 */
package com.mitaren.becwallet.keystore;

import com.mitaren.becwallet.log.Logger;
import com.mitaren.becwallet.util.ThrowableMapper;
import com.mitaren.becwallet.wallet.WalletBase;

import java.io.IOException;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import org.ethereum.geth.Account;
import org.ethereum.geth.BigInt;
import org.ethereum.geth.KeyStore;
import org.ethereum.geth.Transaction;
import org.web3j.abi.FunctionEncoder;
import org.web3j.abi.TypeReference;
import org.web3j.abi.datatypes.Address;
import org.web3j.abi.datatypes.Function;
import org.web3j.abi.datatypes.Type;
import org.web3j.abi.datatypes.generated.Uint256;
import org.web3j.protocol.Web3j;
import org.web3j.protocol.Web3jFactory;
import org.web3j.protocol.core.DefaultBlockParameterName;
import org.web3j.protocol.core.methods.response.EthBlockNumber;
import org.web3j.protocol.core.methods.response.EthCall;
import org.web3j.protocol.core.methods.response.EthEstimateGas;
import org.web3j.protocol.core.methods.response.EthGetBalance;
import org.web3j.protocol.core.methods.response.EthGetTransactionCount;
import org.web3j.protocol.core.methods.response.EthSendTransaction;
import org.web3j.protocol.http.HttpService;
import org.web3j.utils.Numeric;

public class EthClient extends WalletBase {
  /**
   * Shared by every EthClient in the process; sharedRpcUrl records the URL it was built for.
   */
  private static Web3j sharedWeb3;
  private static String sharedRpcUrl;
  private final Web3j web3;
  private final KeyStore keyStore;
  private final String address;
  private final Account account;

  public EthClient(String rpcUrl, String address, KeyStore keyStore) {
    this.web3 = web3For(rpcUrl);
    this.keyStore = keyStore;
    this.address = address;
    // The account is looked up once by address, and signTransaction unlocks and signs with it.
    this.account = EthKeyStoreManager.findAccount(keyStore, address);
  }
  /**
   * Rebuilds when there is no connection yet or the URL differs, checking again inside the lock so
   * two threads don't both build one. Existing clients keep their own web3 reference, so a rebuild
   * affects only later clients. The null test comes first, so sharedRpcUrl is never read before it
   * is set.
   */
  private Web3j web3For(String rpcUrl) {
    if (sharedWeb3 == null || !sharedRpcUrl.equals(rpcUrl)) {
      synchronized (EthClient.class) {
        if (sharedWeb3 == null || !sharedRpcUrl.equals(rpcUrl)) {
          sharedRpcUrl = rpcUrl;

          Logger.debugFormat("Eth json-rpc: %s", rpcUrl) ;
          HttpService httpService = new HttpService(rpcUrl, buildHttpClient(), false);
          sharedWeb3 = Web3jFactory.build(httpService);
        }
      }
    }
    return sharedWeb3;
  }

  /**
   * BODY level sends full JSON-RPC payloads, raw signed transactions included, to
   * Logger.simpleName.
   */
  private OkHttpClient buildHttpClient() {
    HttpLoggingInterceptor logging = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
      @Override
      public void log(String s) {
       Logger.simpleName(s);
      }
    });
    logging.setLevel(HttpLoggingInterceptor.Level.BODY);
    return new OkHttpClient.Builder().addNetworkInterceptor(logging).build();
  }


  /**
   * The transaction goes to the contract with zero value; recipient and amount travel only in the
   * ABI-encoded transfer(address,uint256) call data.
   */
  public Transaction createTokenTransfer(String contractAddress, String to, BigInteger amount, BigInteger gasprice, BigInteger gaslimit) {
    List<Type> inputParams = new LinkedList<Type>();
    inputParams.add(new Address(to));
    inputParams.add(new Uint256(amount));
    String data = FunctionEncoder.encode(new Function("transfer", inputParams, new ArrayList<TypeReference<?>>()));
    data = Numeric.cleanHexPrefix(data);
    byte[] dataInBytes = Numeric.hexStringToByteArray(data);
    return newTransaction(contractAddress, BigInteger.valueOf(0), gasprice, gaslimit, dataInBytes);
  }

  /**
   * Returns an unsigned transaction, or null after logging if the nonce request or any conversion
   * fails.
   */
  public Transaction newTransaction(String to, BigInteger value, BigInteger gasprice, BigInteger gaslimit, byte[] data) {
    Transaction tx = null;
    try {
      // The nonce is the address's transaction count including its pending transactions.
      EthGetTransactionCount txCount = web3.ethGetTransactionCount(address, DefaultBlockParameterName.PENDING).send();
      long nonce = txCount.getTransactionCount().longValue();
      // web3j and geth use different big-integer types, so each amount crosses as its base-10
      // string, e.g. 21000 as "21000".
      BigInt bigIntValue = new BigInt(0);
      bigIntValue.setString(value.toString(), 10);

      BigInt bigIntPrice = new BigInt(0);
      bigIntPrice.setString(gasprice.toString(), 10);

      BigInt bigIntLimit = new BigInt(0);
      bigIntLimit.setString(gaslimit.toString(), 10);


      tx = new Transaction(nonce, new org.ethereum.geth.Address(to), bigIntValue, bigIntLimit, bigIntPrice, data);
    } catch (Throwable e) {
      Logger.error(e);
    }
    return tx;
  }


  /**
   * Unlocks, signs with the chain id, then locks again. Errors are logged and passed through
   * ThrowableMapper, so a wrong password surfaces as WrongPasswordException.
   */
  public Transaction signTransaction(Transaction tx, String password, long chainId) throws Throwable {
    try {
      BigInt bigIntChainId = new BigInt(chainId);
      keyStore.unlock(account, password);
      Transaction signed = keyStore.signTx(account, tx, bigIntChainId);
      keyStore.lock(account.getAddress());
      return signed;
    } catch (Throwable e) {
      Logger.error(e);
      throw ThrowableMapper.mapError(e);
    }
  }


  /**
   * A node-reported error becomes an Exception carrying the node's message.
   */
  public String sendRawTransaction(Transaction signed) throws Exception {
    String hexValue = Numeric.toHexString(signed.encodeRLP());
    EthSendTransaction ethSendTransaction = web3.ethSendRawTransaction(hexValue).send();
    if (ethSendTransaction.hasError()) {
      throw new Exception(ethSendTransaction.getError().getMessage());
    } else {
      return ethSendTransaction.getTransactionHash();
    }
  }
  public BigInteger getBlockNumber() {
    try {
      EthBlockNumber ethBlockNumber = web3.ethBlockNumber().send();
      BigInteger currentBlock = ethBlockNumber.getBlockNumber();
      // Logged in hex, e.g. 1000 as 3e8.
      Logger.debugFormat("Current block number: %s", currentBlock.toString(16)) ;
      return currentBlock;
    } catch (Throwable e) {
      Logger.error(e);
    }
    return null;
  }
  /**
   * Queries the given address, not this client's, at the latest block; returns null on
   * IOException.
   */
  public BigInteger getBalance(String address)  {
    try {
      EthGetBalance r =  web3.ethGetBalance(address, org.web3j.protocol.core.DefaultBlockParameterName.LATEST).send();
      return r.getBalance();
    } catch (IOException e) {
      e.printStackTrace();
    }

    return null;
  }
  public BigInteger estimateGas(String from, Transaction tx)  {
    BigInteger gasLimit = null;
    try {
      // Only from, to and data are sent: nonce, gas price and gas limit are left null, and the
      // transaction's value is omitted.
      org.web3j.protocol.core.methods.request.Transaction transaction =
          org.web3j.protocol.core.methods.request.Transaction.createFunctionCallTransaction(from, 
          null, null, null,
          tx.getTo().getHex(), Numeric.toHexString(tx.getData()));

      EthEstimateGas resp = web3.ethEstimateGas(transaction).send();
      if (resp.getResult() == null) {
        Logger.error(resp.getRawResponse());
        throw new Exception("EthEstimateGas return null!!");
      }
      gasLimit = resp.getAmountUsed();
    } catch (Throwable e) {
      Logger.error(e);
      e.printStackTrace();
    }

    return gasLimit;
  }
  public BigInteger getTokenBalance(String smartContract, String address) {
    try {
      // The address is appended as given, so it must be 40 hex digits without 0x to fill out the
      // argument word.
      String data = "0x70a08231000000000000000000000000" + address;
      org.web3j.protocol.core.methods.request.Transaction transaction =
          org.web3j.protocol.core.methods.request.Transaction.createEthCallTransaction(null, smartContract, data);
      EthCall resp = web3.ethCall(transaction, DefaultBlockParameterName.LATEST).send();
      String s = resp.getValue();
      // An empty reply gives null rather than zero; a 0x-prefixed result is read as hex, anything
      // else as decimal.
      if (s == null || "0x".equals(s)) {
        return null;
      }
      if (s.startsWith("0x")) {
        return new BigInteger(s.substring(2), 16);
      }
      return new BigInteger(s, 10);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }


}
