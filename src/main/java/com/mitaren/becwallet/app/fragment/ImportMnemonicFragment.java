/*
 * Imports a wallet from mnemonic words, a path chosen from a fixed list of named presets, and a
 * password with confirmation and an optional hint, then passes them to the inherited startImport.
 * onViewCreated fills pathMap and the parallel paths array of names and shows the first preset.
 * The path dialog and the import handler both read these two structures. The dialog writes its
 * choice into mnemonicPathView as "path-name", and the import handler splits that text to recover
 * the path. The import button is enabled only while the terms box is checked.
 */
package com.mitaren.becwallet.app.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import bec.wallet.app.R;

import butterknife.InjectView;
import butterknife.OnClick;

import com.mitaren.becwallet.app.App;
import com.mitaren.becwallet.app.activity.WebActivity;
import com.mitaren.becwallet.app.AppConstants.WebLinks;
import com.mitaren.becwallet.app.log.AppLogger;
import com.mitaren.becwallet.app.view.TermsView;
import com.mitaren.util.TextUtil;
import com.mitaren.util.ToastUtil;
import com.mitaren.util.ViewUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class ImportMnemonicFragment extends WalletImportFragment {

    @InjectView(R.id.text_import_mnemonic_paths)
    public TextView mnemonicPathView;
    @InjectView(R.id.edit_import_mnemonic)
    public EditText mnemonicEdit;
    @InjectView(R.id.edit_import_pwd)
    public EditText passwordEdit;
    @InjectView(R.id.edit_import_pwd_confirm)
    public EditText pwdConfirmEdit;
    @InjectView(R.id.edit_import_pwd_tip)
    public EditText pwdTipEdit;
    @InjectView(R.id.btn_import_wallet_start)
    public Button importWalletButton;
    @InjectView(R.id.txtWhatMnemonic)
    public TextView txtWhatMnemonic;

    /**
     * Insertion order is kept, so paths[0] is always the first key put in. Several names may share
     * the same path.
     */
    private LinkedHashMap<String, String> pathMap = new LinkedHashMap<>();
    /**
     * Names from pathMap in insertion order. An index here equals the id of the matching radio
     * button in the dialog.
     */
    private String[] paths;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_import_mnemonic, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Running this again on a recreated view overwrites the same keys, so the map never grows
        // past six entries.
        pathMap.put("Default", "m/44'/60'/0'/0/0");
        pathMap.put("imToken", "m/44'/60'/0'/0/0");
        pathMap.put("Jaxx", "m/44'/60'/0'/0/0");
        pathMap.put("Enjin", "m/44'/60'/0'/0");
        pathMap.put("metaMask", "m/44'/60'/0'/0/0");
        pathMap.put("SafeToken", "m/44'/60'/0'/0/0");

        paths = new String[pathMap.size()];
        int index = 0;
        for (String key : pathMap.keySet()) {
            paths[index] = key;
            index++;
        }

        String name = paths[0];
        // The first preset is shown as the starting selection; for example, a path p named
        // "Default" shows as "p-Default".
        mnemonicPathView.setText(pathMap.get(name) + "-" + name);

        TermsView termsView = (TermsView) view.findViewById(R.id.terms_import);
        termsView.setOnCheckedChangeListener(termsListener);
    }

    @OnClick(R.id.txtWhatMnemonic)
    public void onWhatIsMemoryWords() {
        String url = WebLinks.getWebUrl(R.string.whatMnemonic);
        Activity activity = getActivity();
        String title = activity.getString(R.string.wallet_import_title_mnemonic);
        WebActivity.start(getActivity(), title, url);
    }

    @OnClick(R.id.relayout_import_path)
    public void onPathLayoutClick() {
        // A fresh dialog and fresh radio buttons are built on each click, so the group reopens on
        // the first preset rather than on the last choice.
        final Dialog dialog = new Dialog(getContext());
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_path_select, null);
        final RadioGroup group = (RadioGroup) view.findViewById(R.id.radio_group_path);

        for (int i = 0; i < paths.length; i++) {
            RadioButton radioButton = new RadioButton(getContext());
            // Using the loop index as the id lets the OK handler index paths directly with
            // getCheckedRadioButtonId.
            radioButton.setId(i);
            radioButton.setText(paths[i]);
            radioButton.setTextColor(getResources().getColorStateList(R.color.tab_text_selector));
            radioButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0F);
            radioButton.setButtonDrawable(R.drawable.ic_radio_selector);
            radioButton.setPadding(ViewUtil.dpToPx(14.0F), 0, 0, 0);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            if (i != 0) {
                layoutParams.setMargins(0, ViewUtil.dpToPx(28.0F), 0, 0);
            }

            group.addView(radioButton, layoutParams);
        }

        // The user cannot clear a RadioGroup, so starting with one button checked keeps the id
        // read on OK within 0..paths.length-1.
        group.check(0);

        view.findViewById(R.id.btn_dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        // Only OK changes the shown path; cancel leaves mnemonicPathView as it was.
        view.findViewById(R.id.btn_dialog_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int radioButtonId = group.getCheckedRadioButtonId();
                String name = paths[radioButtonId];
                String path = pathMap.get(name);
                AppLogger.debug("选择路径: %s", path);
                mnemonicPathView.setText(path + "-" + name);
                dialog.dismiss();
            }
        });

        dialog.setContentView(view);
        dialog.show();
    }

    private CompoundButton.OnCheckedChangeListener termsListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            importWalletButton.setEnabled(isChecked);
        }
    };

    @OnClick(R.id.btn_import_wallet_start)
    public void onImportWalletClick() {
        String mnemonicMessage = getTrimmedText(mnemonicEdit);
        // isValidMnemonic checks only the word count, so any twelve words pass this step.
        if (!isValidMnemonic(mnemonicMessage)) {
            ToastUtil.showToast(R.string.wallet_import_warn_mnemonic);
            return;
        }
        String password = getTrimmedText(passwordEdit);
        // The password is rejected unless TextUtil.isLengthInRange accepts its trimmed length
        // against the bounds 8 and 20.
        if (!TextUtil.isLengthInRange(password, 8, 20, true)) {
            ToastUtil.showToast(R.string.wallet_create_warn_pwd, 0);
            return;
        }
        String confirmPassword = getTrimmedText(pwdConfirmEdit);
        // The comparison is exact and case-sensitive on trimmed text, so "Abc12345" and "abc12345"
        // do not match.
        if (!password.equals(confirmPassword)) {
            ToastUtil.showToast(R.string.wallet_create_warn_diff, 0);
            return;
        }

        // the view shows "path-name"; keep only the path part
        String path = mnemonicPathView.getText().toString();
        // If the text holds no "-", the whole text is taken as the path.
        if (path.contains("-")) {
            path = path.substring(0, path.indexOf("-"));
        }

        // Any run of spaces, tabs or line breaks separates words; e.g. "a  b\nc" gives [a, b, c].
        String[] mnemonicArray = mnemonicMessage.split("\\s+");
        // Splitting trimmed text yields no empty first token, so the list size equals the count
        // checked above.
        ArrayList<String> list = new ArrayList<>();
        for (String mnemonic : mnemonicArray) {
            list.add(mnemonic);
        }

        // The word list and path are filled. Keystore and private key stay null, and the hint is
        // the trimmed, possibly empty, tip field.
        startImport(null, list, null, path, password, getTrimmedText(pwdTipEdit));
    }

    private String getTrimmedText(EditText editText) {
        return editText.getEditableText().toString().trim();
    }

    /**
     * Valid when the text is non-empty and the whitespace-split count is a multiple of 12: 12 or 24
     * words pass, 13 or 18 fail.
     */
    private boolean isValidMnemonic(String mnemonic) {
        boolean valid = false;
        if (!TextUtils.isEmpty(mnemonic)) {
            String[] mnemonicArray = mnemonic.split("\\s+");
            // TextUtils.isEmpty also covers null. The caller trims first; otherwise " a" would
            // split into an empty token and one word and count as two.
            if (mnemonicArray != null && mnemonicArray.length % 12 == 0) {
                valid = true;
            }
        }
        return valid;
    }

    @Override
    public String getImportSource() {
        return App.instance.getString(R.string.wallet_import_title_mnemonic);
    }

    @Override
    public void onImportMessage(String message) {
        mnemonicEdit.setText(message);
    }
}
