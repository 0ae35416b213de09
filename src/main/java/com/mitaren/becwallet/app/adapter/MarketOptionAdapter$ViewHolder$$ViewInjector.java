/*
 * Binds the icon, name text, market text and switch of an optional-market row to the matching
 * ViewHolder fields by resource id, and nulls them on reset. Lookups are required, so a missing id
 * fails at binding time.
 */
package com.mitaren.becwallet.app.adapter;

import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import bec.wallet.app.R;

import butterknife.ButterKnife;

public class MarketOptionAdapter$ViewHolder$$ViewInjector implements ButterKnife.Injector<MarketOptionAdapter.ViewHolder> {
  public void inject(ButterKnife.Finder finder, final MarketOptionAdapter.ViewHolder target, Object source) {
    target.tokenIcon = (ImageView) finder.findRequiredView(source, R.id.image_item_market_optional_icon, "field 'tokenIcon'");
    target.tokenName = (TextView) finder.findRequiredView(source, R.id.text_item_market_option_name, "field 'tokenName'");
    target.marketName = (TextView) finder.findRequiredView(source, R.id.text_item_market_option_market, "field 'marketName'");
    // The view is cast to Switch, so the view with this id must be a Switch.
    target.itemSwitch = (Switch) finder.findRequiredView(source, R.id.switch_item_market_optional, "field 'itemSwitch'");
  }

  public void reset(MarketOptionAdapter.ViewHolder target) {
    target.tokenIcon = null;
    target.tokenName = null;
    target.marketName = null;
    target.itemSwitch = null;
  }
}
