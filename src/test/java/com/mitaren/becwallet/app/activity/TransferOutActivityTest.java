/*
 * Tests the send screen end to end. open makes key 2 current with favourites and waits for the fee
 * labels; send steps through next, the confirm sheet and the password dialog; sent reads the
 * started TransferDetailActivity and checks the local record. The ETH and token tests compare node
 * balances before and after. The input test runs a table of bad entries and checks each toast,
 * then tries an empty and a wrong password.
 */
package com.mitaren.becwallet.app.activity;

import static com.mitaren.becwallet.app.activity.TestWallet.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import bec.wallet.app.R;

import com.google.zxing.client.android.CaptureActivity;
import com.mitaren.becwallet.AbstractWallet;
import com.mitaren.becwallet.app.App;
import com.mitaren.becwallet.keystore.EthClient;
import com.mitaren.http.bean.TransactionBean;
import com.mitaren.http.net.ApiClient;
import com.mitaren.storage.bean.WalletAccount;

import java.math.BigInteger;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Send ETH, send an ERC-20 token, and the send screen's input checks. */
@RunWith(RobolectricTestRunner.class)
public class TransferOutActivityTest {
    /**
     * The address TestWallet derives from private key 2.
     */
    private static final String KEY2 = "0x2b5ad5c4795c026514f8317c7a215e218dccd6cf";

    /**
     * Key 2 is made current with its favourites before the screen is built; EXT_SYMBOL names the
     * token to send.
     */
    private static Activity open(String symbol) throws Exception {
        TestWallet.current("2", true);
        Intent intent = new Intent(App.getInstance(), TransferOutActivity.class)
                .putExtra("EXT_WALLET_ADDRESS", KEY2).putExtra("EXT_SYMBOL", symbol);
        // The slow-fee label first holds a text containing "0.00006 ", and the wait below ends
        // once it no longer does.
        final Activity activity = Robolectric.buildActivity(TransferOutActivity.class, intent).setup().get();
        // the node's gas estimate (2 x 21000 for ETH) reaches the fee labels
        waitFor(() -> !text(activity, R.id.transferout_radio_slow).contains("0.00006 "));
        return activity;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Overwrites both fields, so each input case starts from its own address and amount.
     */
    private static void fill(Activity a, String to, String amount) {
        ((EditText) a.findViewById(R.id.transfer_out_edit_address)).setText(to);
        ((EditText) a.findViewById(R.id.transferout_edit_amount)).setText(amount);
    }

    /** Next, confirm on the sheet, then the password dialog. */
    private static void send(Activity a, String password) {
        // Each step opens the next dialog, so the latest-dialog lookups depend on this order;
        // button1 is the dialog's positive button.
        a.findViewById(R.id.transfer_out_bt_next).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.transfer_out_bt_confirm).performClick();
        Dialog pwd = ShadowDialog.getLatestDialog();
        ((EditText) pwd.findViewById(android.R.id.edit)).setText(password);
        pwd.findViewById(android.R.id.button1).performClick();
    }

    private static TransactionBean sent(Activity a) throws Exception {
        // peek leaves the intent in place while polling, and getNextStartedActivity then consumes
        // it.
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(TransferDetailActivity.class.getName(), detail.getComponent().getClassName());
        String hash = new JSONObject(detail.getStringExtra("EXT_TRANSACTION_JSON")).getString("tx_hash");
        TransactionBean local = TransactionBean.findByHash(hash);
        // A fresh send is stored with tx_type 1 and status 0.
        assertEquals(1, local.tx_type);
        assertEquals(0, local.status);
        return local;
    }

    private static BigInteger eth(String address) {
        return AbstractWallet.getInstance(App.getInstance(), null).getEthClient(address).getBalance(address);
    }

