/*
 * Binds WalletDetailActivity's views and click handlers through a ButterKnife finder. inject fills
 * six view fields on the activity and wires six clickable rows to its handler methods. reset
 * clears those fields afterwards. Every click goes through a DebouncingOnClickListener, so quick
 * repeated taps lead to one handler call.
 */
package com.mitaren.becwallet.app.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import bec.wallet.app.R;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class WalletDetailActivity$$ViewInjector implements ButterKnife.Injector<WalletDetailActivity> {
  public void inject(ButterKnife.Finder finder, final WalletDetailActivity target, Object source) {
    View view;
    // Every lookup is required. If an id is missing from the layout, findRequiredView fails with
    // an error that quotes the description string, so the layout and the activity must be changed
    // together.
    target.walletNameView = (TextView) finder.findRequiredView(source, R.id.text_detail_name, "field 'walletNameView'");
    target.walletPasswordTipView = (TextView) finder.findRequiredView(source, R.id.text_detail_pwd_tip, "field 'walletPasswordTipView'");
    target.passwordEyeView = (ImageView) finder.findRequiredView(source, R.id.image_detail_eye, "field 'passwordEyeView'");
    target.avatarImage = (ImageView) finder.findRequiredView(source, R.id.image_detail_avatar, "field 'avatarImage'");
    // The mnemonic row is only stored here. Its click listener is attached in the activity's
    // onCreate, and only when the wallet has a stored random value.
    target.mnemonicLayoutView = finder.findRequiredView(source, R.id.layout_detail_mnemonic_backup, "field 'mnemonicLayoutView'");
    // This view is both a field and a click target, so its description names both of them.
    view = finder.findRequiredView(source, R.id.layout_detail_delete_account, "field 'deleteAccountView' and method 'onDeleteClicked'");
    target.deleteAccountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDeleteClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.layout_detail_wallet_name, "method 'onWalletNameItemClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onWalletNameItemClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.layout_detail_change_pwd, "method 'onWalletPasswordChangeClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onWalletPasswordChangeClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.layout_detail_private_backup, "method 'onBackupPrivateClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackupPrivateClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.layout_detail_keystore_backup, "method 'onBackupKeystoreClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackupKeystoreClicked();
      }
    });
    // The eye row passes the clicked view on to the handler, but the handler toggles the separate
    // passwordEyeView image.
    view = finder.findRequiredView(source, R.id.layout_detail_eye, "method 'onEyeImageClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onEyeImageClicked(view);
      }
    });
  }

  /**
   * Only the fields are cleared here; the click listeners attached in inject stay on the views.
   */
  public void reset(WalletDetailActivity target) {
    target.walletNameView = null;
    target.walletPasswordTipView = null;
    target.passwordEyeView = null;
    target.avatarImage = null;
    target.mnemonicLayoutView = null;
    target.deleteAccountView = null;
  }
}
