/*
 * Shows one stored wallet account, found by the address passed in the start intent. From this
 * screen the user can rename the wallet, change its password, back up its private key, keystore or
 * mnemonic, delete it, and reveal its password tip. Each password-guarded action first opens a
 * dialog. It then runs a ProgressAsyncTask whose doInBackground calls AbstractWallet and whose
 * onPostExecute opens a result screen or shows an error toast. All steps read the shared
 * walletAccount field, which onResume reloads from storage. The ObjectBox box is written on rename
 * and delete. Registration on the app event bus lets address events hide the mnemonic row.
 */
package com.mitaren.becwallet.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bec.wallet.app.R;

import butterknife.InjectView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.transition.Transition;
import com.mitaren.becwallet.AbstractWallet;
import com.mitaren.becwallet.app.App;
import com.mitaren.becwallet.app.BaseTitleActivity;
import com.mitaren.becwallet.app.helper.DialogHelper;
import com.mitaren.becwallet.app.helper.ProgressAsyncTask;
import com.mitaren.becwallet.app.manager.RateUtils;
import com.mitaren.becwallet.app.manager.WalletSyncManager;
import com.mitaren.becwallet.app.model.AddressHolder;
import com.mitaren.becwallet.app.log.AppLogger;
import com.mitaren.storage.bean.WalletAccount;
import com.mitaren.thread.ThreadHelper;
import com.mitaren.util.TextUtil;
import com.mitaren.util.ToastUtil;
import com.uikit.dialog.input.callback.InputDialogCallback;

import io.objectbox.Box;

import java.math.BigInteger;
import java.util.List;

