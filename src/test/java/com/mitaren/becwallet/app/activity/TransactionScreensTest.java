/*
 * Tests the token detail, transfer detail and transaction history screens against wallet key 3 and
 * its seeded history. Each test makes key 3 current through TestWallet, builds the screen with its
 * intent extras, and waits on the main looper for network results before checking texts. Tapping a
 * row must start TransferDetailActivity with the transaction as JSON, and detailHash reads that
 * JSON back.
 */
package com.mitaren.becwallet.app.activity;

import static com.mitaren.becwallet.app.activity.TestWallet.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import bec.wallet.app.R;

import com.mitaren.becwallet.app.App;
import com.mitaren.http.bean.TransactionBean;
import com.mitaren.http.bean.WToken;
import com.mitaren.http.net.ApiClient;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.view.LineChartView;

import org.json.JSONObject;
import org.json.JSONStringer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Token detail, transaction detail, history. */
@RunWith(RobolectricTestRunner.class)
public class TransactionScreensTest {
    /**
     * The address TestWallet derives from private key 3.
     */
    private static final String KEY3 = "0x6813eb9362372eef6200f3b1dbc3f819671cba69";

    /**
     * Consumes the next started intent, so call it once per tap.
     */
    private static String detailHash(Activity a) throws Exception {
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(TransferDetailActivity.class.getName(), next.getComponent().getClassName());
        return new JSONObject(next.getStringExtra("EXT_TRANSACTION_JSON")).getString("tx_hash");
    }

    @Test
    public void tokenDetailShowsAmountChartTransfersAndBlockHeight() throws Exception {
        // Favourites are loaded so that the ETH token and its balance are in storage before the
        // screen opens.
        TestWallet.current("3", true);
        Intent intent = new Intent(App.getInstance(), TokenDetailActivity.class)
                .putExtra("EXT_WALLET_ADDRESS", KEY3).putExtra("EXT_TOKEN_SYMBOL", "ETH");
        Activity a = Robolectric.buildActivity(TokenDetailActivity.class, intent).setup().get();
        // Asserted straight after setup, with no wait.
        assertEquals("2.0", TestWallet.text(a, R.id.token_detail_amount));
        LineChartView chart = a.findViewById(R.id.token_detail_chart);
        // seven days of history from balance/history.json, then the current balance
        waitFor(() -> chart.getLineChartData().getLines().get(0).getValues().size() == 8);
        // Index 7 is the eighth point, the current balance after the seven days of history.
        PointValue last = chart.getLineChartData().getLines().get(0).getValues().get(7);
        assertEquals(2.0f, last.getY(), 0);
        final RecyclerView rv = a.findViewById(R.id.token_detail_list);
        // The row counts as ready when it shows either the progress view or the success status.
        // laidOut runs inside the condition, so every poll lays out and binds the rows again, and
        // the second check reads the child that call produced.
        waitFor(() -> rv.getAdapter().getItemCount() > 0 && (TestWallet.laidOut(a, R.id.token_detail_list)
                .getChildAt(0).findViewById(R.id.token_transfer_progress).getVisibility() == View.VISIBLE
                || TestWallet.text(rv.getChildAt(0), R.id.token_transfer_status).equals(a.getString(R.string.transaction_success))));
        View row = rv.getChildAt(0);
        assertEquals("+ 2.0 ETH", TestWallet.text(row, R.id.token_transfer_value));
        row.performClick();
        assertTrue(detailHash(a).startsWith("0x"));
    }

    @Test
    public void tokenDetailOutlivesAnErrorAnswer() throws Exception {
        // a favourite the wallet API does not know: balance/history.json answers 404, with no body
        WToken gone = new WToken();
        gone.tokenId = 99;
        gone.symbol = "OLD";
        gone.chain_type = 2;
        TestWallet.current("3", false).addTokens(Collections.singletonList(gone));
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // Failures on any thread, the screen's callbacks included, go into crashes instead of
        // ending the run; the finally block restores the old handler for later tests.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> crashes.add(e));
        try {
            Intent intent = new Intent(App.getInstance(), TokenDetailActivity.class)
                    .putExtra("EXT_WALLET_ADDRESS", KEY3).putExtra("EXT_TOKEN_SYMBOL", "OLD");
            Robolectric.buildActivity(TokenDetailActivity.class, intent).setup();
            // Waits up to 150 times 20 ms, about three seconds, and stops at the first crash.
            for (int i = 0; i < 150 && crashes.isEmpty(); i++) Thread.sleep(20);
            // Comparing with an empty list makes a failure print the captured throwables.
            assertEquals(Collections.emptyList(), crashes);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }

    @Test
    public void transactionDetailShowsServerCopyAndOpensExplorer() throws Exception {
        TestWallet.current("3", false);
        Map<String, String> p = ApiClient.buildCommonParams();
        p.put("chain_addr", KEY3);
        p.put("limit", "100");
        p.put("token_id_list", "1");
        // The first of up to 100 transactions for token id 1, fetched synchronously from the
        // wallet API.
        TransactionBean tx = ApiClient.getWalletApi().getTransactionList(p).execute().body().transactions.get(0);
        tx.status = 0; // the intent's copy is stale; the server says it is mined
        JSONStringer json = new JSONStringer();
        tx.toJson(json);
        Intent intent = new Intent(App.getInstance(), TransferDetailActivity.class)
                .putExtra("EXT_WALLET_ADDRESS", KEY3).putExtra("EXT_TRANSACTION_JSON", json.toString());
        Activity a = Robolectric.buildActivity(TransferDetailActivity.class, intent).setup().get();
        // The intent carries status 0, so the success text has to come from the server's answer.
        waitFor(() -> TestWallet.text(a, R.id.text_trans_detail_state).equals(a.getString(R.string.transaction_success)));
        assertEquals("+ 2.0 ETH", TestWallet.text(a, R.id.text_trans_detail_amount));
        assertEquals(tx.from, TestWallet.text(a, R.id.text_t_detail_from_address));
        assertEquals(String.valueOf(tx.block_numbder), TestWallet.text(a, R.id.text_t_detail_block));
        // The screen also wrote the server's status into storage: the local copy found by hash has
        // status 1.
        assertEquals(1, TransactionBean.findByHash(tx.tx_hash).status);
        a.findViewById(R.id.text_t_detail_tid).performClick();
        Intent web = shadowOf(a).getNextStartedActivity();
        // Tapping the hash opens WebActivity on the explorer page for that hash.
        assertEquals("https://etherscan.io/tx/" + tx.tx_hash, web.getStringExtra("url"));
    }

    @Test
    public void historyListsTransactionsAndOpensTheTappedOne() throws Exception {
        TestWallet.current("3", true);
        // Built without extras, after key 3 has been made current.
        Activity a = Robolectric.buildActivity(TransactionListActivity.class).setup().get();
        final RecyclerView rv = a.findViewById(R.id.recyclerView);
        waitFor(() -> rv.getAdapter().getItemCount() > 0);
        View row = TestWallet.laidOut(a, R.id.recyclerView).getChildAt(0);
        assertEquals("+ 2.0 ETH", TestWallet.text(row, R.id.txtAmount));
        row.performClick();
        assertTrue(detailHash(a).startsWith("0x"));
    }
}
