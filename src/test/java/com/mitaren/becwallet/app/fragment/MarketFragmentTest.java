/*
 * Tests the market list. With no stored focus, the fragment's timer stores a default list of four
 * markets and loads their quotes. Rows show token, market, change and prices in dollars and yuan.
 * A return from a market screen reloads the list with the newly stored focus.
 */
package com.mitaren.becwallet.app.fragment;

import static com.mitaren.becwallet.app.activity.TestWallet.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import bec.wallet.app.R;

import com.mitaren.becwallet.app.manager.RateUtils;
import com.mitaren.storage.bean.KVBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MarketFragmentTest {

  private static String text(View row, int id) {
    return ((TextView) row.findViewById(id)).getText().toString();
  }

  @Test
  public void followedMarketsShowQuotesAndRefreshOnReturn() throws Exception {
    // An empty focus makes the fragment fall back to its defaults.
    KVBean.putString("market_focus", "");
    // the rate comes from init.json at App's start (written on a pool thread, so not written here too)
    for (int i = 0; i < 200 && RateUtils.getRate("USD", "CNY") != 7.1; i++) {
      Thread.sleep(50);
    }
    ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
    MarketFragment fragment = new MarketFragment();
    // commitNow attaches the fragment and builds its list before the wait.
    controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

    // the timer's first run writes the default focus back and asks spots.json for it
    waitFor(() -> fragment.marketListView.getAdapter().getCount() == 4);
    // One market:pair entry per row, each ending with a comma.
    assertEquals("okex:btc_usdt,binance:btc_usdt,okex:eth_usdt,binance:eth_usdt,",
        KVBean.getString("market_focus", ""));
    ListView list = fragment.marketListView;
    // A null convertView makes the adapter build and bind a new row.
    View btc = list.getAdapter().getView(0, null, list);
    assertEquals("BTC", text(btc, R.id.text_item_market_token));
    assertEquals("OKEx", text(btc, R.id.text_item_market_market));
    assertEquals("+ 2.00%", text(btc, R.id.text_item_market_margin));
    // The change label is enabled for a rise and, below, disabled for a fall.
    assertTrue(btc.findViewById(R.id.text_item_market_margin).isEnabled());
    // 61,200 dollars at the 7.1 rate is 434,520 yuan.
    assertEquals("¥ 434,520", text(btc, R.id.text_item_market_cny));
    assertEquals("$ 61,200", text(btc, R.id.text_item_market_usd));
    View eth = list.getAdapter().getView(2, null, list);
    assertEquals("ETH", text(eth, R.id.text_item_market_token));
    assertEquals("-1.96%", text(eth, R.id.text_item_market_margin));
    assertFalse(eth.findViewById(R.id.text_item_market_margin).isEnabled());

    // a market screen returning refreshes with the new focus
    KVBean.putString("market_focus", "okex:bec_usdt,");
    // These request and result codes are the ones the fragment reloads on.
    fragment.onActivityResult(11123, 1111, null);
    waitFor(() -> list.getAdapter().getCount() == 1);
    View bec = list.getAdapter().getView(0, null, list);
    assertEquals("BEC", text(bec, R.id.text_item_market_token));
    // a price below one dollar keeps its fraction
    assertEquals("$ 0.5", text(bec, R.id.text_item_market_usd));
    controller.destroy();
  }
}
