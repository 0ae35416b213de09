/*
 * Binds UpdatePasswordActivity's three password fields to the views found in source, and sends
 * taps on the save button to onNewPasswordSaveClicked. findRequiredView fails with an error that
 * names the quoted member when a view id is missing. reset clears the field references again.
 */
package com.mitaren.becwallet.app.activity;

import android.view.View;
import android.widget.EditText;

import bec.wallet.app.R;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class UpdatePasswordActivity$$ViewInjector implements ButterKnife.Injector<UpdatePasswordActivity> {
  public void inject(ButterKnife.Finder finder, final UpdatePasswordActivity target, Object source) {
    target.originPasswordEdit = (EditText) finder.findRequiredView(source, R.id.edit_update_origin, "field 'originPasswordEdit'");
    target.passwordEdit = (EditText) finder.findRequiredView(source, R.id.edit_update_new_pwd, "field 'passwordEdit'");
    target.passwordConfirmEdit = (EditText) finder.findRequiredView(source, R.id.edit_update_new_pwd_confirm, "field 'passwordConfirmEdit'");
    View view;
    view = finder.findRequiredView(source, R.id.btn_update_save, "method 'onNewPasswordSaveClicked'");
    // DebouncingOnClickListener filters out rapid repeated taps, so one burst of taps starts the
    // save only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onNewPasswordSaveClicked();
        }
      });
  }

  /**
   * Only the three fields are nulled. The click listener stays attached to the save button.
   */
  public void reset(UpdatePasswordActivity target) {
    target.originPasswordEdit = null;
    target.passwordEdit = null;
    target.passwordConfirmEdit = null;
  }
}
