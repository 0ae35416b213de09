/*
 * Drives the assets screen under Robolectric. show() hosts a fresh PropertiesFragment in a bare
 * activity and returns its view. The tests then read views by id, click them and check the intents
 * that the shadow activity records. The wallet test sets a current wallet and a currency and waits
 * for the exchange rate before it shows the fragment, because the header label and the total are
 * computed from both. It then polls until the asynchronous balance and price loads have filled the
 * list.
 */
package com.mitaren.becwallet.app.fragment;

import static com.mitaren.becwallet.app.activity.TestWallet.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import bec.wallet.app.R;

import com.mitaren.becwallet.app.activity.CreateWalletActivity;
import com.mitaren.becwallet.app.activity.TestWallet;
import com.mitaren.becwallet.app.activity.WebActivity;
import com.mitaren.becwallet.app.adapter.AddFavTokensAdapter;
import com.mitaren.becwallet.app.adapter.FavTokenAdapter;
import com.mitaren.becwallet.app.adapter.Token2;
import com.mitaren.becwallet.app.manager.RateUtils;
import com.mitaren.http.bean.WToken;
import com.mitaren.storage.bean.KVBean;
import com.mitaren.storage.bean.Token;
import com.mitaren.storage.bean.WalletAccount;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The Assets tab. */
@RunWith(RobolectricTestRunner.class)
public class PropertiesFragmentTest {

    private static View show() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PropertiesFragment fragment = new PropertiesFragment();
        // commitNow runs the transaction at once, so getView() below returns the inflated layout
        // instead of null.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment.getView();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void withoutWalletShowsCreateAndImportPanel() {
        View root = show();
        assertEquals(View.VISIBLE, root.findViewById(R.id.properties_panel_empty).getVisibility());
        // The wallet panel is INVISIBLE rather than GONE, so it keeps its space while hidden.
        assertEquals(View.INVISIBLE, root.findViewById(R.id.properties_panel_wallet).getVisibility());
        // until the risk test is passed, "create" opens it with the create screen to follow
        root.findViewById(R.id.properties_bt_create_layout).performClick();
        // The fragment's view context is the hosting activity, and its shadow records the intent
        // that the click started.
        Intent next = shadowOf((Activity) root.getContext()).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(CreateWalletActivity.class.getName(), next.getStringExtra("forwardClass"));
    }

    @Test
    public void fundedWalletShowsFavouritesWithNodeBalancesPricesAndTotal() throws Exception {
        // key 0x03 holds 2 ETH and no BEC; its favourites are the catalogue's persistent ETH and BEC
        String address = TestWallet.current("3", false).walletAddress;
        // the total is shown in the chosen currency, at the rate App fetched from init.json
        KVBean.putString("currency_unit", "CNY");
        // The wait comes first because the fragment reads the rate when it is shown. The expected
        // total 35500.00 is 2 ETH × 2500 USD × 7.1.
        waitFor(() -> RateUtils.getRate("USD", "CNY") == 7.1);
        final View root = show();
        assertEquals("Total assets (¥)", text(root, R.id.properties_txt_dollars_label));
        assertEquals(address, text(root, R.id.properties_txt_address));
        final RecyclerView list = root.findViewById(R.id.properties_list);
        // Both conditions are polled together because the rows and the total arrive from separate
        // asynchronous loads.
        waitFor(() -> list.getAdapter().getItemCount() == 2 && text(root, R.id.properties_txt_values).equals("≈ 35500.00"));
        // A RecyclerView creates no child rows until it is measured and laid out, so getChildAt
        // would find nothing without these calls. 480 by 800 is tall enough for both rows.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        assertEquals("ETH", text(list.getChildAt(0), R.id.tokens_item_name));
        assertEquals("2.0", text(list.getChildAt(0), R.id.tokens_item_amount));
        assertEquals("≈ 35500.00", text(list.getChildAt(0), R.id.tokens_item_value));
        assertEquals("BEC", text(list.getChildAt(1), R.id.tokens_item_name));
        assertEquals("0.0", text(list.getChildAt(1), R.id.tokens_item_amount));
        // favourites, balances (hex) and prices are stored with the wallet (the view's two
        // overlapping first loads settle on one set of rows)
        final Token[] eth = new Token[1];
        waitFor(() -> {
            eth[0] = WalletAccount.findCurrent().findToken("ETH", true);
            return eth[0] != null && eth[0].priceBean != null && eth[0].strBalance != null;
        });
        // The balance is kept as a hex string, not as the decimal "2.0" shown in the row.
        assertEquals("1bc16d674ec80000", eth[0].strBalance);
        assertEquals(2500.0, eth[0].priceBean.last_usd, 0);
        assertTrue(WalletAccount.findCurrent().findToken("BEC", true).token.address.startsWith("0xbec"));
    }

    @Test
    public void tokenWithoutSymbolSortsLast() {
        // The adapter is exercised alone, with no fragment, so only its sorting and click handling
        // are under test.
        Activity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FavTokenAdapter adapter = new FavTokenAdapter(activity);
        WToken bec = new WToken();
        bec.symbol = "BEC";
        // The token without a symbol is passed first. If position 0 opens BEC, it was moved behind
        // the token that has a symbol.
        adapter.updateTokens(new ArrayList<Token2>(Arrays.asList(new AddFavTokensAdapter.TokenItem(new WToken(), true),
                new AddFavTokensAdapter.TokenItem(bec, true))), false);
        adapter.onItemClick(0);
        assertEquals("BEC", shadowOf(activity).getNextStartedActivity().getStringExtra("EXT_TOKEN_SYMBOL"));
    }
}
