/*
 * Takes a private key, a password with confirmation and an optional hint, validates them in that
 * order, and passes them to the inherited startImport with the keystore, word list and path left
 * null. When a rule fails, its toast is shown and the handler stops, so only the first problem is
 * reported. The import button follows the terms box through termsListener, which onViewCreated
 * registers.
 */
package com.mitaren.becwallet.app.fragment;

import android.app.Activity;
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
import com.mitaren.util.TextUtil;
import com.mitaren.util.ToastUtil;

public class ImportPrivateKeyFragment extends WalletImportFragment {

    @InjectView(R.id.btn_import_wallet_start)
    public Button importWalletButton;
    @InjectView(R.id.edit_import_private_pwd)
    public EditText passwordEdit;
    @InjectView(R.id.edit_import_private_pwd_confirm)
    public EditText passwordConfirmEdit;
    @InjectView(R.id.edit_import_private_pwd_tip)
    public EditText passwordTipEdit;
    @InjectView(R.id.edit_import_private)
    public EditText privateKeyEdit;
    @InjectView(R.id.txtWhatPrivateKey)
    public TextView txtPrivateKey;

    /**
     * This listener is created before the view exists. It touches importWalletButton only when the
     * terms box changes state, and by then the button must already be injected.
     */
    private CompoundButton.OnCheckedChangeListener termsListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            importWalletButton.setEnabled(isChecked);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_import_private, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TermsView termsView = (TermsView) view.findViewById(R.id.terms_import);
        termsView.setOnCheckedChangeListener(termsListener);
    }

    @OnClick(R.id.txtWhatPrivateKey)
    public void onTxtPrivateKey(){
        String url = WebLinks.getWebUrl(R.string.whatPrivateKey);
        Activity activity = getActivity();
        String title = activity.getString(R.string.wallet_import_title_private);
        WebActivity.start(getActivity(), title, url);
    }

    @OnClick(R.id.btn_import_wallet_start)
    public void onImportWalletClicked() {
        String privateKey = getTrimmedText(privateKeyEdit);
        // Only emptiness is checked here; the key's length and characters are not examined.
        if (TextUtils.isEmpty(privateKey)) {
            ToastUtil.showToast(R.string.wallet_import_private_warn);
            return;
        }

        String password = getTrimmedText(passwordEdit);
        // These are the same bounds, 8 and 20, as on the mnemonic screen, applied to the trimmed
        // password.
        if (!TextUtil.isLengthInRange(password, 8, 20, true)) {
            ToastUtil.showToast(R.string.wallet_create_warn_pwd, 0);
            return;
        }

        String confirmPassword = getTrimmedText(passwordConfirmEdit);
        // The match is exact on trimmed text: "pass1234 " equals "pass1234" after trimming, but
        // "Pass1234" does not.
        if (!password.equals(confirmPassword)) {
            ToastUtil.showToast(R.string.wallet_create_warn_diff, 0);
            return;
        }
        // The tip is optional and may be an empty string.
        startImport(null, null, privateKey, null, password, getTrimmedText(passwordTipEdit));
    }

    private String getTrimmedText(EditText editText) {
        // trim removes leading and trailing whitespace, so a key pasted with a trailing newline
        // still arrives without it.
        return editText.getEditableText().toString().trim();
    }

    @Override
    public String getImportSource() {
        return App.instance.getString(R.string.wallet_import_title_private);
    }

    @Override
    public void onImportMessage(String message) {
        privateKeyEdit.setText(message);
    }
}
