/*
 * Binds the five text views of a market row to the matching ViewHolder fields by resource id, and
 * sets them back to null on reset. Each lookup is required, so a row layout that lacks one of
 * these ids fails during binding rather than leaving a null field.
 */
package com.mitaren.becwallet.app.adapter;

import android.widget.TextView;

import bec.wallet.app.R;

import butterknife.ButterKnife;

public class MarketAdapter$ViewHolder$$ViewInjector implements ButterKnife.Injector<MarketAdapter.ViewHolder> {
  /**
   * The last argument names the field in the error raised when its view cannot be found.
   */
  public void inject(ButterKnife.Finder finder, final MarketAdapter.ViewHolder target, Object source) {
    target.tokenNameView = (TextView) finder.findRequiredView(source, R.id.text_item_market_token, "field 'tokenNameView'");
    target.marketNameView = (TextView) finder.findRequiredView(source, R.id.text_item_market_market, "field 'marketNameView'");
    target.cnyTextView = (TextView) finder.findRequiredView(source, R.id.text_item_market_cny, "field 'cnyTextView'");
    target.usdTextView = (TextView) finder.findRequiredView(source, R.id.text_item_market_usd, "field 'usdTextView'");
    target.marginView = (TextView) finder.findRequiredView(source, R.id.text_item_market_margin, "field 'marginView'");
  }

  public void reset(MarketAdapter.ViewHolder target) {
    target.tokenNameView = null;
    target.marketNameView = null;
    target.cnyTextView = null;
    target.usdTextView = null;
    target.marginView = null;
  }
}
