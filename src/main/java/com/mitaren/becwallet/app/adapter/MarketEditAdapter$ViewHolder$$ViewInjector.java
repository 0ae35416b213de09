/*
 * Binds the delete, top and drag image views and the token and market text views of an edit row to
 * the matching ViewHolder fields by resource id; reset sets all five back to null. Every lookup is
 * required, so a layout missing any of these ids fails at binding time.
 */
package com.mitaren.becwallet.app.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import bec.wallet.app.R;

import butterknife.ButterKnife;

public class MarketEditAdapter$ViewHolder$$ViewInjector implements ButterKnife.Injector<MarketEditAdapter.ViewHolder> {
  public void inject(ButterKnife.Finder finder, final MarketEditAdapter.ViewHolder target, Object source) {
    target.deleteView = (ImageView) finder.findRequiredView(source, R.id.image_item_edit_delete, "field 'deleteView'");
    target.tokenName = (TextView) finder.findRequiredView(source, R.id.text_item_edit_token, "field 'tokenName'");
    target.marketName = (TextView) finder.findRequiredView(source, R.id.text_item_edit_market, "field 'marketName'");
    target.topImageView = (ImageView) finder.findRequiredView(source, R.id.image_item_edit_top, "field 'topImageView'");
    target.dragImageView = (ImageView) finder.findRequiredView(source, R.id.image_edit_market_move, "field 'dragImageView'");
  }

  public void reset(MarketEditAdapter.ViewHolder target) {
    target.deleteView = null;
    target.tokenName = null;
    target.marketName = null;
    target.topImageView = null;
    target.dragImageView = null;
  }
}
