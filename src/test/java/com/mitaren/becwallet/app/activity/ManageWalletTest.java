/*
 * Robolectric tests of the wallet screens. Each test saves wallets to the ObjectBox store, opens
 * the list, detail, password or backup screen with the wallet's address as the "address" extra,
 * and drives it with clicks and the password dialog. AsyncTask work is forced onto the calling
 * thread and the main looper is idled after every click, so a click's results are in place when it
 * returns. Outcomes are read back from the store, the keystore behind AbstractWallet, toasts,
 * started intents, the clipboard and KVBean.
 */
package com.mitaren.becwallet.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import bec.wallet.app.R;

import com.mitaren.becwallet.AbstractWallet;
import com.mitaren.becwallet.app.App;
import com.mitaren.becwallet.app.fragment.PropertiesFragment;
import com.mitaren.becwallet.app.model.AddressHolder;
import com.mitaren.becwallet.keystore.exception.AccountNotFoundException;
import com.mitaren.becwallet.wallet.WalletInfo;
import com.mitaren.storage.bean.KVBean;
import com.mitaren.storage.bean.WalletAccount;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.web3j.crypto.ECKeyPair;
import org.web3j.crypto.Keys;

/** The wallet list, the assets switcher, details, rename, password change, exports and delete. */
@RunWith(RobolectricTestRunner.class)
public class ManageWalletTest {
    /**
     * Every test wallet is created and its entropy encrypted with this password; tests that expect
     * rejection pass any other text.
     */
    private static final String PWD = "password1";

