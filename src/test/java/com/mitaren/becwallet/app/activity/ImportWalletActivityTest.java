/*
 * Imports wallets through the three pager pages of ImportWalletActivity (mnemonic, keystore JSON
 * and private key) and checks each against an address derived independently with bitcoinj and
 * web3j. page switches the pager and finds the attached fragment, and agree ticks its terms box.
 * imported checks the finished screen, the stored account, the key store and the create_wallets
 * record. The scan button's result is routed to whichever page is shown.
 */
package com.mitaren.becwallet.app.activity;

import static com.mitaren.becwallet.app.activity.Screens.click;
import static com.mitaren.becwallet.app.activity.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import bec.wallet.app.R;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.zxing.client.android.CaptureActivity;
import com.mitaren.becwallet.AbstractWallet;
import com.mitaren.becwallet.app.fragment.ImportKeystoreFragment;
import com.mitaren.becwallet.app.fragment.ImportMnemonicFragment;
import com.mitaren.becwallet.app.fragment.ImportPrivateKeyFragment;
import com.mitaren.storage.bean.KVBean;
import com.mitaren.storage.bean.WalletAccount;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bitcoinj.crypto.ChildNumber;
import org.bitcoinj.crypto.DeterministicKey;
import org.bitcoinj.crypto.HDKeyDerivation;
import org.bitcoinj.crypto.MnemonicCode;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.web3j.crypto.ECKeyPair;
import org.web3j.crypto.Keys;
import org.web3j.crypto.Wallet;

/** Import from mnemonic, keystore JSON, private key; the scan button. */
@RunWith(RobolectricTestRunner.class)
public class ImportWalletActivityTest {
    /**
     * A valid 12-word mnemonic used for every mnemonic import and for the expected addresses.
     */
    private static final String WORDS = "legal winner thank year wave sausage worth useful legal winner thank yellow";
    private ImportWalletActivity screen;

    @Before
    public void open() {
        Screens.setUp();
        screen = Robolectric.buildActivity(ImportWalletActivity.class).setup().get();
        // Idling lets the pager attach its fragments before a test looks for them.
        Screens.idle();
    }

    /**
     * Selects the page at index, idles, then returns the attached fragment of the given type,
     * failing with AssertionError if none is attached.
     */
    private <T extends Fragment> T page(int index, Class<T> type) {
        screen.importViewPager.setCurrentItem(index);
        Screens.idle();
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError(type);
    }

    private static void agree(Fragment page) {
        // The first child of the terms_import group is the box that enables the import button.
        click(((ViewGroup) page.getView().findViewById(R.id.terms_import)).getChildAt(0));
    }

    /**
     * Derives the expected address from WORDS with an empty passphrase; the first three indices
     * are hardened, so derived(44, 60, 0, 0, 0) is m/44'/60'/0'/0/0 and derived(44, 60, 0, 0) is
     * m/44'/60'/0'/0.
     */
    private static String derived(int... path) {
        DeterministicKey key = HDKeyDerivation.createMasterPrivateKey(MnemonicCode.toSeed(Arrays.asList(WORDS.split(" ")), ""));
        for (int i = 0; i < path.length; i++) key = HDKeyDerivation.deriveChildKey(key, new ChildNumber(path[i], i < 3));
        return "0x" + Keys.getAddress(ECKeyPair.create(key.getPrivKey()));
    }

    private static String keyAddress(String key) {
        return "0x" + Keys.getAddress(ECKeyPair.create(new BigInteger(key, 16)));
    }

    /**
     * source is the last number in the create_wallets entry: 2 for a mnemonic, 3 for a keystore, 4
     * for a private key, and the entry is awaited because it is written later. The account's name
     * is the random-name string followed by an underscore.
     */
    private void imported(String address, String password, int source) throws Exception {
        assertTrue(screen.isFinishing());
        WalletAccount account = WalletAccount.findByAddress(address);
        assertTrue(account.walletName.startsWith(screen.getString(R.string.wallet_import_random_name) + "_"));
        assertTrue(AbstractWallet.getInstance(null, null).exportKeystore(address, password).contains(address.substring(2)));
        assertTrue(Screens.await(() -> KVBean.getString("create_wallets", "").contains(address + ":2:" + source + ",")));
    }

