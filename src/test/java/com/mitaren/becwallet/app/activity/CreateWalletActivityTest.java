/*
 * Fills the create-wallet form through the Screens helpers and checks two outcomes. On success a
 * key store entry, a WalletAccount and the backup screen result. On a refused form nothing is
 * stored.
 */
package com.mitaren.becwallet.app.activity;

import static com.mitaren.becwallet.app.activity.Screens.click;
import static com.mitaren.becwallet.app.activity.Screens.type;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import bec.wallet.app.R;

import com.mitaren.becwallet.AbstractWallet;
import com.mitaren.storage.bean.KVBean;
import com.mitaren.storage.bean.WalletAccount;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Create a wallet with a mnemonic. */
@RunWith(RobolectricTestRunner.class)
public class CreateWalletActivityTest {
    private CreateWalletActivity screen;

    @Before
    public void open() {
        Screens.setUp();
        screen = Robolectric.buildActivity(CreateWalletActivity.class).setup().get();
    }

    /**
     * Types the name, password, confirmation and a fixed hint; the button also needs the terms
     * box.
     */
    private void fill(String name, String pwd, String confirm) {
        type(screen.walletNameEdit, name);
        type(screen.walletPwdEdit, pwd);
        type(screen.walletPwdConfirmEdit, confirm);
        type(screen.walletPwdTipEdit, "my hint");
    }

    @Test
    public void createsKeyStoreEntryAccountAndOpensBackup() throws Exception {
        // The name is given with surrounding spaces and stored trimmed as Alice.
        fill(" Alice ", "password1", "password1");
        assertFalse(screen.createWalletButton.isEnabled());
        // Create stays disabled until the terms image_check is clicked.
        click(screen.findViewById(R.id.image_check));
        click(screen.createWalletButton);

        Intent backup = shadowOf(screen).getNextStartedActivity();
        assertEquals(PrepareBackupMnemonicActivity.class.getName(), backup.getComponent().getClassName());
        String address = backup.getStringExtra("address");
        // The backup screen receives the new address and the 12 words under address and
        // mnemonic_array.
        String[] words = backup.getStringArrayExtra("mnemonic_array");
        assertEquals(12, words.length);
        assertTrue(screen.isFinishing());

        WalletAccount account = WalletAccount.findByAddress(address);
        assertEquals("Alice", account.walletName);
        assertEquals("my hint", account.passwordTip);
        // The stored entropy decrypts with the password back to the words shown for backup.
        AbstractWallet wallet = AbstractWallet.getInstance(null, null);
        // decryptRandom turns the stored strRandom back into entropy, and toMnemonic maps it to
        // the same words.
        assertArrayEquals(words, wallet.toMnemonic(account.decryptRandom("password1")).toArray());
        // The key store holds the account under the password.
        assertTrue(wallet.exportKeystore(address, "password1").contains(address.substring(2)));
        // The create_wallets record is written later, so await polls for it; the entry reads the
        // address, then 2, then 1 for a created wallet, ended by a comma.
        assertTrue(Screens.await(() -> KVBean.getString("create_wallets", "").contains(address + ":2:1,")));
    }

    /**
     * Fills the form, clicks create and expects message as the latest toast; the name and password
     * label a failure.
     */
    private void refused(String name, String pwd, String confirm, int message) {
        fill(name, pwd, confirm);
        click(screen.createWalletButton);
        assertEquals(name + "/" + pwd, screen.getString(message), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void nameAndPasswordChecks() {
        click(screen.findViewById(R.id.image_check));
        refused("  ", "password1", "password1", R.string.wallet_create_warn_name);
        // A 21-character name is refused like a blank one; passwords of 7 and 21 characters are
        // refused, while password1, with 9, passes in the success test.
        refused("123456789012345678901", "password1", "password1", R.string.wallet_create_warn_name);
        refused("Bob", "pass123", "pass123", R.string.wallet_create_warn_pwd);
        refused("Bob", "123456789012345678901", "123456789012345678901", R.string.wallet_create_warn_pwd);
        refused("Bob", "password1", "password2", R.string.wallet_create_warn_diff);
        // No refusal starts the backup screen or stores an account.
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertEquals(0, WalletAccount.findAll().length);

        // The terms box toggles the button off again.
        click(screen.findViewById(R.id.image_check));
        assertFalse(screen.createWalletButton.isEnabled());
    }
}
