/*
 * Attaches the mnemonic import screen's views to the fragment's fields and forwards clicks from
 * three views to its handlers: the import button, the help text and the path row. Every id is
 * looked up with findRequiredView, so the layout must contain all of them. reset nulls the seven
 * bound fields. The path row has a listener but no field, so reset clears nothing for it.
 */
package com.mitaren.becwallet.app.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import bec.wallet.app.R;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class ImportMnemonicFragment$$ViewInjector implements ButterKnife.Injector<ImportMnemonicFragment> {
  public void inject(ButterKnife.Finder finder, final ImportMnemonicFragment target, Object source) {
    target.mnemonicPathView = (TextView) finder.findRequiredView(source, R.id.text_import_mnemonic_paths, "field 'mnemonicPathView'");
    target.mnemonicEdit = (EditText) finder.findRequiredView(source, R.id.edit_import_mnemonic, "field 'mnemonicEdit'");
    target.passwordEdit = (EditText) finder.findRequiredView(source, R.id.edit_import_pwd, "field 'passwordEdit'");
    target.pwdConfirmEdit = (EditText) finder.findRequiredView(source, R.id.edit_import_pwd_confirm, "field 'pwdConfirmEdit'");
    target.pwdTipEdit = (EditText) finder.findRequiredView(source, R.id.edit_import_pwd_tip, "field 'pwdTipEdit'");
    View view;
    view = finder.findRequiredView(source, R.id.btn_import_wallet_start, "field 'importWalletButton' and method 'onImportWalletClick'");
    target.importWalletButton = (Button) view;
    // Each listener is a DebouncingOnClickListener, which drops a click that follows another too
    // closely, so a double tap calls onImportWalletClick once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onImportWalletClick();
        }
      });
    view = finder.findRequiredView(source, R.id.txtWhatMnemonic, "field 'txtWhatMnemonic' and method 'onWhatIsMemoryWords'");
    target.txtWhatMnemonic = (TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onWhatIsMemoryWords();
        }
      });
    // Only a click handler is bound for this id; the fragment keeps no reference to the row.
    view = finder.findRequiredView(source, R.id.relayout_import_path, "method 'onPathLayoutClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onPathLayoutClick();
        }
      });
  }

  public void reset(ImportMnemonicFragment target) {
    target.mnemonicPathView = null;
    target.mnemonicEdit = null;
    target.passwordEdit = null;
    target.pwdConfirmEdit = null;
    target.pwdTipEdit = null;
    target.importWalletButton = null;
    target.txtWhatMnemonic = null;
  }
}
