/*
 * Sends ether or a token from one wallet account. It reads the amount, recipient, memo and fee
 * choice, shows a confirmation sheet, asks for the password, then builds, signs and broadcasts the
 * transaction on a worker thread. At start it shows default fee prices, swaps in server
 * recommendations when they arrive, and estimates gas in the background to set the limit.
 * validateAndConfirm fills the shared fields that the sheet, sendTransaction and
 * buildTransactionBean read later, so it must run first. Once a hash returns, the transfer is
 * saved, reported to the server and opened on the detail screen.
 */
package com.mitaren.becwallet.app.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import bec.wallet.app.R;

import butterknife.InjectView;

import retrofit2.Call;
import retrofit2.Response;

import com.mitaren.becwallet.AbstractWallet;
import com.mitaren.becwallet.app.BaseTitleActivity;
import com.mitaren.becwallet.app.helper.DialogHelper;
import com.mitaren.becwallet.app.exception.TransactionException;
import com.mitaren.becwallet.app.log.AppLogger;
import com.mitaren.becwallet.keystore.EthClient;
import com.mitaren.becwallet.keystore.exception.WrongPasswordException;
import com.mitaren.http.api.WalletApi;
import com.mitaren.http.bean.FeeBean;
import com.mitaren.http.bean.TransactionBean;
import com.mitaren.http.net.ApiCallback;
import com.mitaren.http.net.ApiClient;
import com.mitaren.storage.bean.Token;
import com.mitaren.storage.bean.WalletAccount;
import com.mitaren.thread.ThreadHelper;
import com.mitaren.util.TextUtil;
import com.mitaren.util.ToastUtil;
import com.google.zxing.client.android.CaptureActivity;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Map;

import org.ethereum.geth.Transaction;
import org.json.JSONStringer;
import org.web3j.utils.Convert;

import com.uikit.dialog.input.callback.InputDialogCallback;


public class TransferOutActivity extends BaseTitleActivity {

    /**
     * Opens the screen for the given wallet address and token symbol; onCreate reads these two
     * extra keys back.
     */
    public static void start(Context context, String walletAddress, String tokenSymbol) {
        Intent intent = new Intent(context, TransferOutActivity.class);
        intent.putExtra("EXT_WALLET_ADDRESS", walletAddress);
        intent.putExtra("EXT_SYMBOL", tokenSymbol);
        context.startActivity(intent);
    }

    /**
     * Gas limit used until an estimate arrives, and also for the estimation request itself. With a
     * price of 2,000,000,000 wei it gives a fee of 0.00012 ether.
     */
    private static final BigInteger DEFAULT_GAS_LIMIT = new BigInteger("60000", 10);

    private String symbol;
    private WalletAccount walletAccount;
    private Token token;

    @InjectView(R.id.transferout_radio_slow)
    public RadioButton feeLowRadio;
    @InjectView(R.id.transferout_radio_medium)
    public RadioButton feeAverageRadio;
    @InjectView(R.id.transferout_radio_fast)
    public RadioButton feeFastRadio;
    @InjectView(R.id.transfer_out_bt_next)
    public Button nextButton;

    /**
     * Balance in ether units, derived from the token's wei balance; validateAndConfirm compares
     * the entered amount with it.
     */
    private double balance;
    private String fromAddress;
    private String toAddress;
    /**
     * Set by validateAndConfirm only after a successful parse, and read later to compute the value
     * in wei.
     */
    private double amount = 0;
    private String memo;

    /**
     * Gas prices in wei for the three speed options. updateFeeOptions sets all three, first with
     * defaults and then with server values.
     */
    private BigDecimal slowFee = null;
    private BigDecimal averageFee = null;
    private BigDecimal fastFee = null;

    /**
     * Read from the advanced inputs only when that checkbox is ticked; otherwise they keep earlier
     * values and are not used.
     */
    private BigDecimal customGasPrice = null;
    private BigDecimal customGasLimit = null;

