/*
 * Runs the whole mnemonic backup flow on one imported wallet. PrepareBackupMnemonicActivity checks
 * the password against the key store, BackupMnemonicActivity shows the words, and
 * VerifyMnemonicActivity makes the user pick them back in order. Each next screen is built from
 * the intent the previous one started, and dialogs are reached through Screens. Success posts an
 * AddressHolder on the app's event bus and clears the account's stored strRandom.
 */
package com.mitaren.becwallet.app.activity;

import static com.mitaren.becwallet.app.activity.Screens.click;
import static com.mitaren.becwallet.app.activity.Screens.dialog;
import static com.mitaren.becwallet.app.activity.Screens.dialogTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import bec.wallet.app.R;

import com.mitaren.becwallet.AbstractWallet;
import com.mitaren.becwallet.app.App;
import com.mitaren.becwallet.app.model.AddressHolder;
import com.mitaren.becwallet.keystore.EthKeyStoreManager;
import com.mitaren.becwallet.wallet.WalletInfo;
import com.mitaren.storage.bean.WalletAccount;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.kaede.tagview.TagView;
import me.kaede.tagview.Tag;

import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Back up the mnemonic and verify it. */
@RunWith(RobolectricTestRunner.class)
public class BackupMnemonicTest {

    /**
     * Records the last AddressHolder posted on the event bus, so the test can check which address
     * the verify screen announced.
     */
    public static class Listener {
        AddressHolder got;

        @Subscribe
        public void on(AddressHolder holder) {
            got = holder;
        }
    }

    /**
     * Reads the words a TagView currently shows, in display order.
     */
    private static List<String> tagTexts(TagView view) {
        List<String> texts = new ArrayList<>();
        for (Tag tag : view.getTags()) texts.add(tag.text);
        return texts;
    }

    /** Taps the select tag showing word. */
    private static void pick(TagView select, String word) {
        // Clicks child i for tag i, relying on tags and child views sharing one order; a word not
        // shown clicks nothing.
        for (int i = 0; i < select.getTags().size(); i++) {
            if (select.getTags().get(i).text.equals(word)) {
                click(select.getChildAt(i));
                return;
            }
        }
    }

    @Test
    public void backsUpVerifiesAndRemovesTheMnemonic() throws Exception {
        Screens.setUp();
        EthKeyStoreManager wallets = AbstractWallet.getInstance(null, null);
        List<String> words = Arrays.asList("scheme spot photo card baby mountain device kick cradle pact join borrow".split(" "));
        // A fixed 12-word mnemonic on the m/44'/60'/0'/0/0 path gives the address and the words
        // the screens are compared against.
        WalletInfo wallet = wallets.importMnemonic(words, "password1", "m/44'/60'/0'/0/0");
        WalletAccount account = WalletAccount.fromWallet(wallet);
        // encryptRandom fills strRandom, which the end of the flow must clear again.
        account.encryptRandom("password1");
        account.save();
        assertNotNull(account.strRandom);
        String address = wallet.getAddress();

        // Prepare: the password is checked against the key store.
        Intent intent = new Intent(App.getInstance(), PrepareBackupMnemonicActivity.class)
                .putExtra("address", address).putExtra("mnemonic_array", words.toArray(new String[0]));
        PrepareBackupMnemonicActivity prepare = Robolectric.buildActivity(PrepareBackupMnemonicActivity.class, intent).setup().get();
        click(prepare.findViewById(R.id.btn_backup_mnemonic));
        ((EditText) dialog().findViewById(android.R.id.edit)).setText("password9");
        click(dialog().findViewById(android.R.id.button1));
        assertEquals(prepare.getString(R.string.backup_error_password), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(prepare).getNextStartedActivity());
        click(prepare.findViewById(R.id.btn_backup_mnemonic));
        ((EditText) dialog().findViewById(android.R.id.edit)).setText("password1");
        click(dialog().findViewById(android.R.id.button1));
        // The right password starts the backup screen and finishes the prepare screen.
        assertTrue(prepare.isFinishing());

        // Backup: a warning, then the words as tags.
        BackupMnemonicActivity backup = Robolectric.buildActivity(BackupMnemonicActivity.class,
                shadowOf(prepare).getNextStartedActivity()).setup().get();
        // The backup screen opens with a warning dialog already showing, and lists the words as
        // tags in order.
        assertTrue(dialog().isShowing());
        assertTrue(dialogTexts().contains(backup.getString(R.string.backup_dialog_message)));
        assertEquals(words, tagTexts(backup.mnemonicTagView));
        click(backup.findViewById(R.id.btn_backup_mnemonic_next));

        // Verify: a wrong order gives the error dialog; a removed tag can be picked again.
        VerifyMnemonicActivity verify = Robolectric.buildActivity(VerifyMnemonicActivity.class,
                shadowOf(backup).getNextStartedActivity()).setup().get();
        assertEquals(12, verify.selectTagView.getTags().size());
        // Words 1 and 0 are picked swapped and the other ten in order, so all twelve are entered
        // but the order is wrong.
        pick(verify.selectTagView, words.get(1));
        pick(verify.selectTagView, words.get(0));
        for (String word : words.subList(2, 12)) pick(verify.selectTagView, word);
        assertEquals(words.size(), verify.inputTagView.getTags().size());
        click(verify.findViewById(R.id.btn_backup_mnemonic_next));
        assertTrue(dialogTexts().contains(verify.getString(R.string.backup_mnemonic_verify_dialog_error_input)));
        click(dialog().findViewById(android.R.id.button1));

        while (verify.inputTagView.getChildCount() > 0) click(verify.inputTagView.getChildAt(0));
        for (String word : words) pick(verify.selectTagView, word);
        assertEquals(words, tagTexts(verify.inputTagView));
        click(verify.findViewById(R.id.btn_backup_mnemonic_next));
        // The correct order brings up the dialog offering to remove the mnemonic; it is kept so
        // its button can be clicked later.
        Dialog remove = dialog();
        assertTrue(dialogTexts().contains(verify.getString(R.string.backup_mnemonic_verify_dialog_remove_message)));

        Listener listener = new Listener();
        // The listener is registered only around the confirm click, so it sees the post from that
        // click and is not left on the shared bus.
        App.getEventBus().register(listener);
        click(remove.findViewById(android.R.id.button1));
        App.getEventBus().unregister(listener);
        assertEquals(address, listener.got.getAddress());
        assertNull(WalletAccount.findByAddress(address).strRandom);
        assertTrue(verify.isFinishing());
    }
}
