/*
 * Collects keystore text and its password, checks only that both are non-empty, and hands them to
 * the inherited startImport. The import button follows the terms checkbox: termsListener,
 * registered in onViewCreated, enables it only while the box is checked. onImportMessage lets the
 * fragment's owner put text into the keystore field.
 */
package com.mitaren.becwallet.app.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import bec.wallet.app.R;

import butterknife.InjectView;
import butterknife.OnClick;

import com.mitaren.becwallet.app.App;
import com.mitaren.becwallet.app.activity.WebActivity;
import com.mitaren.becwallet.app.AppConstants.WebLinks;
import com.mitaren.becwallet.app.view.TermsView;
import com.mitaren.util.ToastUtil;

public class ImportKeystoreFragment extends WalletImportFragment {

    @InjectView(R.id.edit_import_keystore)
    public EditText keystoreEdit;
    @InjectView(R.id.edit_import_keystore_pwd)
    public EditText keystorePwdEdit;
    @InjectView(R.id.btn_import_wallet_start)
    public Button importButton;
    @InjectView(R.id.txtWhatKeystore)
    public TextView txtWhatKeystore;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent leaves the view unattached and applies no layout params
        // from container.
        return inflater.inflate(R.layout.fragment_import_keystore, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TermsView termsView = (TermsView) view.findViewById(R.id.terms_import);
        // termsListener is a field initialised at construction, so it is never null here. It reads
        // importButton, which must already be injected when the box changes state.
        termsView.setOnCheckedChangeListener(termsListener);
    }

    @OnClick(R.id.txtWhatKeystore)
    public void onWhatKeystore(){
        String url = WebLinks.getWebUrl(R.string.whatKeystore);
        WebActivity.start(getActivity(), "Keystore", url);
    }

    @OnClick(R.id.btn_import_wallet_start)
    public void onImportWalletClicked() {
        String keystoreMessage = getTrimmedText(keystoreEdit);
        if (TextUtils.isEmpty(keystoreMessage)) {
            ToastUtil.showToast(R.string.wallet_import_keystore_warn_keystore);
            return;
        }

        String password = getTrimmedText(keystorePwdEdit);
        if (TextUtils.isEmpty(password)) {
            ToastUtil.showToast(R.string.wallet_import_keystore_warn_keystore);
            return;
        }
        // The arguments follow the order the other import fragments use: keystore text first, then
        // no word list, private key or path, then the password and an empty hint.
        startImport(keystoreMessage, null, null, null, password, "");
    }

    private CompoundButton.OnCheckedChangeListener termsListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            importButton.setEnabled(isChecked);
        }
    };

    private String getTrimmedText(EditText editText) {
        // Whitespace at both ends is dropped, so "  secret \n" becomes "secret" and a field
        // holding only blanks counts as empty.
        return editText.getEditableText().toString().trim();
    }

    @Override
    public String getImportSource() {
        return App.instance.getString(R.string.wallet_import_title_keystore);
    }

    @Override
    public void onImportMessage(String message) {
        keystoreEdit.setText(message);
    }
}
