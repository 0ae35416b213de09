/*
 * Wires the backup button of PrepareBackupMnemonicActivity to its onBackupClicked method through a
 * debouncing click listener, so rapid repeated taps trigger it at most once per debounce window;
 * reset has no bindings to clear.
 */
package com.mitaren.becwallet.app.activity;

import android.view.View;

import bec.wallet.app.R;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

// Generated code from Butter Knife. Do not modify!
public class PrepareBackupMnemonicActivity$$ViewInjector implements ButterKnife.Injector<PrepareBackupMnemonicActivity> {
  public void inject(ButterKnife.Finder finder, final PrepareBackupMnemonicActivity target, Object source) {
    View view;
    // findRequiredView fails when the layout has no such view, and the description string names
    // the bound method in that failure message.
    view = finder.findRequiredView(source, R.id.btn_backup_mnemonic, "method 'onBackupClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View v
        ) {
          target.onBackupClicked();
        }
      });
  }

  public void reset(PrepareBackupMnemonicActivity target) {
  }
}
