/*
 * Binds the market fragment's refresh layout and list view from a source view by id, and clears
 * both fields on reset. Each lookup uses findRequiredView with a description of the target field,
 * then casts the view to that field's type.
 */
package com.mitaren.becwallet.app.fragment;

import android.view.View;

import bec.wallet.app.R;

public class MarketFragment$$ViewInjector implements butterknife.ButterKnife.Injector<com.mitaren.becwallet.app.fragment.MarketFragment> {
  public void inject(butterknife.ButterKnife.Finder finder, final com.mitaren.becwallet.app.fragment.MarketFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.refresh_market, "field 'refreshLayout'");
    target.refreshLayout = (android.support.v4.widget.SwipeRefreshLayout) view;
    view = finder.findRequiredView(source, R.id.list_market, "field 'marketListView'");
    target.marketListView = (android.widget.ListView) view;
  }

  public void reset(com.mitaren.becwallet.app.fragment.MarketFragment target) {
    target.refreshLayout = null;
    target.marketListView = null;
  }
}
