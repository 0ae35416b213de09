/*
 * Wraps every page passed to setContentView in a vertical column: a status bar background, then a
 * title bar, then the page itself. The title bar gets a back button and an optional right button,
 * both supplied by overridable hooks. setContentView calls addStatusBar, addTitlebar and
 * setupTitlebar in that order before handing the column to the base class, so subclasses change
 * the bar by overriding those hooks. Titles set through setTitle only show once setupTitlebar has
 * found the title text view.
 */
package com.mitaren.becwallet.app;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bec.wallet.app.R;

public class BaseTitleActivity extends BaseActivity {
	// 公用头部
	protected View titlebarView;
	private TextView titleText;
	protected View pageContentView;
	private View rightButton;
	private View leftButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void setContentView(int layoutResID) {
		// Inflating with a null parent drops the root's XML layout params; the wrapper below
		// supplies match-parent for both dimensions instead.
		setContentView(LayoutInflater.from(this).inflate(layoutResID, null));
	}

	@Override
	public void setContentView(View contentView) {
		this.pageContentView = contentView;
		LinearLayout wrapper = new LinearLayout(this);
		wrapper.setOrientation(LinearLayout.VERTICAL);
		wrapper.setScrollContainer(true);

		// The status bar view is added first so it sits above the title bar in the vertical
		// column.
		this.statusBarView = addStatusBar(wrapper);
		this.titlebarView = addTitlebar(wrapper);
		setupTitlebar((RelativeLayout) titlebarView);
		// -1 is MATCH_PARENT, so the page takes all the space left below the two bars.
		wrapper.addView(pageContentView, new LinearLayout.LayoutParams(-1, -1));
		super.setContentView(wrapper);

	}

	/**
	 * Add titlebar to layout, return titlebar
	 */
	protected View addTitlebar(LinearLayout wrapper) {
		// Attaching to wrapper makes inflate return wrapper itself, so the title bar has to be
		// found by id afterwards.
		LayoutInflater.from(this).inflate(R.layout.titlebar, wrapper, true);
		return wrapper.findViewById(R.id.titlebar_layout);
	}

	protected View createLeftBackButton(ViewGroup titlebar) {
		View backBtn = LayoutInflater.from(this).inflate(
				R.layout.titlebar_left_back, titlebar, false);
		// The back button goes through doBackPressed rather than calling finish directly.
		backBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				doBackPressed();
			}
		});
		return backBtn;
	}

	protected View createRightButton(ViewGroup titlebar) {
		// By default there is no right button; subclasses override this to put one at the end of
		// the bar.
		return null;
	}

	protected View addStatusBar(LinearLayout wrapper) {
		LayoutInflater.from(this).inflate(R.layout.transparent_status_bar_bg_view, wrapper, true);
		return wrapper.findViewById(R.id.status_bar_background);
	}

	/**
	 * 初始化视图，不带TitleBar
	 * @param layoutResID
	 */
	public void setContentViewNoTitlebar(int layoutResID) {
		setContentViewNoTitlebar(LayoutInflater.from(this).inflate(layoutResID, null));
	}

	/**
	 * 初始化视图，不带TitleBar
	 * @param contentView
	 */
	public void setContentViewNoTitlebar(View contentView){
		this.pageContentView = contentView;
		super.setContentView(contentView);
	}
	/**
	 * 初始化titlebar
	 * 
	 */
	public void setupTitlebar(RelativeLayout titlebarLayout) {
		// A null argument falls back to an activity-wide lookup, which only finds a bar after a
		// content view containing it has been set.
		if (titlebarLayout == null) {
			titlebarLayout = (RelativeLayout) findViewById(R.id.titlebar_layout);
		}
		leftButton = createLeftBackButton(titlebarLayout);
		if (leftButton != null) {
			leftButton.setId(R.id.titlebar_left);
			RelativeLayout.LayoutParams Llayout_params = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			// The left button is pinned to the start edge, vertically centered, 10dp in.
			Llayout_params.addRule(RelativeLayout.ALIGN_PARENT_START);
			Llayout_params.addRule(RelativeLayout.CENTER_VERTICAL);
			Llayout_params.setMarginStart(net.lucode.hackware.magicindicator.buildins.UIUtil.dip2px(this, 10.0));
			titlebarLayout.addView(leftButton, Llayout_params);
		}

		rightButton = createRightButton(titlebarLayout);
		if (rightButton != null) {
			rightButton.setId(R.id.titlebar_right);
			RelativeLayout.LayoutParams Llayout_params = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			Llayout_params.addRule(RelativeLayout.ALIGN_PARENT_END);
			Llayout_params.addRule(RelativeLayout.CENTER_VERTICAL);
			Llayout_params.setMarginEnd(net.lucode.hackware.magicindicator.buildins.UIUtil.dip2px(this, 10.0));
			titlebarLayout.addView(rightButton,Llayout_params);
		}

		// Looked up once; setContentViewNoTitlebar does not call setupTitlebar, so on such pages
		// titleText stays null and setTitle does nothing.
		if (titleText == null) {
			titleText = (TextView) titlebarLayout.findViewById(R.id.titlebar_title);
		}
	}

	@Override
	public void setTitle(int titleId) {
		// Calls made before setContentView are dropped silently, so subclasses set the title after
		// the content view.
		if (titleText != null) {
			titleText.setText(titleId);
		}
	}

	@Override
	public void setTitle(CharSequence title) {
		if (titleText != null) {
			titleText.setText(title);
		}
	}
}
