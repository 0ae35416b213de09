/*
 * Builds a three-page pager of WelcomeFragment pages once, in the constructor, and stores them in
 * a SparseArray keyed by positions 0 to 2. Each page gets its index and the shared enter click
 * listener, and getItem only looks pages up.
 */
package com.mitaren.becwallet.app.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;
import android.view.View;

import com.mitaren.becwallet.app.fragment.WelcomeFragment;

public class TabPagerAdapter extends FragmentPagerAdapter {

    private SparseArray<Fragment> fragments;

    public TabPagerAdapter(FragmentManager fm, View.OnClickListener enterClickListener) {
        super(fm);
        fragments = new SparseArray<>();
        for (int i = 0; i < 3; i++) {
            WelcomeFragment fm1 = new WelcomeFragment();
            fm1.setPage(i);
            fm1.setEnterClickListener(enterClickListener);
            fragments.put(i, fm1);
        }
    }

    @Override
    public Fragment getItem(int i) {
        return fragments.get(i);
    }

    @Override
    public int getCount() {
        // Must match the loop bound in the constructor, or getItem returns null for positions that
        // were never filled.
        return 3;
    }

}
