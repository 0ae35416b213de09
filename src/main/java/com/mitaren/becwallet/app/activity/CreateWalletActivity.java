/*
 * Collects a name, password, confirmation and hint for a new wallet, validates them, then creates
 * the wallet in a CreateWalletTask off the main thread behind a progress dialog the user cannot
 * dismiss. The task builds a mnemonic wallet from the password and stores the resulting
 * WalletAccount with its encrypted random value and an avatar path. Back on the main thread it
 * turns that random value into mnemonic words, opens the backup screen and closes. The create
 * button is enabled only while the terms checkbox is ticked, and the import link leads to the
 * import flow, through a risk-test page if that test has not been passed.
 */
package com.mitaren.becwallet.app.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import bec.wallet.app.R;

import butterknife.InjectView;
import butterknife.OnClick;

import com.mitaren.becwallet.AbstractWallet;
import com.mitaren.becwallet.app.App;
import com.mitaren.becwallet.app.AppConstants;
import com.mitaren.becwallet.app.BaseTitleActivity;
import com.mitaren.becwallet.app.log.AppLogger;
import com.mitaren.becwallet.app.manager.WalletSyncManager;
import com.mitaren.becwallet.app.view.SpanLinkMovementMethod;
import com.mitaren.becwallet.wallet.WalletInfo;
import com.mitaren.becwallet.keystore.EthKeyStoreManager;
import com.mitaren.storage.bean.KVBean;
import com.mitaren.storage.bean.WalletAccount;
import com.mitaren.thread.ThreadHelper;
import com.mitaren.util.TextUtil;
import com.mitaren.util.ToastUtil;

import java.math.BigInteger;
import java.util.List;

public class CreateWalletActivity extends BaseTitleActivity {

	@InjectView(R.id.edit_create_name) public EditText walletNameEdit;
	@InjectView(R.id.edit_create_pwd) public EditText walletPwdEdit;
	@InjectView(R.id.edit_create_pwd_confirm) public EditText walletPwdConfirmEdit;
	@InjectView(R.id.edit_create_pwd_tip) public EditText walletPwdTipEdit;
	@InjectView(R.id.btn_create_wallet) public Button createWalletButton;

	/**
	 * Starts unchecked; each tap on the checkbox flips it and enables or disables the create
	 * button to match.
	 */
	private boolean termsChecked = false;

	public static void start(Activity from)
	{
		Intent launcher = new Intent(from, CreateWalletActivity.class);
		from.startActivity(launcher);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_create_wallet);
		setTitle(R.string.wallet_create_title);

