package net.lucode.hackware.magicindicator;

import android.support.v4.view.ViewPager;

/**
 * Stand-in for MagicIndicator's ViewPagerHelper (a UI library no registry here serves): the
 * indicator follows the pager's selected page.
 */
public class ViewPagerHelper {
    public static void bind(final MagicIndicator indicator, ViewPager pager) {
        // Only page selections reach the indicator here. MagicIndicator's own helper also forwards
        // scroll offsets and scroll state.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                indicator.onPageSelected(position);
            }
        });
        // Unlike MagicIndicator's helper, this pushes the pager's current page to the indicator at
        // once, without waiting for the first page change.
        indicator.onPageSelected(pager.getCurrentItem());
    }
}
