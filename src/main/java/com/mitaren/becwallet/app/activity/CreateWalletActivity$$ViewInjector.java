/*
 * Binds CreateWalletActivity's views for ButterKnife. inject looks up the four text fields and the
 * create button by id, failing if any is missing from the layout, and attaches debounced click
 * handlers that forward to the activity's create, term-toggle and import methods; reset clears the
 * field references again.
 */
package com.mitaren.becwallet.app.activity;

import android.view.View;

import bec.wallet.app.R;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class CreateWalletActivity$$ViewInjector implements ButterKnife.Injector<com.mitaren.becwallet.app.activity.CreateWalletActivity> {
  public void inject(ButterKnife.Finder finder, final com.mitaren.becwallet.app.activity.CreateWalletActivity target, Object source) {
    target.walletNameEdit = (android.widget.EditText) finder.findRequiredView(source, R.id.edit_create_name, "field 'walletNameEdit'");
    target.walletPwdEdit = (android.widget.EditText) finder.findRequiredView(source, R.id.edit_create_pwd, "field 'walletPwdEdit'");
    target.walletPwdConfirmEdit = (android.widget.EditText) finder.findRequiredView(source, R.id.edit_create_pwd_confirm, "field 'walletPwdConfirmEdit'");
    target.walletPwdTipEdit = (android.widget.EditText) finder.findRequiredView(source, R.id.edit_create_pwd_tip, "field 'walletPwdTipEdit'");
    View view;
    // One lookup serves both the createWalletButton field and its click handler, so the button
    // view is found only once.
    view = finder.findRequiredView(source, R.id.btn_create_wallet, "field 'createWalletButton' and method 'onCreateWalletClicked'");
    target.createWalletButton = (android.widget.Button) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onCreateWalletClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.image_check, "method 'onTermCheckViewClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          // The clicked view is passed through and cast to ImageView so the handler can swap the
          // checkbox image on that same view.
          target.onTermCheckViewClicked((android.widget.ImageView) p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_create_import_wallet, "method 'onImportWalletClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onImportWalletClicked();
        }
      });
  }

  /**
   * Only the fields are cleared; the click listeners set in inject stay attached to their views.
   */
  public void reset(com.mitaren.becwallet.app.activity.CreateWalletActivity target) {
    target.walletNameEdit = null;
    target.walletPwdEdit = null;
    target.walletPwdConfirmEdit = null;
    target.walletPwdTipEdit = null;
    target.createWalletButton = null;
  }
}
