/*
 * Changes the password of the one wallet whose address came in the launch intent. A tap on save
 * first validates the three trimmed fields on the UI thread. UpdatePasswordTask then runs in the
 * background with the old and new passwords. It changes the wallet's password through
 * AbstractWallet, then decrypts the account's stored random value with the old password, encrypts
 * it with the new one and saves the account. The activity finishes on success and stays open on
 * failure, so the user can try again.
 */
package com.mitaren.becwallet.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import bec.wallet.app.R;

import butterknife.InjectView;
import butterknife.OnClick;

import com.mitaren.becwallet.AbstractWallet;
import com.mitaren.becwallet.app.BaseTitleActivity;
import com.mitaren.becwallet.app.helper.ProgressAsyncTask;
import com.mitaren.becwallet.app.log.AppLogger;
import com.mitaren.storage.bean.WalletAccount;
import com.mitaren.util.TextUtil;
import com.mitaren.util.ToastUtil;
import com.mitaren.util.ViewUtil;

public class UpdatePasswordActivity extends BaseTitleActivity {

    @InjectView(R.id.edit_update_origin)
    public EditText originPasswordEdit;

    @InjectView(R.id.edit_update_new_pwd)
    public EditText passwordEdit;

    @InjectView(R.id.edit_update_new_pwd_confirm)
    public EditText passwordConfirmEdit;

    /**
     * Read from the "address" extra in onCreate. The background task uses it to find both the
     * wallet and its WalletAccount.
     */
    private String walletAddress;

    /**
     * The "address" key must match the key that onCreate reads.
     */
    public static void launch(Activity activity, String walletAddress) {
        Intent intent = new Intent(activity, UpdatePasswordActivity.class);
        intent.putExtra("address", walletAddress);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_password);
        setTitle(R.string.wallet_update_pwd_title);
        walletAddress = getIntent().getStringExtra("address");
    }

    /**
     * The params are always (original password, new password) in that order, as passed to execute
     * by onNewPasswordSaveClicked.
     */
    private class UpdatePasswordTask extends ProgressAsyncTask<String, Void, Boolean> {
        public UpdatePasswordTask(Activity activity) {
            super(activity, R.string.wallet_update_progress);
        }


        @Override
        protected Boolean doInBackground(String... params) {
            return updatePassword(params);
        }

        /**
         * The order matters: decryptRandom needs params[0], the old password, before encryptRandom
         * re-encrypts the value with params[1]. Any Throwable from any step gives FALSE. This
         * includes a failure after wallet.updatePassword has already returned.
         */
        protected Boolean updatePassword(String... params) {
            boolean status;
            try {
                final AbstractWallet wallet = AbstractWallet.getInstance(null, null);
                wallet.updatePassword(walletAddress, params[0], params[1]);

                WalletAccount account = WalletAccount.findByAddress(walletAddress);
                // Accounts with a null or empty strRandom skip the re-encryption.
                // VerifyMnemonicActivity sets strRandom to null after the mnemonic has been
                // confirmed.
                if (account != null && !TextUtils.isEmpty(account.strRandom)) {
                    account.random = account.decryptRandom(params[0]);
                    account.encryptRandom(params[1]);
                    account.save();
                }
                status = Boolean.TRUE;
            } catch (Throwable e) {
                AppLogger.error(e);
                status = Boolean.FALSE;
                ToastUtil.showToast(R.string.wallet_update_pwd_error);
            }
            return status;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            handleResult(result);
        }

        /**
         * Runs the ProgressAsyncTask post handling first, then finishes only on TRUE.
         * updatePassword never returns null, so unboxing result is safe here.
         */
        protected void handleResult(Boolean result) {
            super.onPostExecute(result);
            if (result) {
                finish();
            }
        }
    }

    @OnClick(R.id.btn_update_save)
    public void onNewPasswordSaveClicked() {
        // Each check returns early with a toast, in this order: original present, new length
        // within bounds 8 and 20, confirmation equal. The first two share the same warning text.
        String originPassword = ViewUtil.getTrimmedText(originPasswordEdit);
        if (TextUtils.isEmpty(originPassword)) {
            ToastUtil.showToast(R.string.wallet_detail_warn_pwd);
            return;
        }

        String password = ViewUtil.getTrimmedText(passwordEdit);
        if (!TextUtil.isLengthInRange(password, 8, 20, true)) {
            ToastUtil.showToast(R.string.wallet_detail_warn_pwd);
            return;
        }
        String confirmPassword = ViewUtil.getTrimmedText(passwordConfirmEdit);
        // Both values are trimmed, so "secret12 " and "secret12" count as equal.
        if (!password.equals(confirmPassword)) {
            ToastUtil.showToast(R.string.wallet_detail_warn_diff);
            return;
        }
        // The argument order sets params[0] to the original password and params[1] to the new one.
        new UpdatePasswordTask(this).execute(originPassword, password);
    }
}
