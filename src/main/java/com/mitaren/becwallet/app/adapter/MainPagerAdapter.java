/*
 * Supplies the four main screens, assets, market, me and settings, to a pager, and fills a
 * TabLayout with four custom tabs in the same order. The fragments are created once and stored by
 * index. populateTabs builds each tab from a shared layout, sets its icon and label, and gives
 * each tab view a ripple background. Pages and tabs line up only by index, so a new screen needs a
 * change in both the constructor and the loop.
 */
package com.mitaren.becwallet.app.adapter;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import bec.wallet.app.R;

import com.mitaren.becwallet.app.log.AppLogger;
import com.mitaren.becwallet.app.fragment.MarketFragment;
import com.mitaren.becwallet.app.fragment.MeFragment;
import com.mitaren.becwallet.app.fragment.PropertiesFragment;
import com.mitaren.becwallet.app.fragment.SettingFragment;

public class MainPagerAdapter extends FragmentPagerAdapter {
    /**
     * Keys 0 to 3 are the page indexes; SparseArray size counts entries, so getCount is 4 and
     * getItem looks up each page index directly as a key.
     */
    private SparseArray<Fragment> fragments = new SparseArray<>();

    public MainPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);

        fragments.put(0, new PropertiesFragment());
        fragments.put(1, new MarketFragment());
        fragments.put(2, new MeFragment());
        fragments.put(3, new SettingFragment());
    }

    @Override
    public Fragment getItem(int i) {
        AppLogger.debug(i);
        return fragments.get(i);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    public static void populateTabs(LayoutInflater inflater, TabLayout tabs) {
        int index = 0;
        TabLayout.Tab tab;
        View tabView;
        ImageView imageView;
        TextView textView;

        // The bound 4 matches the four fragments; an index with no case would leave both ids at
        // -1, and that tab would get no icon or text.
        while (index < 4) {
            tab = tabs.newTab();

            tabView = inflater.inflate(R.layout.tab_view, null);
            tab.setCustomView(tabView);

            imageView = (ImageView) tabView.findViewById(R.id.tabImage);
            textView = (TextView) tabView.findViewById(R.id.tabText);

            int resIdImage = -1;
            int resIdText = -1;

            switch (index) {
                case 0:
                    resIdImage = R.drawable.assets;
                    resIdText = R.string.assets;
                    break;
                case 1:
                    resIdImage = R.drawable.market;
                    resIdText = R.string.market;
                    break;
                case 2:
                    resIdImage = R.drawable.me;
                    resIdText = R.string.me;
                    break;
                case 3:
                    resIdImage = R.drawable.setting;
                    resIdText = R.string.setting;
                    break;
            }

            if (resIdImage != -1) {
                imageView.setImageResource(resIdImage);
            }

            if (resIdText != -1) {
                textView.setText(resIdText);
            }

            tabs.addTab(tab);

            // The TabLayout's first child is taken as a LinearLayout holding one view per tab, and
            // the view at index, the tab just added, gets the ripple. This lines up only if tabs
            // was empty before this call.
            LinearLayout layout0 = (LinearLayout) tabs.getChildAt(0);
            LinearLayout layout1 = (LinearLayout) layout0.getChildAt(index);
            layout1.setBackgroundResource(R.drawable.ripple_overflow);
            ++index;
        }
    }
}