    @Before
    public void runTasksInline() {
        // With this executor, AsyncTask background work runs at once on the calling thread, and
        // only the result step still needs the main looper idled.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** A wallet made as CreateWalletActivity makes it; keepEntropy false is a wallet after the backup's "remove". */
    private static WalletAccount wallet(String name, boolean keepEntropy) throws Exception {
        WalletInfo info = AbstractWallet.getInstance(null, null).createMnemonicWallet(PWD);
        WalletAccount account = WalletAccount.fromWallet(info);
        account.walletName = name;
        account.passwordTip = "tip of " + name;
        // Only with keepEntropy is the entropy encrypted and stored, and this decides whether the
        // detail screen offers backup or delete; the returned object also keeps random in memory
        // for later comparisons.
        if (keepEntropy) {
            account.random = info.getRandom();
            account.encryptRandom(PWD);
        }
        // Saving to the box is what lets screens that query or observe WalletAccount see the
        // wallet.
        App.getInstance().getBoxStore().boxFor(WalletAccount.class).put(account);
        return account;
    }

    private static <T extends Activity> T open(Class<T> type, String address) {
        Intent intent = new Intent(App.getInstance(), type).putExtra("address", address);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks and runs the main looper (ButterKnife's debounce re-arms through a posted runnable). */
    private static void click(View view) {
        view.performClick();
        idle();
    }

    /** Clicks a detail entry, types into the password/name dialog and confirms. */
    private static void answer(Activity activity, int entry, String text) {
        click(activity.findViewById(entry));
        // The dialog the entry just opened is the latest one; it must hold an EditText with id
        // android.R.id.edit, and button1 is its positive button.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(android.R.id.edit)).setText(text);
        dialog.findViewById(android.R.id.button1).performClick();
        // Idling runs the confirm handler's posted work, so its toast or started activity is
        // visible afterwards.
        idle();
    }

    private static String toast(int id) {
        // Resolves the string resource so assertions compare with the exact text a toast shows.
        return App.getInstance().getString(id);
    }

    @Test
    public void listShowsEveryWalletLiveAndARowOpensItsDetails() throws Exception {
        WalletAccount first = wallet("first", true);
        ManageWalletActivity activity = Robolectric.buildActivity(ManageWalletActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.list_manage);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("first", ((TextView) row.findViewById(R.id.text_item_manage_name)).getText().toString());
        assertEquals(first.walletAddress, ((TextView) row.findViewById(R.id.text_item_manage_address)).getText().toString());
        // A new wallet with no price data shows a zero dollar balance.
        assertEquals("≈ $ 0.00", ((TextView) row.findViewById(R.id.text_item_manage_remain)).getText().toString());

        wallet("second", false);
        // The second wallet is saved after the screen is up, so the list must pick it up by
        // itself; the loop waits up to 200 rounds of 10 ms, idling the looper so delivered updates
        // reach the adapter.
        for (int i = 0; i < 200 && list.getAdapter().getCount() < 2; i++) {
            Thread.sleep(10);
            idle();
        }
        assertEquals(2, list.getAdapter().getCount());

        // Row 0 is the first wallet, so its details open with its address.
        list.performItemClick(row, 0, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WalletDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(first.walletAddress, next.getStringExtra("address"));

        // Import passes through WebActivity, and the forwardClass extra names ImportWalletActivity
        // as the next screen.
        click(activity.findViewById(R.id.btn_manage_import));
        next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(ImportWalletActivity.class.getName(), next.getStringExtra("forwardClass"));
        // With passRiskTest set, the create button opens CreateWalletActivity directly.
        KVBean.putBoolean("passRiskTest", true);
        click(activity.findViewById(R.id.btn_manage_create));
        assertEquals(CreateWalletActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void assetsDropdownMakesThePickedWalletCurrent() throws Exception {
        WalletAccount first = wallet("first", false);
        WalletAccount second = wallet("second", false);
        WalletAccount.setCurrent(first);
        // A bare FragmentActivity hosts PropertiesFragment so the assets screen is tested on its
        // own.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new PropertiesFragment()).commitNow();
        click(host.findViewById(R.id.properties_dropdown_wallets));
        PopupWindow popup = shadowOf(App.getInstance()).getLatestPopupWindow();
        RecyclerView list = popup.getContentView().findViewById(R.id.popup_dropdown_list);
        // No window lays the popup's list out here, so it is measured and laid out by hand to
        // create its rows; rows follow insertion order, which makes child 1 "second".
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        assertEquals("second", ((TextView) list.getChildAt(1).findViewById(R.id.dropdown_item_txt)).getText().toString());
        click(list.getChildAt(1));
        // Picking a row closes the popup, moves the current flag from first to second and updates
        // the header's name.
        assertFalse(popup.isShowing());
        assertFalse(WalletAccount.findByAddress(first.walletAddress).isCurrent);
        assertEquals(second.walletAddress, WalletAccount.findCurrent().walletAddress);
        assertEquals("second", ((TextView) host.findViewById(R.id.properties_txt_wallet)).getText().toString());
    }

    @Test
    public void assetsDropdownScrolledColoursNoOtherWalletAsCurrent() throws Exception {
        WalletAccount.setCurrent(wallet("w0", false));
        for (int i = 1; i < 8; i++) wallet("w" + i, false);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new PropertiesFragment()).commitNow();
        click(host.findViewById(R.id.properties_dropdown_wallets));
        RecyclerView list = shadowOf(App.getInstance()).getLatestPopupWindow().getContentView().findViewById(R.id.popup_dropdown_list);
        // A list only 120 pixels tall holds few rows, so scrolling forces row views to be recycled
        // for other wallets.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(120, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 120);
        // the current wallet's row scrolls away and its view comes back for another wallet
        int blue = App.getInstance().getResources().getColor(R.color.brightBlue);
        // Twelve scrolls of 30 pixels cover 360 pixels; after each one, every attached row must be
        // blue exactly when it shows w0, so a view that showed w0 must lose the colour when it is
        // rebound to another wallet.
        for (int step = 0; step < 12; step++) {
            list.scrollBy(0, 30);
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView row = list.getChildAt(i).findViewById(R.id.dropdown_item_txt);
                assertEquals(row.getText().toString().equals("w0"), row.getCurrentTextColor() == blue);
            }
        }
    }

    @Test
    public void detailsOfferBackupWhileTheEntropyIsStoredElseDelete() throws Exception {
        WalletAccount withEntropy = wallet("kept", true);
        WalletDetailActivity activity = open(WalletDetailActivity.class, withEntropy.walletAddress);
        assertEquals("kept", ((TextView) activity.findViewById(R.id.text_detail_name)).getText().toString());
        assertEquals(withEntropy.walletAddress, ((TextView) activity.findViewById(R.id.text_detail_address)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_detail_mnemonic_backup).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.layout_detail_delete_account).getVisibility());
        TextView tip = activity.findViewById(R.id.text_detail_pwd_tip);
        assertEquals("tip of kept", tip.getText().toString());
        click(activity.findViewById(R.id.layout_detail_eye));
        // Masking with TYPE_MASK_VARIATION keeps only the variation bits, dropping the input
        // class; each eye click flips between a visible and a hidden password.
        assertEquals(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, tip.getInputType() & InputType.TYPE_MASK_VARIATION);
        click(activity.findViewById(R.id.layout_detail_eye));
        assertEquals(InputType.TYPE_TEXT_VARIATION_PASSWORD, tip.getInputType() & InputType.TYPE_MASK_VARIATION);

        // A wallet saved without entropy reverses the entries: delete shows and backup hides.
        WalletDetailActivity removed = open(WalletDetailActivity.class, wallet("removed", false).walletAddress);
        assertEquals(View.GONE, removed.findViewById(R.id.layout_detail_mnemonic_backup).getVisibility());
        assertEquals(View.VISIBLE, removed.findViewById(R.id.layout_detail_delete_account).getVisibility());

        // An address with no stored wallet makes the screen finish at once.
        assertTrue(open(WalletDetailActivity.class, "0x00").isFinishing());
    }

    @Test
    public void mnemonicEntryShowsTheWordsAndHidesOnceRemoved() throws Exception {
        WalletAccount account = wallet("words", true);
        WalletDetailActivity activity = open(WalletDetailActivity.class, account.walletAddress);
        answer(activity, R.id.layout_detail_mnemonic_backup, "wrong password");
        assertEquals(toast(R.string.backup_error_password), ShadowToast.getTextOfLatestToast());
        answer(activity, R.id.layout_detail_mnemonic_backup, PWD);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(BackupMnemonicActivity.class.getName(), next.getComponent().getClassName());
        // The words passed on must be the mnemonic for the same entropy the wallet was created
        // with.
        assertEquals(AbstractWallet.getInstance(null, null).toMnemonic(account.random),
                java.util.Arrays.asList(next.getStringArrayExtra("mnemonic_array")));

        // Clearing strRandom and saving, then posting an AddressHolder for this address, makes the
        // open detail screen reload the wallet, after which the backup entry must hide.
        account.strRandom = null;
        account.save();
        App.getEventBus().post(new AddressHolder(account.walletAddress));
        idle();
        assertEquals(View.GONE, activity.findViewById(R.id.layout_detail_mnemonic_backup).getVisibility());
    }

    @Test
    public void renameTakesOneToTwentyCharacters() throws Exception {
        String address = wallet("old name", true).walletAddress;
        WalletDetailActivity activity = open(WalletDetailActivity.class, address);
        // Twenty-one characters is one past the limit, and the rejected rename leaves the stored
        // name unchanged.
        answer(activity, R.id.layout_detail_wallet_name, "123456789012345678901");
        assertEquals(toast(R.string.wallet_create_warn_name), ShadowToast.getTextOfLatestToast());
        assertEquals("old name", WalletAccount.findByAddress(address).walletName);

        answer(activity, R.id.layout_detail_wallet_name, "new name");
        assertEquals("new name", WalletAccount.findByAddress(address).walletName);
        assertEquals("new name", ((TextView) activity.findViewById(R.id.text_detail_name)).getText().toString());
    }

    @Test
    public void passwordChangeChecksTheOldOneAndReencryptsTheEntropy() throws Exception {
        WalletAccount account = wallet("pwd", true);
        UpdatePasswordActivity activity = open(UpdatePasswordActivity.class, account.walletAddress);
        // Each row holds the old, new and confirmation passwords, and messages holds the toast
        // each row must produce: empty old password, new one too short, confirmation differs, old
        // password wrong; none of them closes the screen.
        String[][] attempts = {
                {"", "newpassword", "newpassword"},
                {PWD, "short", "short"},
                {PWD, "newpassword", "newpasswore"},
                {"wrongpassword", "newpassword", "newpassword"},
        };
        int[] messages = {R.string.wallet_detail_warn_pwd, R.string.wallet_detail_warn_pwd,
                R.string.wallet_detail_warn_diff, R.string.wallet_update_pwd_error};
        for (int i = 0; i < attempts.length; i++) {
            fill(activity, attempts[i]);
            assertEquals(toast(messages[i]), ShadowToast.getTextOfLatestToast());
            assertFalse(activity.isFinishing());
        }

        // Spaces around the new password still match a confirmation without them, so the input is
        // trimmed before it is compared and used.
        fill(activity, new String[] {PWD, " newpassword ", "newpassword"});
        assertTrue(activity.isFinishing());
        AbstractWallet keyStore = AbstractWallet.getInstance(null, null);
        // The key must now open with the new password and fail with the old one, and the stored
        // entropy must decrypt with the new password to its original value.
        keyStore.exportPrivateKey(account.walletAddress, "newpassword");
        try {
            keyStore.exportPrivateKey(account.walletAddress, PWD);
            fail();
        } catch (Exception expected) {
        }
        assertEquals(account.random, WalletAccount.findByAddress(account.walletAddress).decryptRandom("newpassword"));
    }

    private static void fill(UpdatePasswordActivity activity, String[] values) {
        // The activity's own edit fields are filled directly, so these are exactly the values the
        // save click reads.
        activity.originPasswordEdit.setText(values[0]);
        activity.passwordEdit.setText(values[1]);
        activity.passwordConfirmEdit.setText(values[2]);
        click(activity.findViewById(R.id.btn_update_save));
    }

    /** Exports through a detail entry, opens BackupTextActivity as asked and copies; returns the clipboard text. */
    private static String exportAndCopy(int entry, String address) throws Exception {
        WalletDetailActivity activity = open(WalletDetailActivity.class, address);
        answer(activity, entry, "wrong password");
        assertEquals(toast(R.string.backup_error_password), ShadowToast.getTextOfLatestToast());
        // A wrong password shows the error toast and starts no activity.
        assertNull(shadowOf(activity).getNextStartedActivity());

        answer(activity, entry, PWD);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(BackupTextActivity.class.getName(), next.getComponent().getClassName());
        // BackupTextActivity is built from the exact intent the detail screen started.
        BackupTextActivity backup = Robolectric.buildActivity(BackupTextActivity.class, next).setup().get();
        Button copy = backup.findViewById(R.id.btn_backup_copy);
        click(copy);
        // A copy disables the button and relabels it, and the clipboard must then hold the
        // intent's "message" extra.
        assertFalse(copy.isEnabled());
        assertEquals(toast(R.string.backup_private_copy_already), copy.getText().toString());
        ClipboardManager clipboard = (ClipboardManager) App.getInstance().getSystemService(Context.CLIPBOARD_SERVICE);
        String copied = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        assertEquals(next.getStringExtra("message"), copied);
        return copied;
    }

    @Test
    public void privateKeyExportIsTheWalletsKeyOnTheClipboard() throws Exception {
        String address = wallet("pk", true).walletAddress;
        String key = exportAndCopy(R.id.layout_detail_private_backup, address);
        // Keys.getAddress returns the address without the 0x prefix, so the prefix is added;
        // deriving the wallet's address proves the exported hex is its private key.
        assertEquals(address, "0x" + Keys.getAddress(ECKeyPair.create(new java.math.BigInteger(key, 16))));
    }

    @Test
    public void keystoreExportIsTheWalletsJsonOnTheClipboard() throws Exception {
        String address = wallet("json", true).walletAddress;
        JSONObject json = new JSONObject(exportAndCopy(R.id.layout_detail_keystore_backup, address));
        // A keystore file stores the address without the 0x prefix and keeps the encrypted key
        // under "crypto".
        assertEquals(address, "0x" + json.getString("address"));
        assertNotNull(json.getJSONObject("crypto"));
    }

    @Test
    public void deleteNeedsThePasswordAndQueuesTheReportOffline() throws Exception {
        String address = wallet("gone", false).walletAddress;
        ConnectivityManager cm = (ConnectivityManager) App.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the delete report cannot be sent and must be queued.
        shadowOf(cm).setActiveNetworkInfo(null);
        WalletDetailActivity activity = open(WalletDetailActivity.class, address);
        answer(activity, R.id.layout_detail_delete_account, "wrong password");
        assertEquals(toast(R.string.backup_error_password), ShadowToast.getTextOfLatestToast());
        assertNotNull(WalletAccount.findByAddress(address));

        answer(activity, R.id.layout_detail_delete_account, PWD);
        // With the right password the screen finishes, the account leaves the store and the
        // keystore no longer finds the address.
        assertTrue(activity.isFinishing());
        assertNull(WalletAccount.findByAddress(address));
        try {
            AbstractWallet.getInstance(null, null).exportKeystore(address, PWD);
            fail();
        } catch (AccountNotFoundException expected) {
        }
        // The queue is written off the main thread, so the test waits up to 200 rounds of 10 ms
        // for it.
        for (int i = 0; i < 200 && KVBean.getString("delete_wallets", "").isEmpty(); i++) {
            Thread.sleep(10);
        }
        // Queued entries are comma-terminated; this one is the address followed by ":2".
        assertEquals(address + ":2,", KVBean.getString("delete_wallets", ""));
    }
}
