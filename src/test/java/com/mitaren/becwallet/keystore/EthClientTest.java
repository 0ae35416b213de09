/*
 * Drives EthClient over JSON-RPC against the test backend's node. A key store in the app's files
 * dir imports key "2", whose account holds ETH and BEC. Its client sends one ETH transfer and one
 * token transfer to an address with nothing in it yet. The checks right after each send expect the
 * node to have included the transaction already, and the rising block number confirms it did.
 */
package com.mitaren.becwallet.keystore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.mitaren.becwallet.WalletConfig;
import com.mitaren.testsupport.Backend;

import java.io.File;
import java.math.BigInteger;

import org.ethereum.geth.Transaction;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** EthClient against the JSON-RPC node of the backend stand-in: nonce, ETH and token sends, balances, block. */
@RunWith(RobolectricTestRunner.class)
public class EthClientTest {
  private static final String FUNDED = "0x2b5ad5c4795c026514f8317c7a215e218dccd6cf"; // private key 2

  @Test
  public void sentTransfersMoveTheBalances() throws Throwable {
    Context context = RuntimeEnvironment.getApplication();
    WalletConfig config = new WalletConfig.Builder(context).setEthServer(Backend.start()).build();
    config.keystorePath = new File(context.getFilesDir(), "eth.keystore").getAbsolutePath();
    EthKeyStoreManager manager = new EthKeyStoreManager(context, config);
    manager.importPrivateKey("2", "password1", null);
    EthClient client = manager.getEthClient(FUNDED);
    String to = "0x00000000000000000000000000000000000e7c11";
    BigInteger block = client.getBlockNumber();
    BigInteger value = new BigInteger("5000000000000000");

    Transaction tx = client.newTransaction(to, value, BigInteger.valueOf(1000000000L), BigInteger.valueOf(60000), null);
    // A plain transfer with no data is estimated at 21000 gas, below the 60000 limit set on the
    // transaction.
    assertEquals(BigInteger.valueOf(21000), client.estimateGas(FUNDED, tx));
    // The last argument is the chain id that the signature is bound to.
    String hash = client.sendRawTransaction(client.signTransaction(tx, "password1", 1L));
    assertNotNull(hash);
    // The balance equals value only because the recipient starts with nothing.
    assertEquals(value, client.getBalance(to));
    assertTrue(client.getBlockNumber().compareTo(block) > 0);

    String token = "0xbec0000000000000000000000000000000000001"; // BEC, which key 2 holds
    tx = client.createTokenTransfer(token, to, value, BigInteger.valueOf(1000000000L), BigInteger.valueOf(120000));
    client.sendRawTransaction(client.signTransaction(tx, "password1", 1L));
    // getTokenBalance takes the holder address without its 0x prefix.
    assertEquals(value, client.getTokenBalance(token, to.substring(2)));
  }
}
