/*
 * Binds BackupMnemonicActivity's views for ButterKnife. inject sets the mnemonic tag view and
 * wires the next button to onNextClicked through ButterKnife's debouncing click listener, and
 * reset clears the field again.
 */
package com.mitaren.becwallet.app.activity;

import android.view.View;

import bec.wallet.app.R;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import me.kaede.tagview.TagView;

public class BackupMnemonicActivity$$ViewInjector implements ButterKnife.Injector<BackupMnemonicActivity> {

  public void inject(ButterKnife.Finder finder, final BackupMnemonicActivity target, Object source) {
    // findRequiredView fails with the quoted description if the layout lacks this id.
    target.mnemonicTagView = (TagView) finder.findRequiredView(source, R.id.tag_mnemonic, "field 'mnemonicTagView'");
    View view;
    view = finder.findRequiredView(source, R.id.btn_backup_mnemonic_next, "method 'onNextClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onNextClicked();
      }
    });
  }

  public void reset(BackupMnemonicActivity target) {
    target.mnemonicTagView = null;
  }
}