		TextView termTextView = (TextView) findViewById(R.id.text_create_terms);
		termTextView.setText(TextUtil.buildAgreementSpan(this));
		termTextView.setMovementMethod(SpanLinkMovementMethod.sharedInstance());
	}

	@OnClick(R.id.image_check)
	public void onTermCheckViewClicked(ImageView termImage) {
		termsChecked = !termsChecked;
		termImage.setImageResource(termsChecked ? R.drawable.ic_choosed : R.drawable.ic_nochoose);
		createWalletButton.setEnabled(termsChecked);
	}

	@OnClick(R.id.btn_create_import_wallet)
	public void onImportWalletClicked() {
		if (KVBean.getBoolean("passRiskTest", false)) {
			ImportWalletActivity.start(this);
		}
		else {
			// Without the stored passRiskTest flag the risk-test web page opens instead, with
			// ImportWalletActivity passed along as the screen to go to after it.
			WebActivity.start(this, getString(R.string.riskTest), AppConstants.WebLinks.getWebUrl(R.string.riskTest), ImportWalletActivity.class);
		}
		// This screen closes on either path, so backing out of the import flow does not return
		// here.
		finish();
	}

	private String getText(EditText editView)
	{
		// Trims surrounding whitespace, so a name made only of spaces becomes empty and fails the
		// length check.
		return editView.getEditableText().toString().trim();
	}

	@OnClick(R.id.btn_create_wallet)
	public void onCreateWalletClicked()
	{
		String name = getText(walletNameEdit);
		// Checks run in order and stop at the first failure with a toast: name 1 to 20 characters,
		// password 8 to 20, then an exact match with the confirmation; the hint is not checked.
		if (!TextUtil.isLengthInRange(name, 1, 20, true)) {
			ToastUtil.showToast(R.string.wallet_create_warn_name, Toast.LENGTH_SHORT);
			return;
		}
		String pwd = getText(walletPwdEdit);
		if (!TextUtil.isLengthInRange(pwd, 8, 20, true)) {
			ToastUtil.showToast(R.string.wallet_create_warn_pwd, Toast.LENGTH_SHORT);
			return;
		}
		if (!pwd.equals(getText(walletPwdConfirmEdit))) {
			ToastUtil.showToast(R.string.wallet_create_warn_diff, Toast.LENGTH_SHORT);
			return;
		}
		String tip = getText(walletPwdTipEdit);

		CreateWalletTask createWalletTask = new CreateWalletTask();
		// The argument order name, password, hint is what createWallet reads as params[0],
		// params[1] and params[2].
		createWalletTask.execute(name, pwd, tip);
	}

	private class CreateWalletTask extends AsyncTask<String, Void, WalletAccount> {

		private ProgressDialog progressDialog = null;

		@Override
		protected WalletAccount doInBackground(final String... params)
		{
			return createWallet(params);
		}

		@Override
		protected void onPostExecute(final WalletAccount account)
		{
			onWalletCreated(account);
		}

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			progressDialog = new ProgressDialog(CreateWalletActivity.this);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setCancelable(false);
			progressDialog.setMessage(getString(R.string.wallet_create_progressing));
			progressDialog.show();
		}

		/**
		 * Runs on the background thread. It returns null when no wallet manager is available or
		 * creation throws; only a successfully created wallet is saved to the WalletAccount box
		 * and returned.
		 */
		protected WalletAccount createWallet(final String... params)
		{
			WalletAccount account = null;
			EthKeyStoreManager manager = AbstractWallet.getInstance(null, null);
			if (manager == null) {
				AppLogger.warn("ETH wallet factory == null!!!!!");
			} else {
				WalletInfo wallet = null;
				String password = params[1];
				try {
					wallet = manager.createMnemonicWallet(password);
				} catch (Throwable t) {
					AppLogger.warn("创建钱包失败! 原因: %s", t);
				}
				if (wallet != null) {
					AppLogger.debug("创建 ETH 钱包: %s", wallet.toString());
					account = WalletAccount.fromWallet(wallet);
					// 以下为额外数据
					account.walletName = params[0];
					account.passwordTip = params[2];
					account.random = wallet.getRandom();
					account.encryptRandom(password);
					// The last digit of the current time in milliseconds picks one of ten bundled
					// avatars, for example a time ending in 7 gives head_7.png.
					account.avatarPath = String.format("file:///android_asset/head_%1$s.png", System.currentTimeMillis() % 10);
					App.getInstance().getBoxStore().boxFor(WalletAccount.class).put(account);
				}
			}
			return account;
		}

		protected void onWalletCreated(final WalletAccount account)
		{
			super.onPostExecute(account);

			dismissProgress();

			// Null covers both failure cases in createWallet; it only shows an error toast and
			// leaves the screen open for another try.
			if (account == null)
				ToastUtil.showToast(R.string.wallet_create_error);
			else {
				// If the random value or the wallet manager is missing, the screen still closes
				// but no backup screen opens; errors while converting or launching are logged and
				// the screen still finishes.
				BigInteger random = account.random;
				if (random != null) {
					EthKeyStoreManager walletFactory = AbstractWallet.getInstance(null, null);
					if (walletFactory != null) {
						try {
							List<String> mnemonic = walletFactory.toMnemonic(random);
							String[] mnemonicExt = mnemonic.toArray(new String[mnemonic.size()]);
							PrepareBackupMnemonicActivity.start(CreateWalletActivity.this, account.walletAddress, mnemonicExt);

							final String address = account.walletAddress;

							// The sync call runs on a shared executor so it does not block the
							// main thread.
							ThreadHelper.getExecutor().execute(new Runnable() {
								@Override
								public void run() {
									WalletSyncManager.getInstance().saveCreateWallet(address, 2, 1);
								}
							});
						} catch (Throwable t) {
							AppLogger.error(t);
						}
					}
				}
				finish();
			}
		}

		@Override
		protected void onCancelled()
		{
			super.onCancelled();

			dismissProgress();
		}

		private void dismissProgress()
		{
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			progressDialog = null;
		}
	}
}
