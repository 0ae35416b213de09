/*
 * Imports a wallet from a keystore, a mnemonic word list or a private key. startImport packs the
 * inputs into a Bundle and runs ImportWalletTask, which shows a progress dialog that cannot be
 * dismissed and imports in the background through importWallet. It then names the account, picks
 * an avatar and records the import type. Back on the main thread it saves the account to the
 * BoxStore and finishes the activity. getImportSource returns null and onImportMessage does
 * nothing in this class.
 */
package com.mitaren.becwallet.app.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;

import bec.wallet.app.R;

import com.mitaren.becwallet.AbstractWallet;
import com.mitaren.becwallet.app.App;
import com.mitaren.becwallet.app.BaseFragment;
import com.mitaren.becwallet.app.log.AppLogger;
import com.mitaren.becwallet.app.manager.WalletSyncManager;
import com.mitaren.becwallet.wallet.WalletInfo;
import com.mitaren.becwallet.keystore.exception.WrongPasswordException;
import com.mitaren.becwallet.keystore.EthKeyStoreManager;
import com.mitaren.storage.WalletAccountManager;
import com.mitaren.storage.bean.WalletAccount;
import com.mitaren.thread.ThreadHelper;
import com.mitaren.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class WalletImportFragment extends BaseFragment {

    public String getImportSource() {
        return null;
    }

    public void onImportMessage(String errorString) {
    }

    /**
     * Any of the inputs may be null, and importWallet decides which one is used. The password tip
     * is only applied after a successful import.
     */
    protected void startImport(String keyStore, ArrayList<String> mnemonic, String privateKey, String strPath, String password,String provertyTip) {
        Bundle bundle = new Bundle();
        bundle.putString("key_store", keyStore);
        bundle.putStringArrayList("mnemonic", mnemonic);
        bundle.putString("private", privateKey);
        bundle.putString("strPath", strPath);
        bundle.putString("password", password);
        bundle.putString("pwdTip", provertyTip);
        new ImportWalletTask().execute(bundle);
    }

    protected WalletAccount importWallet(String keyStore, List<String> mnemonic, String privateKey, String strPath, String password) {
        WalletAccount walletAccount = null;
        // If no keystore manager is returned, nothing is attempted, no toast is shown and null
        // comes back.
        EthKeyStoreManager keyStoreManager = AbstractWallet.getInstance(null, null);
        if (keyStoreManager != null) {
            try {
                WalletInfo wallet = null;
                // The keystore takes priority, then a non-empty mnemonic, then the private key. An
                // empty but non-null private key still reaches importPrivateKey.
                if (!TextUtils.isEmpty(keyStore)) {
                    wallet = keyStoreManager.createWallet(keyStore, password);
                } else if (mnemonic != null && mnemonic.size() > 0) {
                    wallet = keyStoreManager.importMnemonic(mnemonic, password, strPath);
                } else if (privateKey != null) {
                    wallet = keyStoreManager.importPrivateKey(privateKey, password, strPath);
                } else {
                    // Thrown only to reach the catch below, which logs the error and shows the
                    // generic import-error toast.
                    throw new Exception("Keystore && mnemonic && password == null!!!");
                }

                if (wallet != null) {
                    AppLogger.debug("钱包导入成功: %s", wallet.toString());
                    walletAccount = WalletAccount.fromWallet(wallet);
                    //保存钱包数据
                    WalletAccountManager.getInstance().addAccount(walletAccount);
                } else {
                    throw new Exception("Imported wallet == null!!!");
                }
            } catch (Throwable e) {
                AppLogger.error(e);
                // A wrong password gets its own message, and every other failure gets the generic
                // one. In both cases the method returns null.
                if (e instanceof WrongPasswordException) {
                    ToastUtil.showToast(R.string.wallet_import_password_error);
                } else {
                    ToastUtil.showToast(R.string.wallet_import_error);
                }
            }
        }
        return walletAccount;
    }

    protected class ImportWalletTask extends AsyncTask<Bundle, Object, WalletAccount> {
        private ProgressDialog progressDialog = null;

        @Override
        protected WalletAccount doInBackground(Bundle... params) {
            // Only the first Bundle is read; startImport always passes exactly one.
            Bundle bundle = params[0];
            String keyStore = bundle.getString("key_store", null);
            ArrayList<String> mnemonic = bundle.getStringArrayList("mnemonic");
            String privateKey = bundle.getString("private", null);
            String strPath = bundle.getString("strPath", null);
            String password = bundle.getString("password", null);

            AppLogger.debug("start import wallet...");
            final WalletAccount walletAccount = importWallet(keyStore, mnemonic, privateKey, strPath, password);
            if (walletAccount != null) {
                // The name suffix is the number of accounts findAll returns; for example, three
                // accounts found gives a name ending in _3.
                WalletAccount cAccounts[] = WalletAccount.findAll();

                //钱包命名
                walletAccount.walletName = String.format(getString(R.string.wallet_import_random_name) + "_" + cAccounts.length);
                //钱包密码提示
                walletAccount.passwordTip = bundle.getString("pwdTip", "");
                //钱包头像
                walletAccount.avatarPath = String.format("file:///android_asset/head_%1$s.png", System.currentTimeMillis() % 10);

                // Recorded type codes are 4 for a private key, 2 for a mnemonic, 3 for a keystore,
                // and -1 when none of the three was given.
                final int importSourceType;
                if (!TextUtils.isEmpty(privateKey)) {
                    importSourceType = 4;
                } else if (mnemonic != null && mnemonic.size() > 0) {
                    importSourceType = 2;
                } else if (!TextUtils.isEmpty(keyStore)) {
                    importSourceType = 3;
                } else {
                    importSourceType = -1;
                }
                // The sync record is handed to a separate executor, so returning the account does
                // not wait for it.
                ThreadHelper.getExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        WalletSyncManager.getInstance().saveCreateWallet(walletAccount.walletAddress, 2, importSourceType);
                    }
                });
            }
            return walletAccount;
        }

        @Override
        protected void onPostExecute(WalletAccount walletAccount) {
            onImportResult(walletAccount);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Activity activity = getActivity();
            // Without an activity the import still runs, just without a progress dialog.
            if (activity == null) {
                AppLogger.debug("getActivity == null, we can not show progress dialog.");
            } else {
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(activity);
                    // Neither touching outside nor back dismisses the dialog, so it stays up until
                    // dismissProgress runs.
                    progressDialog.setCanceledOnTouchOutside(false);
                    progressDialog.setCancelable(false);
                    progressDialog.setMessage(activity.getString(R.string.wallet_import_progressing));
                    progressDialog.show();
                }
            }
        }

        protected void onImportResult(WalletAccount walletAccount) {
            super.onPostExecute(walletAccount);
            dismissProgress();
            if (walletAccount != null) {
                // On failure the activity stays open so the user can retry, because importWallet
                // has already shown a toast.
                App.getInstance().getBoxStore().boxFor(WalletAccount.class).put(walletAccount);
                Activity activity = getActivity();
                if (activity != null) {
                    activity.finish();
                }
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            // A cancelled task only closes the dialog, and nothing is saved.
            dismissProgress();
        }

        private void dismissProgress() {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            // Clearing the reference makes a second dismissProgress call harmless.
            progressDialog = null;
        }
    }
}