    private void toast(int message) {
        assertEquals(screen.getString(message), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Opens the path dialog, checks the radio button with id choice, confirms, and returns the
     * path label the page then shows.
     */
    private String choosePath(ImportMnemonicFragment page, int choice) {
        click(page.getView().findViewById(R.id.relayout_import_path));
        Dialog dialog = Screens.dialog();
        ((RadioGroup) dialog.findViewById(R.id.radio_group_path)).check(choice);
        click(dialog.findViewById(R.id.btn_dialog_ok));
        return page.mnemonicPathView.getText().toString();
    }

    /**
     * Fills the mnemonic page in full, path first, and submits.
     */
    private void importWords(int pathChoice, String words) {
        ImportMnemonicFragment page = page(0, ImportMnemonicFragment.class);
        choosePath(page, pathChoice);
        agree(page);
        type(page.mnemonicEdit, words);
        type(page.passwordEdit, "password1");
        type(page.pwdConfirmEdit, "password1");
        type(page.pwdTipEdit, "tip");
        click(page.importWalletButton);
    }

    @Test
    public void importsMnemonicOnEachPath() throws Exception {
        ImportMnemonicFragment page = page(0, ImportMnemonicFragment.class);
        List<String> shown = new ArrayList<>();
        // Choices 0 to 5 give six labels; all use m/44'/60'/0'/0/0 except Enjin, which stops at
        // m/44'/60'/0'/0.
        for (int i = 0; i < 6; i++) shown.add(choosePath(page, i));
        assertEquals(Arrays.asList("m/44'/60'/0'/0/0-Default", "m/44'/60'/0'/0/0-imToken", "m/44'/60'/0'/0/0-Jaxx",
                "m/44'/60'/0'/0-Enjin", "m/44'/60'/0'/0/0-metaMask", "m/44'/60'/0'/0/0-SafeToken"), shown);

        importWords(0, WORDS);
        imported(derived(44, 60, 0, 0, 0), "password1", 2);
        assertEquals("tip", WalletAccount.findByAddress(derived(44, 60, 0, 0, 0)).passwordTip);

        // words pasted with double spaces and line breaks
        open();
        // Doubled spaces and a line break between words are accepted; choice 3, Enjin, yields the
        // four-level address.
        importWords(3, WORDS.replace(" ", "  ").replace("year ", "year\n"));
        imported(derived(44, 60, 0, 0), "password1", 2);

        // The same words on a path already imported are refused.
        open();
        // Choice 5 uses the same m/44'/60'/0'/0/0 path as the first import and so gives the same
        // address. It is refused with the import error, and the screen stays open.
        importWords(5, WORDS);
        toast(R.string.wallet_import_error);
        assertFalse(screen.isFinishing());
    }

    @Test
    public void importsKeystoreWithItsPassword() throws Exception {
        String key = "8da4ef21b864d2cc526dbdb2a120bd2874c36c9d0a1fb7f8c63d7f7a8b41de8f";
        // web3j builds the keystore JSON under store-pass with scrypt n 512 and p 1.
        String json = new ObjectMapper().writeValueAsString(Wallet.create("store-pass", ECKeyPair.create(new BigInteger(key, 16)), 512, 1));
        ImportKeystoreFragment page = page(1, ImportKeystoreFragment.class);
        agree(page);
        type(page.keystoreEdit, json);
        type(page.keystorePwdEdit, "wrong-pass");
        click(page.importButton);
        // A wrong keystore password gets its own message and stores no account.
        toast(R.string.wallet_import_password_error);
        assertNull(WalletAccount.findByAddress(keyAddress(key)));

        type(page.keystorePwdEdit, "store-pass");
        click(page.importButton);
        imported(keyAddress(key), "store-pass", 3);
    }

    @Test
    public void importsPrivateKey() throws Exception {
        String key = "c87509a1c067bbde78beb793e6fa76530b6382a4c0241e5e4a9ec0a0f44dc0d3";
        ImportPrivateKeyFragment page = page(2, ImportPrivateKeyFragment.class);
        agree(page);
        type(page.privateKeyEdit, key);
        type(page.passwordEdit, "password2");
        type(page.passwordConfirmEdit, "password2");
        click(page.importWalletButton);
        // A private key without 0x imports with source 4.
        imported(keyAddress(key), "password2", 4);
    }

    @Test
    public void scanFillsTheShownForm() {
        ImportMnemonicFragment words = page(0, ImportMnemonicFragment.class);
        scan(WORDS);
        assertEquals(WORDS, words.mnemonicEdit.getText().toString());
        ImportPrivateKeyFragment key = page(2, ImportPrivateKeyFragment.class);
        scan("abc123");
        assertEquals("abc123", key.privateKeyEdit.getText().toString());
    }

    private void scan(String code) {
        click(screen.findViewById(R.id.titlebar_right));
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        // The scan request uses code 1112; the capture intent carries SCAN_RESULT, so confirming
        // returns that text.
        assertEquals(1112, request.requestCode);
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class,
                request.intent.putExtra(CaptureActivity.SCAN_RESULT, code)).setup().get();
        click(capture.findViewById(android.R.id.button1));
        // Delivering the capture result to the import screen fills the field of the page currently
        // shown.
        shadowOf(screen).receiveResult(request.intent, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
    }

    @Test
    public void formChecks() {
        ImportMnemonicFragment words = page(0, ImportMnemonicFragment.class);
        // The import button is disabled until the terms box is ticked.
        assertFalse(words.importWalletButton.isEnabled());
        agree(words);
        assertTrue(words.importWalletButton.isEnabled());
        // Each row pairs with mnemonicMessages. Empty and 11-word input fail the mnemonic check,
        // pass123 the password check and a mismatch the confirm check. A 12-word list ending in
        // the unknown word zzzz passes the form but fails at import.
        String[][] mnemonicCases = {
                {"", "password1", "password1"},
                {"legal winner thank year wave sausage worth useful legal winner thank", "password1", "password1"},
                {WORDS, "pass123", "pass123"},
                {WORDS, "password1", "password2"},
                {"legal winner thank year wave sausage worth useful legal winner thank zzzz", "password1", "password1"},
        };
        int[] mnemonicMessages = {R.string.wallet_import_warn_mnemonic, R.string.wallet_import_warn_mnemonic,
                R.string.wallet_create_warn_pwd, R.string.wallet_create_warn_diff, R.string.wallet_import_error};
        for (int i = 0; i < mnemonicCases.length; i++) {
            type(words.mnemonicEdit, mnemonicCases[i][0]);
            type(words.passwordEdit, mnemonicCases[i][1]);
            type(words.pwdConfirmEdit, mnemonicCases[i][2]);
            click(words.importWalletButton);
            toast(mnemonicMessages[i]);
        }

        ImportKeystoreFragment store = page(1, ImportKeystoreFragment.class);
        agree(store);
        click(store.importButton);
        toast(R.string.wallet_import_keystore_warn_keystore);
        // Both an empty field and {}, which holds no key data, get the keystore warning.
        type(store.keystoreEdit, "{}");
        click(store.importButton);
        toast(R.string.wallet_import_keystore_warn_keystore);

        ImportPrivateKeyFragment key = page(2, ImportPrivateKeyFragment.class);
        agree(key);
        click(key.importWalletButton);
        toast(R.string.wallet_import_private_warn);
        type(key.privateKeyEdit, "0x8e3e7e64b36104777720a2a48f6a635b87153a8564efeeaed8e5613760b7ddc7");
        type(key.passwordEdit, "pass123");
        click(key.importWalletButton);
        toast(R.string.wallet_create_warn_pwd);
        type(key.passwordEdit, "password1");
        type(key.passwordConfirmEdit, "password2");
        click(key.importWalletButton);
        toast(R.string.wallet_create_warn_diff);
        // The key's format is left to the key store: a "0x" prefix fails there.
        type(key.passwordConfirmEdit, "password1");
        click(key.importWalletButton);
        toast(R.string.wallet_import_error);

        // None of the refused attempts stored an account or closed the screen.
        assertEquals(0, WalletAccount.findAll().length);
        assertFalse(screen.isFinishing());
    }
}
