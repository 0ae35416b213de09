package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.view.View;

/**
 * Stand-in for MagicIndicator's IPagerIndicator (a UI library no registry here serves): the mark
 * drawn under the selected tab, given that tab's view.
 */
public interface IPagerIndicator {
    /**
     * The library's onPageSelected takes only the position, and tab bounds come through
     * onPositionDataProvide instead.
     */
    void onPageSelected(int position, View titleView);
}
