/*
 * Binds ImportWalletActivity's tab indicator and view pager for ButterKnife, failing if either id
 * is missing from the layout; reset clears both references.
 */
package com.mitaren.becwallet.app.activity;

import bec.wallet.app.R;

import butterknife.ButterKnife;

public class ImportWalletActivity$$ViewInjector implements ButterKnife.Injector<com.mitaren.becwallet.app.activity.ImportWalletActivity> {
  public void inject(ButterKnife.Finder finder, final com.mitaren.becwallet.app.activity.ImportWalletActivity target, Object source) {
    target.magicIndicator = (net.lucode.hackware.magicindicator.MagicIndicator) finder.findRequiredView(source, R.id.indicator_import, "field 'magicIndicator'");
    target.importViewPager = (android.support.v4.view.ViewPager) finder.findRequiredView(source, R.id.pager_import, "field 'importViewPager'");
  }

  public void reset(com.mitaren.becwallet.app.activity.ImportWalletActivity target) {
    target.magicIndicator = null;
    target.importViewPager = null;
  }
}
