/*
 * Hosts the wallet import pages in a view pager with a tab strip above it. The navigator takes its
 * tab count and tab views from ImportPagerAdapter, and ViewPagerHelper keeps the strip and the
 * pager in step. The title-bar scan button opens a QR scanner, and its result is handed to
 * whichever import page is showing, through that fragment's onImportMessage.
 */
package com.mitaren.becwallet.app.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import bec.wallet.app.R;

import butterknife.InjectView;

import com.mitaren.becwallet.app.BaseTitleActivity;
import com.mitaren.becwallet.app.adapter.ImportPagerAdapter;
import com.mitaren.becwallet.app.fragment.WalletImportFragment;
import com.mitaren.becwallet.app.log.AppLogger;
import com.mitaren.util.ViewUtil;
import com.google.zxing.client.android.CaptureActivity;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

public class ImportWalletActivity extends BaseTitleActivity {

	@InjectView(R.id.indicator_import) public MagicIndicator magicIndicator;
	@InjectView(R.id.pager_import) public ViewPager importViewPager;

	private ImportPagerAdapter pagerAdapter;

	public static void start(Activity activity)
	{
		Intent launcher = new Intent(activity, ImportWalletActivity.class);
		activity.startActivity(launcher);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_import_wallet);
		setTitle(R.string.wallet_import_title_import);

		// The navigator adapter below reads its tab count and tab views from this adapter, so it
		// has to exist before setAdapter is called.
		pagerAdapter = new ImportPagerAdapter(this, getSupportFragmentManager());

		CommonNavigator commonNavigator = new CommonNavigator(this);
		commonNavigator.setAdjustMode(true);
		commonNavigator.setAdapter(new CommonNavigatorAdapter() {
			@Override
			public int getCount()
			{
				return pagerAdapter.getCount();
			}

			@Override
			public IPagerTitleView getTitleView(Context context, int index)
			{
				AppLogger.debug("position: %d", index);
				return pagerAdapter.createTabView(context, index);
			}

			@Override
			public IPagerIndicator getIndicator(Context context)
			{
				LinePagerIndicator indicator = new LinePagerIndicator(context);
				indicator.setMode(2);
				// Sizes are given in dp and converted to pixels: a bar 36dp wide and 3dp high with
				// 1.5dp rounded corners under the selected tab.
				indicator.setLineWidth(ViewUtil.dpToPx(36));
				indicator.setRoundRadius(ViewUtil.dpToPx(1.5f));
				indicator.setLineHeight(ViewUtil.dpToPx(3));
				indicator.setColors(getResources().getColor(R.color.brightBlue));
				return indicator;
			}
		});
		magicIndicator.setNavigator(commonNavigator);
		pagerAdapter.attachViewPager(importViewPager);
		ViewPagerHelper.bind(magicIndicator, importViewPager);
	}

	private View.OnClickListener scanClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View view)
		{
			openScanner();
		}
	};

	@Override
	protected View createRightButton(ViewGroup container)
	{
		ImageView scanButton = new ImageView(this);
		scanButton.setImageResource(R.drawable.ic_nav_scanning);
		scanButton.setOnClickListener(scanClickListener);
		return scanButton;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// The request code and result code are not checked; any returned data has its SCAN_RESULT
		// string sent to the current page, and the cast requires that page to be a
		// WalletImportFragment.
		if (data != null) {
			WalletImportFragment importFrag = (WalletImportFragment) pagerAdapter.getItem(importViewPager.getCurrentItem());
			String result = data.getExtras().getString("SCAN_RESULT");
			importFrag.onImportMessage(result);
		}
	}

	private void openScanner()
	{
		Intent scanIntent = new Intent(this, CaptureActivity.class);
		// CLEAR_TOP finishes any activities above an existing scanner instance in the task instead
		// of stacking another one.
		scanIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivityForResult(scanIntent, 1112);
	}

	@Override
	public boolean useFullScreen()
	{
		return true;
	}
}
