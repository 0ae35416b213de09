/*
 * Binds ManageWalletActivity's views. It stores the wallet ListView in walletListView and gives
 * the import and create buttons debouncing click listeners that call the matching target methods.
 * reset clears only the list field.
 */
package com.mitaren.becwallet.app.activity;

import android.view.View;
import android.widget.ListView;

import bec.wallet.app.R;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class ManageWalletActivity$$ViewInjector implements ButterKnife.Injector<com.mitaren.becwallet.app.activity.ManageWalletActivity> {
  public void inject(ButterKnife.Finder finder, final com.mitaren.becwallet.app.activity.ManageWalletActivity target, Object source) {
    View view;
    // findRequiredView fails when the id is absent; the text names the binding for that error.
    view = finder.findRequiredView(source, R.id.list_manage, "field 'walletListView'");
    target.walletListView = (ListView) view;
    view = finder.findRequiredView(source, R.id.btn_manage_import, "method 'onImportWalletClicked'");
    // DebouncingOnClickListener drops rapid repeat taps, so a double tap starts the import flow
    // once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View view
        ) {
          target.onImportWalletClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_manage_create, "method 'onCreateWalletClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View view
        ) {
          target.onCreateWalletClicked();
        }
      });
  }

  /**
   * Only the field is cleared; the click listeners stay on the button views.
   */
  public void reset(com.mitaren.becwallet.app.activity.ManageWalletActivity target) {
    target.walletListView = null;
  }
}
