/*
 * Adds a new address-book contact, or edits the one passed as the "contact" extra, using the same
 * form for both. Two text watchers keep the finish button enabled only while name and address are
 * both non-empty. Pressing it validates name, address and email, then builds a ContactBean and
 * saves it. The scan icon opens a QR scanner whose result fills the address field.
 */
package com.mitaren.becwallet.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import bec.wallet.app.R;

import com.mitaren.becwallet.AbstractWallet;
import com.mitaren.becwallet.app.BaseTitleActivity;
import com.mitaren.storage.bean.ContactBean;
import com.mitaren.util.TextUtil;
import com.mitaren.util.ToastUtil;
import com.google.zxing.client.android.CaptureActivity;

public class AddContactActivity extends BaseTitleActivity implements View.OnClickListener {

	private EditText nameEdit, addrEdit, phoneEdit, mailEdit, memoEdit;
	private ImageView scanImage;
	private Button finishButton;

	/**
	 * Each required field has its own watcher, so each one tracks only that field's length.
	 */
	private ContactTextWatcher addrWatcher = new ContactTextWatcher();
	private ContactTextWatcher nameWatcher = new ContactTextWatcher();
	
	private ContactBean contact;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_contact);

		Intent intent = getIntent();
		// A contact extra switches the screen into edit mode: a different title, prefilled fields
		// and a save label.
		if(null != intent) {
			contact = (ContactBean) intent.getParcelableExtra("contact");
		}

		if(null == contact) {
			setTitle(R.string.add_contact);
		} else {
			setTitle(R.string.edit_contact);
		}

		nameEdit = (EditText)findViewById(R.id.editName);
		nameEdit.addTextChangedListener(nameWatcher);

		addrEdit = (EditText)findViewById(R.id.editAddr);
		addrEdit.addTextChangedListener(addrWatcher);

		phoneEdit = (EditText)findViewById(R.id.editPhone);
		mailEdit = (EditText)findViewById(R.id.editMail);
		memoEdit = (EditText)findViewById(R.id.editMemo);

		scanImage = (ImageView)findViewById(R.id.imgScan);
		scanImage.setOnClickListener(this);

		finishButton = (Button)findViewById(R.id.btnFinish);
		// The button starts disabled; the watchers enable it once both required fields have text.
		finishButton.setEnabled(false);
		finishButton.setOnClickListener(this);

		if(null != contact){
			fillFields();
		}
	}

	private void fillFields() {
		// setText fires the watchers, so a prefilled name and address enable the finish button.
		nameEdit.setText(contact.name);
		addrEdit.setText(contact.walletAddr);
		phoneEdit.setText(contact.phone);
		mailEdit.setText(contact.mail);
		memoEdit.setText(contact.memo);
		finishButton.setText(R.string.save_contact);
	}

	public static void start(Activity activity, ContactBean contactBean){
		Intent intent = new Intent(activity, AddContactActivity.class);
		intent.putExtra("contact", contactBean);
		activity.startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btnFinish:{
				// Save
				String cnName = nameEdit.getText().toString();
				// Checks run in the order name, address, email and stop at the first failure with
				// a toast, leaving the screen open.
				if(TextUtils.isEmpty(cnName)) {
					ToastUtil.showToast(R.string.please_input_contact_name);
					break;
				}

				AbstractWallet wallet = AbstractWallet.getInstance(null, null);
				String addr = addrEdit.getText().toString();
				if(!wallet.isValidAddress(addr)){
					ToastUtil.showToast(R.string.please_input_wallet_address);
					break;
				}

				String mail = mailEdit.getText().toString();
				if(!TextUtil.isEmail(mail)) {
					ToastUtil.showToast(R.string.please_input_vaild_email);
					break;
				}

				String phone = phoneEdit.getText().toString();
				// Phone and memo are saved without any check.
				String memo = memoEdit.getText().toString();

				// The current milliseconds modulo 10 picks one of ten asset avatars; for example,
				// a time ending in 7 gives head_7.png.
				String head = String.format("file:///android_asset/head_%1$s.png", System.currentTimeMillis()%10);
				ContactBean contact = new ContactBean(
						cnName,
						head,
						addr,
						phone,
						mail,
						memo);
				// this.contact is the edited record from the intent, not the local bean built just
				// above.
				if (this.contact != null) {
					// Editing keeps the stored record, even when the address changes.
					contact._id = this.contact._id;
				}
				ContactBean.save(contact);
				
				// The screen closes only after a save.
				finish();
			}
			break;
			case R.id.imgScan:{
				Intent intent = new Intent(AddContactActivity.this, CaptureActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// Request code 1 ties the scan result to onActivityResult below.
				startActivityForResult(intent, 1);
			}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1 && resultCode == RESULT_OK) {
			Bundle bundle = data.getExtras();
			String scanResult = bundle.getString("SCAN_RESULT");
			// Setting the text triggers the address watcher, so a scanned address can enable the
			// finish button.
			addrEdit.setText(scanResult);
		}
	}

	private void updateSubmitState() {
		// The button is enabled only when both name and address have at least one character.
		boolean enabled = !(nameWatcher.isEmpty() || addrWatcher.isEmpty());
		finishButton.setEnabled(enabled);
	}

	private class ContactTextWatcher implements TextWatcher {

		/**
		 * Starts at 0, so a field counts as empty until its first edit.
		 */
		long textLength = 0;

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			
		}

		@Override
		public void afterTextChanged(Editable s) {
			textLength = s.length();
			updateSubmitState();
		}
		
		public boolean isEmpty() {
			return textLength == 0;
		}
	}
}
