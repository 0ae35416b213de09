/*
 * Binds MarketOptionalActivity's pager, indicator and progress bar views; reset clears all three
 * fields.
 */
package com.mitaren.becwallet.app.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ProgressBar;

import bec.wallet.app.R;

import butterknife.ButterKnife;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class MarketOptionalActivity$$ViewInjector implements ButterKnife.Injector<com.mitaren.becwallet.app.activity.MarketOptionalActivity> {
  public void inject(ButterKnife.Finder finder, final com.mitaren.becwallet.app.activity.MarketOptionalActivity target, Object source) {
    View view;
    // Each findRequiredView call fails if its id is missing from the layout; the text names the
    // field for that error.
    view = finder.findRequiredView(source, R.id.pager_market_option, "field 'marketOptionViewPager'");
    target.marketOptionViewPager = (ViewPager) view;
    view = finder.findRequiredView(source, R.id.indicator_market_optional, "field 'indicator'");
    target.indicator = (MagicIndicator) view;
    view = finder.findRequiredView(source, R.id.progressBar, "field 'progressBar'");
    target.progressBar = (ProgressBar) view;
  }

  /**
   * Clears every field that inject assigned, so the activity keeps no references to the released
   * views.
   */
  public void reset(com.mitaren.becwallet.app.activity.MarketOptionalActivity target) {
    target.marketOptionViewPager = null;
    target.indicator = null;
    target.progressBar = null;
  }
}
