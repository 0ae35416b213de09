/*
 * Binds the keystore import screen's views into the fragment's public fields and routes clicks on
 * the import button and the keystore help text to the fragment's handlers. inject needs a view
 * tree that holds every referenced id, because findRequiredView fails when one is absent. reset
 * later clears the same fields so the fragment stops holding views.
 */
package com.mitaren.becwallet.app.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import bec.wallet.app.R;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class ImportKeystoreFragment$$ViewInjector implements ButterKnife.Injector<ImportKeystoreFragment> {
  public void inject(ButterKnife.Finder finder, final ImportKeystoreFragment target, Object source) {
    // The quoted description is used only in the error raised when this id is missing from source.
    target.keystoreEdit = (EditText) finder.findRequiredView(source, R.id.edit_import_keystore, "field 'keystoreEdit'");
    target.keystorePwdEdit = (EditText) finder.findRequiredView(source, R.id.edit_import_keystore_pwd, "field 'keystorePwdEdit'");
    View view;
    view = finder.findRequiredView(source, R.id.btn_import_wallet_start, "field 'importButton' and method 'onImportWalletClicked'");
    target.importButton = (Button) view;
    // DebouncingOnClickListener drops a click that follows another too closely, so a fast double
    // tap reaches onImportWalletClicked once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onImportWalletClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.txtWhatKeystore, "field 'txtWhatKeystore' and method 'onWhatKeystore'");
    target.txtWhatKeystore = (TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onWhatKeystore();
        }
      });
  }

  public void reset(ImportKeystoreFragment target) {
    target.keystoreEdit = null;
    target.keystorePwdEdit = null;
    target.importButton = null;
    target.txtWhatKeystore = null;
  }
}
