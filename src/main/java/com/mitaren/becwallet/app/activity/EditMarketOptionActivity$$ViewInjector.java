/*
 * Binds the drag-sortable market list to EditMarketOptionActivity's dragListView for ButterKnife,
 * failing if the id is missing from the layout, and reset clears that reference.
 */
package com.mitaren.becwallet.app.activity;

import bec.wallet.app.R;

import butterknife.ButterKnife;

public class EditMarketOptionActivity$$ViewInjector implements ButterKnife.Injector<com.mitaren.becwallet.app.activity.EditMarketOptionActivity> {
  public void inject(ButterKnife.Finder finder, final com.mitaren.becwallet.app.activity.EditMarketOptionActivity target, Object source) {
    target.dragListView = (com.mobeta.android.dslv.DragSortListView) finder.findRequiredView(source, R.id.list_edit_market, "field 'dragListView'");
  }

  public void reset(com.mitaren.becwallet.app.activity.EditMarketOptionActivity target) {
    target.dragListView = null;
  }
}
