/*
 * Wires BackupTextActivity's copy button to onCopyButtonClicked for ButterKnife, passing the
 * clicked view cast to Button; reset is empty because no fields are injected.
 */
package com.mitaren.becwallet.app.activity;

import android.view.View;
import android.widget.Button;

import bec.wallet.app.R;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class BackupTextActivity$$ViewInjector implements ButterKnife.Injector<BackupTextActivity> {

  public void inject(ButterKnife.Finder finder, final BackupTextActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_backup_copy, "method 'onCopyButtonClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onCopyButtonClicked((Button) p0);
      }
    });
  }

  public void reset(BackupTextActivity target) {
  }
}
