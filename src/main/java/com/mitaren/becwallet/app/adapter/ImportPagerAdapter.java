/*
 * Pages through three wallet import forms, mnemonic, keystore and private key, in that fixed
 * order, and builds matching tab titles for a MagicIndicator navigator. The fragments are created
 * once in the constructor and returned by index. attachViewPager sets this adapter on the pager
 * and keeps a reference, so that a tab click can switch pages.
 */
package com.mitaren.becwallet.app.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import bec.wallet.app.R;

import com.mitaren.becwallet.app.fragment.ImportKeystoreFragment;
import com.mitaren.becwallet.app.fragment.ImportMnemonicFragment;
import com.mitaren.becwallet.app.fragment.ImportPrivateKeyFragment;
import com.mitaren.becwallet.app.fragment.WalletImportFragment;

import java.util.ArrayList;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

/**
 * 导入钱包的分页适配器
 */
public class ImportPagerAdapter extends FragmentPagerAdapter {
    private ViewPager viewPager;
    private ArrayList<WalletImportFragment> fragments = new ArrayList<>();

    /**
     * The order of these adds fixes each fragment's page index and therefore its tab position.
     */
    public ImportPagerAdapter(Context context, FragmentManager fragmentManager) {
        super(fragmentManager);

        // 配置子页面
        fragments.add(new ImportMnemonicFragment());
        fragments.add(new ImportKeystoreFragment());
        fragments.add(new ImportPrivateKeyFragment());
    }

    public void attachViewPager(ViewPager viewPager) {
        // 绑定分页的页面视图
        viewPager.setAdapter(this);
        this.viewPager = viewPager;
    }

    @Override
    public Fragment getItem(int i) {
        return fragments.get(i);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    /**
     * The title comes from the fragment at the same index, so tabs and pages stay aligned.
     * attachViewPager must have run before a tab is clicked, because the click handler uses the
     * saved pager.
     */
    public IPagerTitleView createTabView(Context context, final int index) {
        ColorTransitionPagerTitleView titleView =
                new ColorTransitionPagerTitleView(context);

        WalletImportFragment fragment = (WalletImportFragment) getItem(index);
        titleView.setText(fragment.getImportSource());

        titleView.setSelectedColor(context.getResources().getColor(R.color.brightBlue));
        titleView.setNormalColor(context.getResources().getColor(R.color.fontBlack));

        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewPager.setCurrentItem(index);
            }
        });

        return titleView;
    }
}
