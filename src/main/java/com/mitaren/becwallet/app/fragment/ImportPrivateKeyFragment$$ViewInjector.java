/*
 * Binds the private-key import screen's four text fields, its import button and its help text into
 * the fragment, and hooks the button and help text to onImportWalletClicked and onTxtPrivateKey.
 * findRequiredView fails when an id is missing and puts the quoted description in its message, so
 * the layout must define all six ids. reset nulls the same six fields when the views go away.
 */
package com.mitaren.becwallet.app.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import bec.wallet.app.R;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class ImportPrivateKeyFragment$$ViewInjector implements ButterKnife.Injector<ImportPrivateKeyFragment> {
  public void inject(ButterKnife.Finder finder, final ImportPrivateKeyFragment target, Object source) {
    target.passwordEdit = (EditText) finder.findRequiredView(source, R.id.edit_import_private_pwd, "field 'passwordEdit'");
    target.passwordConfirmEdit = (EditText) finder.findRequiredView(source, R.id.edit_import_private_pwd_confirm, "field 'passwordConfirmEdit'");
    target.privateKeyEdit = (EditText) finder.findRequiredView(source, R.id.edit_import_private, "field 'privateKeyEdit'");
    target.passwordTipEdit = (EditText) finder.findRequiredView(source, R.id.edit_import_private_pwd_tip, "field 'passwordTipEdit'");
    View view;
    view = finder.findRequiredView(source, R.id.btn_import_wallet_start, "field 'importWalletButton' and method 'onImportWalletClicked'");
    target.importWalletButton = (Button) view;
    // The debouncing listener drops a click that comes right after another, so a quick double tap
    // on import runs the handler once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onImportWalletClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.txtWhatPrivateKey, "field 'txtPrivateKey' and method 'onTxtPrivateKey'");
    target.txtPrivateKey = (TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onTxtPrivateKey();
        }
      });
  }

  /**
   * Clears every field set by inject, so the fragment keeps no reference to a discarded view tree.
   */
  public void reset(ImportPrivateKeyFragment target) {
    target.passwordEdit = null;
    target.passwordConfirmEdit = null;
    target.privateKeyEdit = null;
    target.passwordTipEdit = null;
    target.importWalletButton = null;
    target.txtPrivateKey = null;
  }
}