    /**
     * selectedGasPrice is the speed option picked at validation time. gasLimit starts at the
     * default and is replaced by twice the gas estimate.
     */
    private BigDecimal selectedGasPrice = null;
    private BigDecimal gasLimit = new BigDecimal(DEFAULT_GAS_LIMIT);

    /**
     * Shared by the contacts and next buttons. Request code 200 is matched in onActivityResult to
     * fill the address field.
     */
    private View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.transfer_out_bt_contacts:
                    ContactActivity.start(TransferOutActivity.this, 200);
                    break;
                case R.id.transfer_out_bt_next:
                    validateAndConfirm();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        symbol = intent.getStringExtra("EXT_SYMBOL");
        // A missing or unknown wallet address ends the screen before any layout is set.
        walletAccount = WalletAccount.findByAddress(intent.getStringExtra("EXT_WALLET_ADDRESS"));

        if (walletAccount == null) {
            finish();
            return;
        }

        token = walletAccount.findToken(symbol, true);

        // Both the token record and its inner token data are required, because the fee request,
        // the gas estimate and the transfer all read token.token fields.
        if (token == null || token.token == null) {
            ToastUtil.showToast(R.string.invalid_token_address);
            finish();
            return;
        }

        setContentView(R.layout.activity_transferout);
        setTitle(String.format(getResources().getString(R.string.s_transfer_out_formatter), symbol));

        findViewById(R.id.transfer_out_bt_contacts).setOnClickListener(buttonClickListener);
        findViewById(R.id.transfer_out_bt_next).setOnClickListener(buttonClickListener);