import jp.wasabeef.glide.transformations.ColorFilterTransformation;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WalletDetailActivity extends BaseTitleActivity {

    /**
     * Cached account shown on screen. Tasks and dialog callbacks read its address and fields when
     * they run, so a reload in onResume changes what later actions act on.
     */
    private WalletAccount walletAccount;
    private Box<WalletAccount> walletAccountBox;
    /**
     * Address from the intent. It is kept so onResume can reload the account, and so the delete
     * step can still record the address after the account leaves the box.
     */
    private String walletAddress;

    /**
     * These fields are filled by WalletDetailActivity$$ViewInjector and must already be set when
     * onCreate reads them.
     */
    @InjectView(R.id.text_detail_name)
    public TextView walletNameView;
    @InjectView(R.id.text_detail_pwd_tip)
    public TextView walletPasswordTipView;
    @InjectView(R.id.image_detail_eye)
    public ImageView passwordEyeView;
    @InjectView(R.id.image_detail_avatar)
    public ImageView avatarImage;

    @InjectView(R.id.layout_detail_mnemonic_backup)
    public View mnemonicLayoutView;
    @InjectView(R.id.layout_detail_delete_account)
    public View deleteAccountView;

    /**
     * Only the address travels in the intent, under the "address" key; onCreate loads everything
     * else from storage.
     */
    public static void start(Activity activity, String walletAddress) {
        Intent intent = new Intent(activity, WalletDetailActivity.class);
        intent.putExtra("address", walletAddress);
        activity.startActivity(intent);
    }

    @Override protected void onResume() {
        super.onResume();
        // Reloads the account so changes made by other screens, such as a password change, show up
        // here. An empty address skips the reload.
        if (!TextUtils.isEmpty(walletAddress)) {
            walletAccount = WalletAccount.findByAddress(walletAddress);
        }
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentViewNoTitlebar(R.layout.activity_wallet_detail);
        // Registration happens before the missing-account check below, so even an early finish
        // still reaches the unregister in onDestroy.
        App.getEventBus().register(this);

        Intent intent = getIntent();
        String walletAddress = intent.getStringExtra("address");
        this.walletAddress = walletAddress;

        walletAccountBox = App.getInstance().getBoxStore().boxFor(WalletAccount.class);
        this.walletAccount = WalletAccount.findByAddress(walletAddress);

        // With no stored account for the address, the screen logs a warning and closes before any
        // view is filled, because every step below reads walletAccount.
        if (this.walletAccount == null) {
            AppLogger.warn("We can not find wallet from db! %s", walletAddress);
            finish();
            return;
        }

        //titleValue
        RelativeLayout titlebarLayout = (RelativeLayout) findViewById(R.id.titlebar_layout);
        View leftButton = createLeftBackButton(titlebarLayout);
        leftButton.setId(R.id.titlebar_left);
        RelativeLayout.LayoutParams leftParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        leftParams.addRule(RelativeLayout.ALIGN_PARENT_START);
        leftParams.addRule(RelativeLayout.CENTER_VERTICAL);
        titlebarLayout.addView(leftButton, leftParams);

        int titlebarColor = getResources().getColor(android.R.color.transparent);
        titlebarLayout.setBackgroundColor(titlebarColor);
        TextView titleTextView = (TextView) findViewById(R.id.titlebar_title);
        // The title bar is made transparent and shows the wallet name. Renaming later updates only
        // the name row, not this title.
        titleTextView.setText(walletAccount.walletName);

        // strRandom decides which row is shown. With no stored random there is nothing to rebuild
        // a mnemonic from, so the mnemonic row hides and delete is offered. For example, an
        // account whose strRandom is "" shows only the delete row. When strRandom is set, delete
        // hides and the mnemonic row starts the password-guarded backup.
        if (TextUtils.isEmpty(walletAccount.strRandom)) {
            mnemonicLayoutView.setVisibility(View.GONE);
            deleteAccountView.setVisibility(View.VISIBLE);
        } else {
            deleteAccountView.setVisibility(View.GONE);
            mnemonicLayoutView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startMnemonicBackup();
                }
            });
        }

        //WalletName
        walletNameView.setText(walletAccount.walletName);
        //Password
        walletPasswordTipView.setText(walletAccount.passwordTip);
        //Password
        //ADDRESS
        TextView addressTextView = (TextView) findViewById(R.id.text_detail_address);
        addressTextView.setText(walletAccount.walletAddress);
        //ADDRESS

        //VALUE
        TextView remainTextView = (TextView) findViewById(R.id.text_detail_remain);
        String remainStyle = getString(R.string.approximate_unit_values_fmt);
        // Fills the resource format string with the currency symbol from RateUtils and the
        // account's total value in that currency.
        String remaindInfo = String.format(remainStyle, RateUtils.currencySymbol(), walletAccount.getTotalValueInCurrency());
        remainTextView.setText(remaindInfo);
        //VALUE

        //BACKGROUND
        final View header = findViewById(R.id.layout_detail_header);
        // With no avatar path the launcher icon is used. Either way the same source is loaded
        // twice: once circle-cropped into the avatar, and once color-filtered for the header
        // background.
        if (TextUtils.isEmpty(walletAccount.avatarPath)) {
            Glide.with(this).load(R.mipmap.ic_launcher).apply(RequestOptions.centerCropTransform()).apply(RequestOptions.circleCropTransform()).into(avatarImage);

            ColorFilterTransformation transform = new ColorFilterTransformation(Color.parseColor("#cc007ffd"));
            Glide.with(this).load(R.mipmap.ic_launcher).apply(RequestOptions.centerCropTransform()).apply(RequestOptions.bitmapTransform(transform))
                    .into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                    header.setBackground(resource);
                }
            });
        } else {
            Glide.with(this).load(walletAccount.avatarPath).apply(RequestOptions.centerCropTransform()).apply(RequestOptions.circleCropTransform()).into(avatarImage);

            ColorFilterTransformation transform = new ColorFilterTransformation(Color.parseColor("#cc007ffd"));
            Glide.with(this).load(walletAccount.avatarPath).apply(RequestOptions.centerCropTransform()).apply(RequestOptions.bitmapTransform(transform)).into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                    header.setBackground(resource);
                }
            });

        }
        //BACKGROUND
    }

    @Override protected void onDestroy() {
        super.onDestroy();

        // Matches the register call in onCreate. Without it, the bus would keep delivering events
        // to a destroyed activity.
        App.getEventBus().unregister(this);
    }

    @OnClick(R.id.layout_detail_wallet_name) public void onWalletNameItemClicked() {
        // Uses the name strings and passes false for passwordHint, unlike the password dialogs
        // used for backup and delete.
        showPasswordDialog(R.string.wallet_detail_name_dialog_title, R.string.wallet_detail_name_dialog_hint, false, new InputDialogCallback() {
            @Override
            public void onInput(String val, View showErrorView) {
                // A name that fails the length check with bounds 1 and 20 gets a warning toast,
                // and the stored name is left unchanged.
                if (!TextUtil.isLengthInRange(val, 1, 20, false)) {
                    ToastUtil.showToast(R.string.wallet_create_warn_name, 0);
                    return;
                }
                // Saves the new name to the box before updating the label, so the screen only
                // shows a name that has been written.
                walletAccount.walletName = val;
                walletAccountBox.put(walletAccount);
                walletNameView.setText(val);
            }
        });

    }

    @OnClick(R.id.layout_detail_change_pwd) public void onWalletPasswordChangeClicked() {
        // Hands only the address to UpdatePasswordActivity; onResume reloads the account when this
        // screen comes back.
        UpdatePasswordActivity.launch(this, walletAccount.walletAddress);
    }

    @OnClick(R.id.layout_detail_private_backup) public void onBackupPrivateClicked() {
        showPasswordDialog(R.string.wallet_detail_pwd_dialog_title, R.string.wallet_detail_pwd_dialog_hint, true, new InputDialogCallback() {
            @Override
            public void onInput(String val, View showErrorView) {
                // The typed password is the task's single argument and arrives as the first
                // element of the varargs in doInBackground.
                new BackupPrivateKeyTask(WalletDetailActivity.this).execute(val);
            }
        });
    }

    @OnClick(R.id.layout_detail_keystore_backup) public void onBackupKeystoreClicked() {
        showPasswordDialog(R.string.wallet_detail_pwd_dialog_title, R.string.wallet_detail_pwd_dialog_hint, true, new InputDialogCallback() {
            @Override
            public void onInput(String val, View showErrorView) {
                new BackupKeystoreTask(WalletDetailActivity.this).execute(val);
            }
        });
    }

    @OnClick(R.id.layout_detail_delete_account)
    public void onDeleteClicked() {
        AppLogger.debug();
        showPasswordDialog(R.string.wallet_detail_pwd_dialog_title, R.string.wallet_detail_pwd_dialog_hint, true, new InputDialogCallback() {
            @Override
            public void onInput(String val, View showErrorView) {
                new DeleteWalletTask(WalletDetailActivity.this).execute(val);
            }
        });
    }

    /**
     * Exports the private key on the background thread and opens BackupTextActivity with it. A
     * null key, from any thrown error such as a wrong password, shows the error toast instead.
     */
    private class BackupPrivateKeyTask extends ProgressAsyncTask<String, Object, String> {

        public BackupPrivateKeyTask(final Activity activity) {
            super(activity, R.string.backup_progress);
        }

        protected String fetchPrivateKey(String... passwords) {
            String privateKey = null;
            try {
                AbstractWallet wallet = AbstractWallet.getInstance(null, null);
                privateKey = wallet.exportPrivateKey(walletAccount.walletAddress, passwords[0]);
            } catch (final Throwable e) {
                AppLogger.error(e);
            }

            return privateKey;
        }

        protected void showPrivateKey(String privateKey) {
            // onPostExecute is overridden to call this method, so the ProgressAsyncTask
            // post-execute step runs only through this super call. Dropping it would skip the base
            // handling.
            super.onPostExecute(privateKey);
            if (privateKey != null) {
                BackupTextActivity.start(WalletDetailActivity.this, privateKey, R.drawable.img_key1, R.string.backup_private_copy, R.string.wallet_detail_private_backup);
            } else {
                showBackupError();
            }
        }

        @Override
        protected String doInBackground(String... objects) {
            return fetchPrivateKey(objects);
        }

        @Override
        protected void onPostExecute(String s) {
            showPrivateKey(s);
        }
    }

    /**
     * Same flow as the private key task, but it exports the keystore and shows it with its own
     * image and labels.
     */
    private class BackupKeystoreTask extends ProgressAsyncTask<String, Object, String> {
        public BackupKeystoreTask(final Activity activity) {
            super(activity, R.string.backup_progress);
        }

        @Override
        protected String doInBackground(String... params) {
            String keystore = null;
            try {
                AbstractWallet wallet = AbstractWallet.getInstance(null, null);
                keystore = wallet.exportKeystore(walletAccount.walletAddress, params[0]);
            } catch (Throwable e) {
                AppLogger.error(e);
            }
            return keystore;
        }

        @Override
        protected void onPostExecute(String keystore) {
            super.onPostExecute(keystore);
            if (keystore != null) {
                BackupTextActivity.start(WalletDetailActivity.this, keystore, R.drawable.img_key2, R.string.backup_keystore_copy, R.string.wallet_detail_keystore_backup);
            } else {
                showBackupError();
            }
        }
    }

    /**
     * Rebuilds the mnemonic words from the account's encrypted random value, which needs the
     * password to decrypt. It then opens BackupMnemonicActivity with the address and the words.
     */
    private class BackupMnemonicTask extends ProgressAsyncTask<String, Object, List<String>> {

        public BackupMnemonicTask(final Activity activity) {
            super(activity, R.string.backup_progress);
        }

        protected List<String> fetchMnemonic(String... passwords) {
            List<String> mnemonic = null;

            try {
                BigInteger randomInt = walletAccount.decryptRandom(passwords[0]);
                // A null random is turned into an exception so it follows the same logged,
                // null-result path as any other decryption failure.
                if (randomInt == null) {
                    throw new Exception("Random for account is null!!!!! " + walletAccount.walletAddress);
                }
                AbstractWallet wallet = AbstractWallet.getInstance(null, null);
                mnemonic = wallet.toMnemonic(randomInt);
            } catch (final Throwable e) {
                AppLogger.error(e);
            }

            return mnemonic;
        }

        protected void showMnemonic(List<String> mnemonicList) {
            super.onPostExecute(mnemonicList);
            // Both a null list and an empty word list count as failure and show the error toast.
            if (mnemonicList != null && !mnemonicList.isEmpty()) {
                String[] mnemonicArray = mnemonicList.toArray(new String[mnemonicList.size()]);
                BackupMnemonicActivity.start(WalletDetailActivity.this, walletAccount.walletAddress, mnemonicArray);
            } else {
                showBackupError();
            }
        }


        @Override
        protected List<String> doInBackground(String... objects) {
            return fetchMnemonic(objects);
        }

        @Override
        protected void onPostExecute(List<String> strings) {
            showMnemonic(strings);
        }
    }

    /**
     * Deletes the wallet through AbstractWallet using the password. The result stays true unless
     * that call throws.
     */
    private class DeleteWalletTask extends ProgressAsyncTask<String, Object, Boolean> {

        public DeleteWalletTask(final Activity activity) {
            super(activity, R.string.wallet_detail_delete_progress);
        }

        protected Boolean deleteWallet(String... passwords) {
            boolean result = true;
            try {
                AbstractWallet wallet = AbstractWallet.getInstance(null, null);
                wallet.deleteWallet(walletAccount.walletAddress, passwords[0]);
            } catch (final Throwable e) {
                result = false;
                AppLogger.error(e);
            }

            return result;
        }

        protected void onDeleteResult(Boolean success) {
            super.onPostExecute(success);
            // On success the account is removed from the local box, then the screen closes. After
            // that, WalletSyncManager records the deletion on ThreadHelper's executor, off the
            // main thread. That step uses the walletAddress field, which stays set after the
            // account is removed.
            if (success) {
                walletAccountBox.remove(walletAccount);
                finish();
                ThreadHelper.getExecutor().execute(new Runnable() {
                    @Override public void run() {
                        WalletSyncManager.getInstance().saveDeleteWallet(walletAddress, 2);
                    }
                });
            } else {
                // A failed delete reuses the same error toast as the backups.
                showBackupError();
            }
        }

        @Override
        protected Boolean doInBackground(String... objects) {
            return deleteWallet(objects);
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            onDeleteResult(aBoolean);
        }
    }

    @OnClick(R.id.layout_detail_eye)
    public void onEyeImageClicked(View eyeImageView) {
        // Reads the tip view's current input type to decide which way to switch. A hidden tip
        // becomes visible and shows the close-eye icon; a visible tip becomes hidden and shows the
        // open-eye icon.
        int passInputType = walletPasswordTipView.getInputType();
        ImageView imageView = passwordEyeView;
        if (!isVisiblePasswordType(passInputType)) {
            // shown
            walletPasswordTipView.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
            imageView.setImageResource(R.drawable.ic_eyeclose);
        } else {
            // hidden
            walletPasswordTipView.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
            imageView.setImageResource(R.drawable.ic_eyeopen);
        }
    }

    /**
     * Keeps only the class and variation bits and drops any flags. Example:
     * TYPE_CLASS_TEXT|TYPE_TEXT_VARIATION_VISIBLE_PASSWORD is 0x01|0x90 = 0x91. Masked with
     * 0x0F|0xFF0 it stays 0x91 and matches. The hidden type 0x81 does not match.
     */
    private static boolean isVisiblePasswordType(int typeClass) {
        return (typeClass & (InputType.TYPE_MASK_CLASS | InputType.TYPE_MASK_VARIATION)) == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
    }

    /**
     * Every password-guarded action goes through this one call, so they all open the same
     * DialogHelper confirm dialog.
     */
    private void showPasswordDialog(int titleInt, int hintInt, boolean passwordHint, InputDialogCallback inputDialogCallback) {
        DialogHelper.showConfirmDialog(this, titleInt, hintInt, passwordHint, inputDialogCallback);
    }


    private void showBackupError() {
        ToastUtil.showToast(R.string.backup_error_password);
    }

    /**
     * Runs on the main thread so it can touch views. It ignores null addresses and other wallets,
     * then re-reads the account from storage instead of using the cached one. The mnemonic row is
     * hidden only when the stored random is now empty.
     */
    @Subscribe(threadMode = ThreadMode.MAIN) public void onMnemonicRemovedEvent(AddressHolder addressHolder) {
        if (addressHolder.getAddress() == null) {
            return;
        }
        if (addressHolder.getAddress().equals(walletAccount.walletAddress)) {
            WalletAccount account = WalletAccount.findByAddress(addressHolder.getAddress());
            if (account != null && TextUtils.isEmpty(account.strRandom)) {
                mnemonicLayoutView.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Attached in onCreate only when the account has a stored random. The password entered here
     * goes to BackupMnemonicTask.
     */
    private void startMnemonicBackup() {
        showPasswordDialog(R.string.wallet_detail_pwd_dialog_title, R.string.wallet_detail_pwd_dialog_hint, true, new InputDialogCallback() {
            @Override
            public void onInput(String val, View showErrorView) {
                new BackupMnemonicTask(WalletDetailActivity.this).execute(val);
            }
        });
    }

}