    @Test
    public void sendsEtherToScannedAddress() throws Exception {
        String to = "0x00000000000000000000000000000000000000e1";
        BigInteger before = eth(KEY2), toBefore = eth(to);
        Activity a = open("ETH");
        a.findViewById(R.id.titlebar_right).performClick();
        Intent scan = shadowOf(a).getNextStartedActivity();
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
        shadowOf(a).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", to));
        waitFor(() -> text(a, R.id.transfer_out_edit_address).equals(to));
        ((EditText) a.findViewById(R.id.transferout_edit_amount)).setText("0.5");
        ((EditText) a.findViewById(R.id.transfer_out_edit_notes)).setText("rent");
        send(a, TestWallet.PASSWORD);
        TransactionBean local = sent(a);
        assertEquals(to, local.to);
        assertEquals("500000000000000000", local.value);
        // Ids are kept in one string with a "|" on each side, so id 1 can't match inside 11.
        assertTrue(WalletAccount.findByAddress(KEY2).findToken("ETH", true).transactionLocalIds.contains("|" + local._id + "|"));
        // the node moved 0.5 ETH and charged 21000 gas at the recommended slow price (1 gwei)
        assertEquals(toBefore.add(new BigInteger("500000000000000000")), eth(to));
        // 0.5 ETH is 500000000000000000 wei, and 21000 gas at 1000000000 wei adds 21000000000000,
        // giving 500021000000000000 in total.
        assertEquals(before.subtract(new BigInteger("500021000000000000")), eth(KEY2));
        // create_extension gave the server the memo
        Map<String, String> p = ApiClient.buildCommonParams();
        p.put("chain_addr", KEY2);
        p.put("chain_type", "2");
        p.put("tx_hash", local.tx_hash);
        // The memo reaches the server after the send, so the check polls until the API returns it
        // for this hash on chain_type 2.
        waitFor(() -> "rent".equals(ApiClient.getWalletApi().getTransactionShow(p).execute().body().transaction.memo));
    }

    @Test
    public void sendsTokenThroughItsContract() throws Exception {
        String to = "0x00000000000000000000000000000000000000e2";
        EthClient ec = AbstractWallet.getInstance(App.getInstance(), null).getEthClient(KEY2);
        // The token's contract address; token balances are asked for with holder addresses written
        // without 0x.
        String contract = "0xbec0000000000000000000000000000000000001";
        BigInteger before = ec.getTokenBalance(contract, KEY2.substring(2));
        Activity a = open("BEC");
        a.findViewById(R.id.transfer_out_bt_contacts).performClick();
        Intent pick = shadowOf(a).getNextStartedActivity();
        assertEquals(ContactActivity.class.getName(), pick.getComponent().getClassName());
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("EXT_RETURN_CONTACT_ADDRESS", to));
        // Checked at once, unlike the scan result, which the test waits for.
        assertEquals(to, text(a, R.id.transfer_out_edit_address));
        ((EditText) a.findViewById(R.id.transferout_edit_amount)).setText("12");
        send(a, TestWallet.PASSWORD);
        TransactionBean local = sent(a);
        assertEquals("BEC", local.token_symbol);
        // 12 tokens at 18 decimals is 12000000000000000000 base units, taken from the sender.
        assertEquals(before.subtract(new BigInteger("12000000000000000000")), ec.getTokenBalance(contract, KEY2.substring(2)));
        // Exact equality, so the recipient must start with none of the token.
        assertEquals(new BigInteger("12000000000000000000"), ec.getTokenBalance(contract, to.substring(2)));
    }

    @Test
    public void inputChecksStopWithTheirMessage() throws Exception {
        Activity a = open("ETH");
        String good = "0x00000000000000000000000000000000000000e3";
        // Columns are address, amount, gas price and gas, then the expected message; a null gas
        // price leaves the advanced box unchecked. A price of 1.5 is refused, while 2 gets through
        // to the gas check.
        Object[][] cases = {
                {good, "abc", null, null, R.string.invalid_amount},
                {good, "1000000", null, null, R.string.insufficient_balance},
                {good, "0.1", "1.5", "21000", R.string.invalid_customize_gasprice},
                {good, "0.1", "2", "x", R.string.invalid_customize_gas},
                {"0x12", "0.1", null, null, R.string.invalid_receiver_address},
        };
        for (Object[] c : cases) {
            fill(a, (String) c[0], (String) c[1]);
            ((android.widget.CheckBox) a.findViewById(R.id.transfer_out_ckb_advance)).setChecked(c[2] != null);
            if (c[2] != null) {
                ((EditText) a.findViewById(R.id.transferout_edit_gas_price)).setText((String) c[2]);
                ((EditText) a.findViewById(R.id.transferout_edit_gas)).setText((String) c[3]);
            }
            a.findViewById(R.id.transfer_out_bt_next).performClick();
            // Only the latest toast is compared, so each case must raise its own message on this
            // tap.
            assertEquals(a.getString((Integer) c[4]), ShadowToast.getTextOfLatestToast());
        }
        fill(a, good, "0.1");
        // An empty password is answered by the please_input_password toast.
        send(a, "");
        assertEquals(a.getString(R.string.please_input_password), ShadowToast.getTextOfLatestToast());
        // a wrong password fails the key store's signing and says so
        send(a, "wrong password");
        // String.valueOf turns a missing message into "null", which keeps the poll going until the
        // error text arrives.
        waitFor(() -> a.getString(R.string.trans_out_password_error).equals(
                String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
    }
}