        CheckBox ckbAdvance = (CheckBox)findViewById(R.id.transfer_out_ckb_advance);
        // Ticking advanced swaps the speed radios for the custom gas inputs. The same checkbox is
        // read again when validating, sending and building the record, to choose which price and
        // limit apply.
        ckbAdvance.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                if (checked) {
                    findViewById(R.id.transferout_container_normal).setVisibility(View.GONE);
                    findViewById(R.id.transferout_container_advance).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.transferout_container_normal).setVisibility(View.VISIBLE);
                    findViewById(R.id.transferout_container_advance).setVisibility(View.GONE);
                }
            }
        });

        // Default prices in wei, so the labels have values before the fee request answers. With
        // the 60000 limit, slow shows 0.00006. This must follow setContentView because it writes
        // the radio texts.
        updateFeeOptions("1000000000", "2000000000", "20000000000");

        WalletApi walletApi = ApiClient.getWalletApi();
        Map<String, String> params = ApiClient.buildCommonParams();
        params.put("chain_addr", walletAccount.walletAddress);
        params.put("chain_type", token.token == null ? Integer.toString(2) : String.valueOf(token.token.chain_type));
        params.put("token_id", String.valueOf(token.token.tokenId));

        walletApi.getFeeRecommended(params).enqueue(new ApiCallback<FeeBean>() {
            @Override
            public void onSuccess(final FeeBean response, boolean recoverable) {
                // If the callback marks the data as not recoverable, the defaults stay. Otherwise
                // the recommended prices replace all three and the labels are redrawn on the UI
                // thread, since that touches views.
                if (!recoverable) {
                    AppLogger.info("reqRecommendFee: no data");
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateFeeOptions(response.safe_low, response.average, response.fastest);
                    }
                });
            }

            @Override
            public void onError(Call<FeeBean> call, Throwable t, Response response, int recoverable) {
                // Errors are only logged, and the default prices remain.
                AppLogger.debug(recoverable);
            }
        });

        // Gas estimation runs on the worker thread because it calls the Ethereum client. Any
        // failure is printed and gasLimit stays at the default.
        ThreadHelper.getWorkHandler().post(new Runnable() {
            @Override
            public void run() {
                try {

                    EthClient ethClient = AbstractWallet.getInstance(TransferOutActivity.this, null).getEthClient(walletAccount.walletAddress);

                    Transaction transaction;
                    // A non-empty symbol other than ETH means a token transfer through the token's
                    // contract address. The sample uses a fixed amount, the current slow price and
                    // the default limit, and targets the wallet's own address only to measure gas.
                    if (symbol != null && symbol.length() != 0 && !"ETH".equals(symbol)) {
                        transaction = ethClient.createTokenTransfer(token.token.address, walletAccount.walletAddress, new BigInteger("5000000000000000"), slowFee.toBigInteger(), DEFAULT_GAS_LIMIT);
                    } else {
                        // Create a transaction
                        transaction = ethClient.newTransaction(walletAccount.walletAddress, new BigInteger("5000000000000000"), slowFee.toBigInteger(), DEFAULT_GAS_LIMIT, null);
                    }

                    final BigInteger estimatedGas = ethClient.estimateGas(walletAccount.walletAddress, transaction);

                    AppLogger.debug("estimateGasLimit[%s], to: %s, constract: %s", String.valueOf(estimatedGas), walletAccount.walletAddress, token.token.address);

                    // A null estimate leaves the default limit. Otherwise the update is posted to
                    // the main thread and skipped if the screen is closing.
                    if (estimatedGas != null) {
                        ThreadHelper.getMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                if (!isFinishing()) {
                                    // Use twice the estimate as the gas limit
                                    // For example, an estimate of 30000 gives a limit of 60000.
                                    // updateFeeLabels then redraws all three prices with it.
                                    gasLimit = new BigDecimal(estimatedGas.multiply(BigInteger.valueOf(2L)));
                                    updateFeeLabels(gasLimit);
                                    AppLogger.debug("====== estimateGasLimit "+gasLimit.toPlainString());
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // A null balance counts as zero. For example, a stored balance of 1500000000000000000
        // becomes 1.5.
        if (token.balance == null) {
            balance = 0;
        } else {
            balance = weiToEther(token.balance.toString(10));
        }

        // The label's unit comes from the token, or from the ether string when token data is
        // missing.
        String f_balance = TextUtil.formatDecimalWithSuffix(getString(R.string.balance_s_unit_formatter), balance,
                (token != null && token.token != null) ? token.token.unit : getString(R.string.eth));

        TextView tv = (TextView)findViewById(R.id.transferout_txt_balance);
        tv.setText(f_balance);
    }

    /**
     * Prices arrive as decimal strings in wei; a non-numeric string makes new BigDecimal throw.
     * Each radio label is redrawn with the current gasLimit.
     */
    private void updateFeeOptions(String slowPrice, String averagePrice, String fastPrice) {
        if (isFinishing()) {
            return;
        }

        fastFee = new BigDecimal(fastPrice);
        averageFee = new BigDecimal(averagePrice);
        slowFee = new BigDecimal(slowPrice);

        feeAverageRadio.setText(formatFeeLabel(getString(R.string.s_confirm_in_lt_10_min), averageFee, gasLimit));
        feeFastRadio.setText(formatFeeLabel(getString(R.string.s_confirm_in_lt_5_min), fastFee, gasLimit));
        feeLowRadio.setText(formatFeeLabel(getString(R.string.s_confirm_in_lt_30_min), slowFee, gasLimit));
    }

    /**
     * Keeps the three prices and redraws the labels with the given limit; it is called once the
     * gas estimate is known.
     */
    private void updateFeeLabels(BigDecimal customGasLimits) {
        if (isFinishing()) {
            return;
        }

        feeAverageRadio.setText(formatFeeLabel(getString(R.string.s_confirm_in_lt_10_min), averageFee, customGasLimits));
        feeFastRadio.setText(formatFeeLabel(getString(R.string.s_confirm_in_lt_5_min), fastFee, customGasLimits));
        feeLowRadio.setText(formatFeeLabel(getString(R.string.s_confirm_in_lt_30_min), slowFee, customGasLimits));
    }

    /**
     * The fee is price times limit in wei, converted to ether. For example, 20,000,000,000 ×
     * 60,000 = 1,200,000,000,000,000 wei, shown as 0.0012.
     */
    private static String formatFeeLabel(final String label, BigDecimal gasPrice, BigDecimal gasLimit) {
        BigDecimal feeData = gasPrice.multiply(gasLimit);
        BigDecimal fee = Convert.fromWei(feeData, Convert.Unit.ETHER);
        return TextUtil.formatDecimal(label, fee.doubleValue());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A result with no intent changes nothing.
        if (data == null) {
            return;
        }

        switch (requestCode) {
            // Result from the contact picker started by the contacts button; the returned address
            // fills the recipient field.
            case 200:
                String address = data.getStringExtra("EXT_RETURN_CONTACT_ADDRESS");
                EditText editText = (EditText) findViewById(R.id.transfer_out_edit_address);
                editText.setText(address);
                break;

            // Scanner result. Only RESULT_OK fills the field, and the scanned text is posted to
            // the main looper.
            case 100:
                if (resultCode == RESULT_OK) {
                    final Bundle bundle = data.getExtras();
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            EditText editText = (EditText) findViewById(R.id.transfer_out_edit_address);
                            editText.setText(bundle.getString("SCAN_RESULT"));
                        }
                    });
                }
                break;
        }
    }

    @Override
    protected View createRightButton(ViewGroup parent) {
        // Title-bar scan button; its request code 100 is matched in onActivityResult.
        View rightButton = LayoutInflater.from(this).inflate(R.layout.titlebar_right_scan, parent, false);
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TransferOutActivity.this, CaptureActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivityForResult(intent, 100);
            }
        });

        return rightButton;
    }

    /**
     * Runs on the worker thread posted by showPasswordDialog. The progress dialog is dismissed on
     * the main thread on both success and failure, before onTransactionSent runs or the error
     * alert shows.
     */
    private void sendTransaction(final ProgressDialog progressDialog, String password) {
        try {
            EthClient ethClient = AbstractWallet.getInstance(this, null).getEthClient(walletAccount.walletAddress);

            // The amount goes through its decimal string to wei. For example, 0.25 gives "0.25"
            // and then 250000000000000000 wei.
            BigInteger amountWei = Convert.toWei(String.valueOf(amount), Convert.Unit.ETHER).toBigInteger();
            BigInteger gasPrice;
            BigInteger gasLimit;
            // The advanced checkbox chooses between the typed values and the selected speed with
            // the estimated limit, matching what the confirmation sheet showed.
            if (((CheckBox)findViewById(R.id.transfer_out_ckb_advance)).isChecked()) {
                gasPrice = customGasPrice.toBigInteger();
                gasLimit = customGasLimit.toBigInteger();
            } else {
                gasPrice = selectedGasPrice.toBigInteger();
                gasLimit = TransferOutActivity.this.gasLimit.toBigInteger();
            }

            Transaction transaction;
            if (symbol != null && symbol.length() != 0 && !"ETH".equals(symbol)) {
                transaction = ethClient.createTokenTransfer(token.token.address, toAddress, amountWei, gasPrice, gasLimit);
            } else {
                transaction = ethClient.newTransaction(toAddress, amountWei, gasPrice, gasLimit, null);
            }

            // A null transaction becomes a TransactionException, so the alert shows the
            // create-transaction message.
            if (transaction == null) {
                AppLogger.warn("Transaction is null!");
                throw new TransactionException();
            }

            Transaction signedTransaction = ethClient.signTransaction(transaction, password, 1L);
            AppLogger.debug(signedTransaction);
            String hash = ethClient.sendRawTransaction(signedTransaction);

            ThreadHelper.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                }
            });

            // This is still on the worker thread, so saving and reporting happen off the UI
            // thread.
            this.onTransactionSent(hash);

        } catch (Throwable t) {
            AppLogger.error(t);

            // WrongPasswordException and TransactionException map to fixed messages; any other
            // failure shows its own message, which may be null.
            String error = t.getMessage();

            if (t instanceof WrongPasswordException) {
                error = getString(R.string.trans_out_password_error);
            } else if (t instanceof TransactionException) {
                error = getString(R.string.create_transaction_error);
            }

            final String errorText = error;

            ThreadHelper.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }

                    AlertDialog dialog = new AlertDialog.Builder(TransferOutActivity.this).setMessage(errorText)
                            .setCancelable(false).setPositiveButton(R.string.ok, null).create();
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();
                }
            });
        }
    }

    /**
     * Builds the local record for a just-sent outgoing transfer from the fields validateAndConfirm
     * set. Block fields stay empty and status is 0 at send time.
     */
    public TransactionBean buildTransactionBean(String hash) {

        TransactionBean transactionBean = new TransactionBean();
        transactionBean.tx_type = 1;
        // Without token data the record falls back to chain type 2, id 0, an empty symbol and the
        // ether unit.
        transactionBean.chain_type = (token != null && token.token != null) ? token.token.chain_type : 2;
        transactionBean.token_id = (token != null && token.token != null) ? token.token.tokenId : 0;
        transactionBean.token_symbol = (token != null && token.token != null) ? token.token.symbol : "";
        transactionBean.token_unit = (token != null && token.token != null) ? token.token.unit : "ether";
        transactionBean.tx_hash = hash;
        transactionBean.from = walletAccount.walletAddress;
        transactionBean.to = toAddress;
        transactionBean.block_numbder = 0L;
        transactionBean.block_hash = "";
        // Time in seconds; created_at reuses the same value.
        transactionBean.timestamp = System.currentTimeMillis() / 1000L;
        transactionBean.value = Convert.toWei(String.valueOf(amount), Convert.Unit.ETHER).toBigInteger().toString(10);
        transactionBean.decimal = 18;
        // The fee is stored in wei as a plain string with 18 decimals. For example, a custom price
        // of "3" becomes 3E+9, and times a limit of 21000 gives 63000000000000; toPlainString
        // avoids exponent form.
        if (((CheckBox)findViewById(R.id.transfer_out_ckb_advance)).isChecked()) {
            transactionBean.fee = customGasPrice.multiply(customGasLimit).toPlainString();
        } else {
            transactionBean.fee = selectedGasPrice.multiply(gasLimit).toPlainString();
        }
        transactionBean.fee_decimal = 18;
        transactionBean.fee_unit = "ether";
        transactionBean.memo = memo;
        transactionBean.status = 0;
        transactionBean.created_at = transactionBean.timestamp;

        return transactionBean;
    }

    /**
     * A null or empty hash skips saving and reporting, and the main thread then shows the failure
     * alert instead of the detail screen.
     */
    public void onTransactionSent(String hash) {
        TransactionBean transactionBean = null;

        if (hash != null && hash.length() > 0) {
            transactionBean = buildTransactionBean(hash);

            // The saved row id is linked to the token, so its history includes this transfer.
            long id = transactionBean.save();
            token.addTransactionId(id);

            // Report the sent transaction to the server
            WalletApi walletApi = ApiClient.getWalletApi();
            Map<String, String> params = ApiClient.buildCommonParams();
            params.put("chain_addr", walletAccount.walletAddress);
            params.put("token_id", String.valueOf(token.token.tokenId));
            params.put("chain_type", String.valueOf(token != null && token.token != null ? token.token.chain_type : 2));
            params.put("from", fromAddress);
            params.put("to", toAddress);
            params.put("value", Convert.toWei(String.valueOf(amount), Convert.Unit.ETHER).toBigInteger().toString(10));
            params.put("tx_hash", String.valueOf(hash));
            params.put("memo", memo);
            // The report is fire-and-forget: success is ignored and errors are only logged, so
            // navigation does not wait for it.
            walletApi.createTransactionExtension(params).enqueue(new ApiCallback<Void>() {
                @Override
                public void onSuccess(Void response, boolean recoverable) {
                }

                @Override
                public void onError(Call<Void> call, Throwable t, Response response, int recoverable) {
                    AppLogger.debug(recoverable);
                }
            });
        }

        final TransactionBean finalTransactionBean = transactionBean;
        ThreadHelper.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (finalTransactionBean != null) {
                    JSONStringer jsonStringer = new JSONStringer();
                    try {
                        // If serialization fails, the detail screen still opens with whatever JSON
                        // was written.
                        finalTransactionBean.toJson(jsonStringer);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    TransferDetailActivity.start(TransferOutActivity.this, walletAccount.walletAddress, jsonStringer.toString());
                    finish();
                } else {
                    AlertDialog dialog = new AlertDialog.Builder(TransferOutActivity.this)
                        .setMessage(R.string.failed_to_submit_transaction)
                        .setCancelable(false)
                        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        }).create();

                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();
                }
            }
        });
    }


    /**
     * Always scales by 10^18 through the ether unit.
     */
    private double weiToEther(String wei) {
        BigDecimal weiValue = Convert.fromWei(wei, Convert.Unit.ETHER);
        return weiValue.doubleValue();
    }

    /**
     * Checks run in order and stop at the first failure with a toast: amount, balance, custom gas
     * values, then recipient address. Only after these are the fee, memo and dialog prepared.
     * Fields set before a failing check keep their new values.
     */
    private void validateAndConfirm() {
        try {
            EditText editText = (EditText) findViewById(R.id.transferout_edit_amount);
            String txt = editText.getText().toString().trim();
            // Empty or non-numeric text throws and shows the invalid-amount toast.
            amount = Double.parseDouble(txt);
        } catch (Exception ignored) {
            ToastUtil.showToast(R.string.invalid_amount);
            return;
        }

        if (amount > balance) {
            ToastUtil.showToast(R.string.insufficient_balance);
            return;
        }

        if (((CheckBox)findViewById(R.id.transfer_out_ckb_advance)).isChecked()) {
            try {
                // The price must be a whole number; "2.5" or empty text makes BigInteger throw.
                // For example, "3" gives 3E+9, which is 3,000,000,000 wei.
                String txt = ((EditText)findViewById(R.id.transferout_edit_gas_price)).getText().toString().trim();
                // Gas price is entered in gwei; scale -9 turns it into wei
                customGasPrice = new BigDecimal(new BigInteger(txt), -9);
            } catch (Exception ignored) {
                ToastUtil.showToast(R.string.invalid_customize_gasprice);
                return;
            }

            try {
                String txt = ((EditText)findViewById(R.id.transferout_edit_gas)).getText().toString().trim();
                // The limit accepts any decimal text; empty or non-numeric input shows the gas
                // toast.
                customGasLimit = new BigDecimal(txt);
            } catch (Exception ignored) {
                ToastUtil.showToast(R.string.invalid_customize_gas);
                return;
            }
        }

        fromAddress = walletAccount.walletAddress;
        toAddress = ((EditText) findViewById(R.id.transfer_out_edit_address)).getText().toString().trim();
        boolean isAddressValid = AbstractWallet.getInstance(null, null).isValidAddress(toAddress);

        if (!isAddressValid) {
            ToastUtil.showToast(R.string.invalid_receiver_address);
            return;
        }

        // The slow and medium radios are checked by id. Anything else, including no checked radio,
        // uses the fast price.
        if (((RadioButton) findViewById(R.id.transferout_radio_slow)).isChecked()) {
            selectedGasPrice = slowFee;
        } else if (((RadioButton) findViewById(R.id.transferout_radio_medium)).isChecked()) {
            selectedGasPrice = averageFee;
        } else {
            selectedGasPrice = fastFee;
        }

        memo = ((EditText) findViewById(R.id.transfer_out_edit_notes)).getText().toString();

        // Confirming in the sheet leads to the password prompt, and that leads to sendTransaction.
        TransferConfirmDialog confirmDialog = new TransferConfirmDialog(this, new Runnable() {
            @Override
            public void run() {
                showPasswordDialog();
            }
        });

        // These fields must be set before show, because the dialog reads them in onStart.
        confirmDialog.token = token;
        confirmDialog.amount = amount;
        if (((CheckBox)findViewById(R.id.transfer_out_ckb_advance)).isChecked()) {
            confirmDialog.gasPrice = customGasPrice;
            confirmDialog.gasLimit = customGasLimit;
        } else {
            confirmDialog.gasPrice = selectedGasPrice;
            confirmDialog.gasLimit = gasLimit;
        }
        confirmDialog.fromAddress = fromAddress;
        confirmDialog.toAddress = toAddress;
        confirmDialog.memo = memo;

        confirmDialog.setCancelable(false);
        confirmDialog.setCanceledOnTouchOutside(false);
        confirmDialog.show();
    }

    private void showPasswordDialog() {
        // An empty password shows a toast and nothing is sent.
        DialogHelper.showConfirmDialog(this, R.string.wallet_detail_pwd_dialog_title, R.string.wallet_detail_pwd_dialog_hint, true, new InputDialogCallback() {
            @Override
            public void onInput(final String password, View view) {
                if (password.length() < 1) {
                    ToastUtil.showToast(R.string.please_input_password);
                    return;
                }

                // Indeterminate and not cancellable; sendTransaction dismisses it.
                final ProgressDialog progressDialog = ProgressDialog.show(TransferOutActivity.this,
                        null,
                        TransferOutActivity.this.getResources().getString(R.string.submitting_transaction),
                        true,
                        false);
                progressDialog.setCanceledOnTouchOutside(false);

                // Signing and broadcasting run on the worker thread.
                ThreadHelper.getWorkHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        TransferOutActivity.this.sendTransaction(progressDialog, password);
                    }
                });
            }
        });
    }

    /**
     * Bottom sheet that summarises the transfer. The activity fills its fields, and only the
     * confirm button runs the callback.
     */
    private static class TransferConfirmDialog extends Dialog {

        private Runnable onConfirm;
        private Token token;
        private double amount = 0;
        private BigDecimal gasPrice;
        private BigDecimal gasLimit;
        private String fromAddress;
        private String toAddress;
        private String memo;

        public TransferConfirmDialog(Context context, Runnable onConfirm) {
            super(context, R.style.Theme_Light_NoTitle_Dialog);
            this.onConfirm = onConfirm;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            setContentView(R.layout.activity_transferout_confirm_dialog);

            findViewById(R.id.transfer_out_bt_cancel).setOnClickListener(clickListener);
            findViewById(R.id.transfer_out_bt_confirm).setOnClickListener(clickListener);

            // Zero padding, full width and bottom gravity make it a sheet along the bottom edge of
            // the screen.
            Window window = getWindow();
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
            window.setGravity(Gravity.BOTTOM);
        }

        @Override
        protected void onStart() {
            super.onStart();

            Resources res = getContext().getResources();
            // The amount uses the token unit, while the fee is always shown in ether.
            String tokenUnit = (token != null && token.token != null) ? token.token.unit : res.getString(R.string.eth);

            TextView amountView = (TextView) findViewById(R.id.transfer_out_value_amount);
            amountView.setText(TextUtil.formatAmountWithUnit(amount, tokenUnit));

            TextView feeView = (TextView) findViewById(R.id.transfer_out_value_fee);
            // The fee in ether comes from price times limit in wei, the same formula the radio
            // labels use.
            BigDecimal feeData = gasPrice.multiply(gasLimit);
            BigDecimal fee = Convert.fromWei(feeData, Convert.Unit.ETHER);
            feeView.setText(TextUtil.formatAmountWithUnit(fee.doubleValue(), res.getString(R.string.eth)));

            TextView fromView = (TextView) findViewById(R.id.transfer_out_value_from);
            fromView.setText(fromAddress);

            TextView toView = (TextView) findViewById(R.id.transfer_out_value_to);
            toView.setText(toAddress);

            TextView memoView = (TextView) findViewById(R.id.transfer_out_value_notes);
            memoView.setText(memo);
        }

        private View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.transfer_out_bt_cancel:
                        TransferConfirmDialog.this.dismiss();
                        break;

                    case R.id.transfer_out_bt_confirm:
                        // Dismisses before running onConfirm, so the password prompt replaces the
                        // sheet.
                        TransferConfirmDialog.this.dismiss();
                        onConfirm.run();
                        break;
                }
            }
        };
    }
}
