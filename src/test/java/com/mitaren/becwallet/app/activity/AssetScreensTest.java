/*
 * Drives the token favourite list, token search and receive screens under Robolectric against the
 * wallet server reached through ApiClient. TestWallet.current makes a numbered test wallet the
 * current account, and waitFor polls a condition while background loads and server calls finish.
 * Favourite changes are checked twice: in the local WalletAccount token list right after the
 * click, and on the server once it catches up.
 */
package com.mitaren.becwallet.app.activity;

import static com.mitaren.becwallet.app.activity.TestWallet.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import bec.wallet.app.R;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.mitaren.http.bean.WToken;
import com.mitaren.http.net.ApiClient;
import com.mitaren.storage.bean.WalletAccount;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Token favourites, token search, receive. */
@RunWith(RobolectricTestRunner.class)
public class AssetScreensTest {
    /**
     * Address of test wallet 3, checked on the receive screen, in its QR code and in what is
     * copied and shared.
     */
    private static final String KEY3 = "0x6813eb9362372eef6200f3b1dbc3f819671cba69";

    /**
     * Asks the server synchronously for the address's favourite tokens, using the common request
     * parameters plus chain_addr, and reports whether one has the given symbol; callers wrap it in
     * waitFor.
     */
    private static boolean serverFavourite(String address, String symbol) throws Exception {
        Map<String, String> p = ApiClient.buildCommonParams();
        p.put("chain_addr", address);
        for (WToken t : ApiClient.getWalletApi().getFavoriteTokens(p).execute().body().tokens) {
            if (t.symbol.equals(symbol)) return true;
        }
        return false;
    }

    @Test
    public void togglesFavouriteLocallyAndOnServer() throws Exception {
        String key4 = TestWallet.current("4", false).walletAddress;
        Activity a = Robolectric.buildActivity(AddNewFavActivity.class).setup().get();
        final RecyclerView rv = a.findViewById(R.id.add_token_list);
        // The list loads asynchronously; three tokens are expected for wallet 4, and laidOut then
        // lays the list out so its rows exist as children.
        waitFor(() -> rv.getAdapter().getItemCount() == 3);
        TestWallet.laidOut(a, R.id.add_token_list);
        // The first row's checkbox is invisible, while the third row's can be clicked.
        assertEquals(View.INVISIBLE, rv.getChildAt(0).findViewById(R.id.tokens_item_checkbox).getVisibility());
        View tst = rv.getChildAt(2);
        assertEquals("TST", TestWallet.text(tst, R.id.tokens_item_name));
        // Checking TST adds it to the account's tokens at once; the server copy follows later,
        // hence waitFor.
        tst.findViewById(R.id.tokens_item_checkbox).performClick();
        assertNotNull(WalletAccount.findCurrent().findToken("TST", false));
        waitFor(() -> serverFavourite(key4, "TST"));
        // Unchecking reverses both: the local token goes immediately, the server entry later.
        tst.findViewById(R.id.tokens_item_checkbox).performClick();
        assertNull(WalletAccount.findCurrent().findToken("TST", false));
        waitFor(() -> !serverFavourite(key4, "TST"));
    }

    @Test
    public void searchFindsTokensAndItsToggleShowsOnReturn() throws Exception {
        TestWallet.current("5", false);
        ActivityController<AddNewFavActivity> fav = Robolectric.buildActivity(AddNewFavActivity.class).setup();
        final RecyclerView favRows = fav.get().findViewById(R.id.add_token_list);
        waitFor(() -> favRows.getAdapter().getItemCount() == 3);
        // The title bar's right button starts the search screen; the favourite screen is paused
        // and stopped so that restarting it later runs its return path.
        fav.get().findViewById(R.id.titlebar_right).performClick();
        Intent search = shadowOf(fav.get()).getNextStartedActivity();
        fav.pause().stop();
        Activity a = Robolectric.buildActivity(SearchTokenActivity.class, search).setup().get();
        ((EditText) a.findViewById(R.id.titlebar_search_edit)).setText("test");
        final RecyclerView rv = a.findViewById(R.id.search_token_list);
        // The search for test is done when the searching label hides, and only TST matches.
        waitFor(() -> a.findViewById(R.id.search_token_txt_searching).getVisibility() == View.GONE);
        assertEquals(1, rv.getAdapter().getItemCount());
        View tst = TestWallet.laidOut(a, R.id.search_token_list).getChildAt(0);
        assertEquals("TST", TestWallet.text(tst, R.id.tokens_item_name));
        tst.findViewById(R.id.tokens_item_checkbox).performClick();
        // After cancel, restarting and resuming the favourite screen must show TST checked, so the
        // list reflects a change made on the search screen.
        a.findViewById(R.id.titlebar_search_bt_cancel).performClick();
        fav.restart().resume();
        assertTrue(((CheckBox) TestWallet.laidOut(fav.get(), R.id.add_token_list).getChildAt(2).findViewById(R.id.tokens_item_checkbox)).isChecked());
    }

    @Test
    public void receiveShowsAddressQrCodeAndCopies() throws Exception {
        TestWallet.current("3", false);
        Activity a = Robolectric.buildActivity(TransferInActivity.class).setup().get();
        assertEquals(KEY3, TestWallet.text(a, R.id.transferin_txt_addr));
        ImageView qr = a.findViewById(R.id.transferin_img_qrcode);
        // The QR image appears later, so the test waits for a drawable.
        waitFor(() -> qr.getDrawable() != null);
        Bitmap bitmap = ((BitmapDrawable) qr.getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        // The bitmap's pixels are decoded with ZXing to prove the QR code holds exactly the
        // address.
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        assertEquals(KEY3, new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText());
        a.findViewById(R.id.transferin_bt_copy).performClick();
        ClipboardManager cm = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(KEY3, cm.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(a.getString(R.string.copied), ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.transferin_bt_share).performClick();
        // Share starts a chooser-style intent whose EXTRA_INTENT carries the send intent with the
        // address as EXTRA_TEXT.
        Intent share = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(KEY3, share.getStringExtra(Intent.EXTRA_TEXT));
    }
}
