/*
 * Tests the message bar screen. One test signs and sends an ETH transfer from the current wallet,
 * then opens the screen. It checks that the first row describes that transfer and that tapping the
 * row starts the transfer detail screen with the same hash, recipient and value. The other test
 * opens the screen with no current wallet and expects an empty list and the empty layout.
 */
package com.mitaren.becwallet.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import bec.wallet.app.R;

import com.mitaren.becwallet.AbstractWallet;
import com.mitaren.becwallet.app.App;
import com.mitaren.becwallet.keystore.EthClient;
import com.mitaren.storage.bean.WalletAccount;

import java.math.BigInteger;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MessageBarTest {
  /**
   * A plain activity whose started intents the shadow records; JUnit builds a new test instance
   * for each test, so each test gets its own host.
   */
  private final Activity host = Robolectric.setupActivity(Activity.class);

  private MessageBarActivity open() {
    MessageBarActivity.start(host);
    // start only records the intent under Robolectric, so that recorded intent is built into a
    // real MessageBarActivity and taken through create, start and resume.
    return Robolectric.buildActivity(MessageBarActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
  }

  @Test
  public void messagesOfTheCurrentWalletOpenTheirTransaction() throws Throwable {
    WalletAccount wallet = TestWallet.current("2", false); // the spending key; key 3 keeps its seeded balances
    EthClient client = AbstractWallet.getInstance(App.getInstance(), null).getEthClient(wallet.walletAddress);
    String to = "0x0000000000000000000000000000000000005e17";
    // 3000000000000000 wei is 0.003 ETH, the amount the row text shows below; the gas price is 1
    // gwei and the gas limit 60000.
    String hash = client.sendRawTransaction(client.signTransaction(client.newTransaction(to,
        new BigInteger("3000000000000000"), BigInteger.valueOf(1000000000L), BigInteger.valueOf(60000), null),
        TestWallet.PASSWORD, 1L));

    MessageBarActivity bar = open();
    final RecyclerView list = bar.findViewById(R.id.recyclerView);
    // Pumps the main looper until the adapter holds more than one row.
    TestWallet.waitFor(() -> list.getAdapter().getItemCount() > 1);
    list.measure(0, 0);
    // Without a layout pass the recycler has no child views, and getChildAt(0) would return null.
    list.layout(0, 0, 480, 1600);
    assertTrue(list.isShown());
    assertEquals("Sent ETH", ((TextView) list.getChildAt(0).findViewById(R.id.txtTitle)).getText().toString());
    assertEquals("0.003 ETH to " + to, ((TextView) list.getChildAt(0).findViewById(R.id.txtMessage)).getText().toString());

    list.getChildAt(0).performClick();
    Intent detail = shadowOf(bar).getNextStartedActivity();
    assertEquals(TransferDetailActivity.class.getName(), detail.getComponent().getClassName());
    assertEquals(wallet.walletAddress, detail.getStringExtra("EXT_WALLET_ADDRESS"));
    // The transaction travels as a JSON string extra, and its value stays in wei.
    JSONObject tx = new JSONObject(detail.getStringExtra("EXT_TRANSACTION_JSON"));
    assertEquals(hash, tx.getString("tx_hash"));
    assertEquals(to, tx.getString("to"));
    assertEquals("3000000000000000", tx.getString("value"));
  }

  @Test
  public void withoutAWalletNothingIsAskedAndTheEmptyLayoutShows() {
    MessageBarActivity bar = open();
    assertTrue(bar.findViewById(R.id.emptyLayout).isShown());
    assertEquals(0, ((RecyclerView) bar.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
  }
}
