/*
 * Binds VerifyMnemonicActivity's input and selection TagViews to views found in source, and sends
 * next-button taps to onNextButtonClicked. reset nulls the two tag views but leaves the button's
 * listener attached.
 */
package com.mitaren.becwallet.app.activity;

import android.view.View;

import bec.wallet.app.R;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import me.kaede.tagview.TagView;

public class VerifyMnemonicActivity$$ViewInjector implements ButterKnife.Injector<VerifyMnemonicActivity> {
  public void inject(ButterKnife.Finder finder, final VerifyMnemonicActivity target, Object source) {
    target.inputTagView = (TagView) finder.findRequiredView(source, R.id.tag_verify_mnemonic_input, "field 'inputTagView'");
    target.selectTagView = (TagView) finder.findRequiredView(source, R.id.tag_verify_mnemonic_select, "field 'selectTagView'");
    View view;
    view = finder.findRequiredView(source, R.id.btn_backup_mnemonic_next, "method 'onNextButtonClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onNextButtonClicked();
        }
      });
  }

  public void reset(VerifyMnemonicActivity target) {
    target.inputTagView = null;
    target.selectTagView = null;
  }
}
