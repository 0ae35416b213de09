/*
 * Screen shown before the mnemonic backup, asking the user to re-enter the wallet password. The
 * start method packs the wallet address and the mnemonic words into the intent, and onCreate reads
 * them back. A tap on the backup button opens a password dialog. The password is accepted when the
 * wallet's password update call returns without throwing; only then does the backup screen open
 * and this one close.
 */
package com.mitaren.becwallet.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import bec.wallet.app.R;

import butterknife.OnClick;

import com.mitaren.becwallet.AbstractWallet;
import com.mitaren.becwallet.app.BaseTitleActivity;
import com.mitaren.becwallet.app.helper.DialogHelper;
import com.mitaren.becwallet.app.log.AppLogger;
import com.mitaren.util.ToastUtil;
import com.uikit.dialog.input.callback.InputDialogCallback;

public class PrepareBackupMnemonicActivity extends BaseTitleActivity
{

    /**
     * The extra keys used here must match the ones read in onCreate; the mnemonic travels as a
     * String array.
     */
    public static void start(Activity from, String walletAddress, String[] mnemonic)
    {
        Intent intent = new Intent(from, PrepareBackupMnemonicActivity.class);
        intent.putExtra("mnemonic_array", mnemonic);
        intent.putExtra("address", walletAddress);
        from.startActivity(intent);
    }

    private String[] mnemonics;
    private String address;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pre_mnemonic_backup);
        setTitle(R.string.backup_title);

        Intent intent = getIntent();
        address = intent.getStringExtra("address");

        mnemonics = intent.getStringArrayExtra("mnemonic_array");
        // A missing or zero-length word list leaves nothing to back up, so the screen closes.
        if (mnemonics == null || mnemonics.length <= 0) {
            finish();    // 不太可能的情况
        }
    }

    @OnClick(R.id.btn_backup_mnemonic)
    public void onBackupClicked()
    {
        DialogHelper.showConfirmDialog(
                this,
                R.string.wallet_detail_pwd_dialog_title,
                R.string.wallet_detail_pwd_dialog_hint,
                 true, new InputDialogCallback(){
                    @Override
                    public void onInput(String pass, View view) {
                        // The entered password is passed as both password arguments. Any
                        // Throwable, not only a wrong password, is logged and shown as the
                        // password error toast, and the screen stays open for another try.
                        try {
                            // Throws when the password is wrong
                            AbstractWallet.getInstance(null, null).updatePassword(address, pass, pass);
                            // The address and words received at start are forwarded unchanged, and
                            // this screen finishes so Back does not return to the password prompt.
                            BackupMnemonicActivity.start(PrepareBackupMnemonicActivity.this,
                                    address,
                                    mnemonics);

                            finish();
                        } catch (Throwable e) {
                            AppLogger.error(e);
                            ToastUtil.showToast(R.string.backup_error_password);
                        }
                    }
                });
    }
}
