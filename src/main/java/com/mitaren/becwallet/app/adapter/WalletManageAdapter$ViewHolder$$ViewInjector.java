/*
 * Binds the avatar image and the name, address and balance text views of a wallet row to the
 * matching ViewHolder fields by resource id, and nulls all four on reset. Each lookup is required,
 * so a layout lacking one of these ids fails at binding time.
 */
package com.mitaren.becwallet.app.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import bec.wallet.app.R;

import butterknife.ButterKnife;

public class WalletManageAdapter$ViewHolder$$ViewInjector implements ButterKnife.Injector<WalletManageAdapter.ViewHolder> {
  public void inject(ButterKnife.Finder finder, final WalletManageAdapter.ViewHolder target, Object source) {
    target.walletAvatar = (ImageView) finder.findRequiredView(source, R.id.item_w_m_avatar, "field 'walletAvatar'");
    target.walletNametView = (TextView) finder.findRequiredView(source, R.id.text_item_manage_name, "field 'walletNametView'");
    target.walletAddressView = (TextView) finder.findRequiredView(source, R.id.text_item_manage_address, "field 'walletAddressView'");
    target.walletRemain = (TextView) finder.findRequiredView(source, R.id.text_item_manage_remain, "field 'walletRemain'");
  }

  public void reset(WalletManageAdapter.ViewHolder target) {
    target.walletAvatar = null;
    target.walletNametView = null;
    target.walletAddressView = null;
    target.walletRemain = null;
  }
}
