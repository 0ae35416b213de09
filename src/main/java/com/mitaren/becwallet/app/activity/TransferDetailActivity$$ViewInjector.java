/*
 * Fills in TransferDetailActivity's view fields from the layout for ButterKnife, and clears them
 * again. inject looks up each view by its layout id and assigns it to the public field with the
 * same role: banner stays a plain View, and the rest are cast to ImageView or TextView. reset sets
 * all twelve fields back to null.
 */
package com.mitaren.becwallet.app.activity;

import android.widget.ImageView;
import android.widget.TextView;

import bec.wallet.app.R;

import butterknife.ButterKnife;

public class TransferDetailActivity$$ViewInjector implements ButterKnife.Injector<TransferDetailActivity> {
  /**
   * findRequiredView looks up each id inside source. The quoted field name is used in
   * ButterKnife's error when a required view is missing. For example, R.id.trans_detail_icon goes
   * into iconView after a cast to ImageView.
   */
  public void inject(ButterKnife.Finder finder, final TransferDetailActivity target, Object source) {
    target.banner = finder.findRequiredView(source, R.id.trans_detail_banner, "field 'banner'");
    target.iconView = (ImageView) finder.findRequiredView(source, R.id.trans_detail_icon, "field 'iconView'");
    target.amountTextView = (TextView) finder.findRequiredView(source, R.id.text_trans_detail_amount, "field 'amountTextView'");
    target.stateTextView = (TextView) finder.findRequiredView(source, R.id.text_trans_detail_state, "field 'stateTextView'");
    target.fromTextView = (TextView) finder.findRequiredView(source, R.id.text_t_detail_from_address, "field 'fromTextView'");
    target.toTextView = (TextView) finder.findRequiredView(source, R.id.text_t_detail_to_address, "field 'toTextView'");
    target.aliasView = (TextView) finder.findRequiredView(source, R.id.text_t_detail_alias, "field 'aliasView'");
    target.feeTextView = (TextView) finder.findRequiredView(source, R.id.text_t_detail_gas_price, "field 'feeTextView'");
    target.noteTextView = (TextView) finder.findRequiredView(source, R.id.text_t_detail_note, "field 'noteTextView'");
    target.timestampTextView = (TextView) finder.findRequiredView(source, R.id.text_t_detail_timestamp, "field 'timestampTextView'");
    target.blockTextView = (TextView) finder.findRequiredView(source, R.id.text_t_detail_block, "field 'blockTextView'");
    target.tidTextView = (TextView) finder.findRequiredView(source, R.id.text_t_detail_tid, "field 'tidTextView'");
  }

  /**
   * Clears exactly the twelve fields that inject set, so the activity holds no view references
   * after reset.
   */
  public void reset(TransferDetailActivity target) {
    target.banner = null;
    target.iconView = null;
    target.amountTextView = null;
    target.stateTextView = null;
    target.fromTextView = null;
    target.toTextView = null;
    target.aliasView = null;
    target.feeTextView = null;
    target.noteTextView = null;
    target.timestampTextView = null;
    target.blockTextView = null;
    target.tidTextView = null;
  }
}
