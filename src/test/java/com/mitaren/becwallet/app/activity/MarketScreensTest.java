/*
 * Robolectric tests of the market focus list, which KVBean stores under "market_focus" as
 * comma-terminated exchange:pair entries. EditMarketOptionActivity reorders, tops and deletes
 * entries and writes the list back only when paused. MarketOptionalActivity toggles markets per
 * base currency and also saves on pause, and MarketFragment shows the markets in the saved order.
 */
package com.mitaren.becwallet.app.activity;

import static com.mitaren.becwallet.app.activity.TestWallet.text;
import static com.mitaren.becwallet.app.activity.TestWallet.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import bec.wallet.app.R;

import com.mitaren.becwallet.app.fragment.MarketFragment;
import com.mitaren.http.bean.PairBean;
import com.mitaren.storage.bean.KVBean;
import com.mobeta.android.dslv.DragSortListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MarketScreensTest {

  private static View row(ListView list, int position) {
    // A null convertView makes the adapter build a fresh row for that position on every call, so
    // clicks on it act on that position's item.
    return list.getAdapter().getView(position, null, list);
  }

  @Test
  public void editReordersDeletesAndSavesOnPause() throws Exception {
    KVBean.putString("market_focus", "okex:btc_usdt,binance:btc_usdt,okex:eth_usdt,binance:eth_usdt,");
    ActivityController<EditMarketOptionActivity> controller = Robolectric.buildActivity(EditMarketOptionActivity.class).setup();
    DragSortListView list = controller.get().dragListView;
    // Moving 0 to 2 turns okex btc, binance btc, okex eth, binance eth into binance btc, okex eth,
    // okex btc, binance eth, so row 2 is okex BTC.
    list.moveItem(0, 2);
    assertEquals("BTC", ((TextView) row(list, 2).findViewById(R.id.text_item_edit_token)).getText().toString());
    assertEquals("okex", ((TextView) row(list, 2).findViewById(R.id.text_item_edit_market)).getText().toString());
    // Topping row 3 gives binance eth, binance btc, okex eth, okex btc; deleting row 1 then drops
    // binance btc, leaving the three entries saved below.
    row(list, 3).findViewById(R.id.image_item_edit_top).performClick();
    row(list, 1).findViewById(R.id.image_item_edit_delete).performClick();
    controller.pause();
    assertEquals("binance:eth_usdt,okex:eth_usdt,okex:btc_usdt,", KVBean.getString("market_focus", ""));

    // the Market tab follows the edited order: the market moved to the top is its first row
    ActivityController<FragmentActivity> tab = Robolectric.buildActivity(FragmentActivity.class).setup();
    MarketFragment fragment = new MarketFragment();
    tab.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
    // Waits until the fragment's list shows all three focused markets.
    waitFor(() -> fragment.marketListView.getAdapter().getCount() == 3);
    View first = row(fragment.marketListView, 0);
    // The tab's first row is the market moved to the top, shown as token then exchange name.
    assertEquals("ETH Binance", text(first, R.id.text_item_market_token) + " " + text(first, R.id.text_item_market_market));
    tab.destroy();
  }

  @Test
  public void lastMarketIsNotDeleted() {
    KVBean.putString("market_focus", "okex:eth_usdt,");
    ActivityController<EditMarketOptionActivity> controller = Robolectric.buildActivity(EditMarketOptionActivity.class).setup();
    DragSortListView list = controller.get().dragListView;
    // Deleting the only entry is refused with a warning toast, and the unchanged list is saved on
    // pause.
    row(list, 0).findViewById(R.id.image_item_edit_delete).performClick();
    assertEquals(controller.get().getString(R.string.market_edit_del_warn), ShadowToast.getTextOfLatestToast());
    assertEquals(1, list.getAdapter().getCount());
    controller.pause();
    assertEquals("okex:eth_usdt,", KVBean.getString("market_focus", ""));

    // a focus saved empty (every switch off on the choose screen) opens with no rows
    KVBean.putString("market_focus", "");
    assertEquals(0, Robolectric.setupActivity(EditMarketOptionActivity.class).dragListView.getAdapter().getCount());
  }

  @Test
  public void choosingMarketsByBaseSwitchesFocus() throws Exception {
    KVBean.putString("market_focus", "okex:btc_usdt,okex:eth_usdt,");
    ActivityController<MarketOptionalActivity> controller = Robolectric.buildActivity(MarketOptionalActivity.class).setup();
    MarketOptionalActivity activity = controller.get();
    PagerAdapter pages = activity.marketOptionViewPager.getAdapter();
    // The pages fill only after pair data loads, so this polls up to 200 rounds of 50 ms, idling
    // the looper each time.
    for (int i = 0; i < 200 && pages.getCount() == 0; i++) {
      Thread.sleep(50);
      shadowOf(Looper.getMainLooper()).idle();
    }
    assertEquals(3, pages.getCount());
    assertEquals("BEC BTC ETH", pages.getPageTitle(0) + " " + pages.getPageTitle(1) + " " + pages.getPageTitle(2));

    // Page 1 is the BTC page; instantiating it yields its ListView, which fills once the looper is
    // idled.
    ListView btc = (ListView) pages.instantiateItem(activity.marketOptionViewPager, 1);
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(2, btc.getAdapter().getCount());
    // The saved result below would differ if rebinding a row built for position 0 toggled either
    // market.
    btc.getAdapter().getView(1, row(btc, 0), btc); // binding a recycled row toggles no market
    for (int i = 0; i < 2; i++) {
      PairBean pair = (PairBean) btc.getAdapter().getItem(i);
      assertEquals("BTC", pair.base);
      Switch toggle = row(btc, i).findViewById(R.id.switch_item_market_optional);
      // A switch starts checked exactly when its pair is focused, which for BTC is okex only.
      assertEquals(pair.exchange_symbol.equals("okex"), toggle.isChecked());
      // Clicking both removes okex:btc_usdt and adds binance:btc_usdt; the removed entry drops out
      // and the new one is appended, giving the saved string below.
      toggle.performClick();
    }
    controller.pause();
    assertEquals("okex:eth_usdt,binance:btc_usdt,", KVBean.getString("market_focus", ""));
  }
}
