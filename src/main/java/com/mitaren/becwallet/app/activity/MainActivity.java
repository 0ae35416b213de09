/*
 * Decides what the app's first screen shows, then builds the tabbed main view. onCreate asks
 * resolveStartMode, which checks the static firstLaunch flag and the stored "showWelcome" value,
 * and picks one of three paths: the welcome pager, a two-second delay, or the main view at once.
 * setupMainView removes the welcome pager and fills the tabs and the content pager. It links tab
 * taps and page swipes in both directions, then requests camera permission. Once permission is
 * granted, a background task runs RootDetector.isCompromised and shows a dialog the user cannot
 * dismiss by tapping outside when that check returns true.
 */
package com.mitaren.becwallet.app.activity;

import android.Manifest;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import bec.wallet.app.R;

import com.mitaren.becwallet.app.BaseFragment;
import com.mitaren.becwallet.app.BaseTitleActivity;
import com.mitaren.becwallet.app.adapter.MainPagerAdapter;
import com.mitaren.becwallet.app.adapter.TabPagerAdapter;
import com.mitaren.becwallet.app.security.RootDetector;
import com.mitaren.storage.bean.KVBean;
import com.mitaren.thread.ThreadHelper;
import com.mitaren.util.ViewUtil;
import com.mylhyl.circledialog.CircleDialog;
import com.mylhyl.circledialog.callback.ConfigButton;
import com.mylhyl.circledialog.callback.ConfigText;
import com.mylhyl.circledialog.params.ButtonParams;
import com.mylhyl.circledialog.params.TextParams;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.SettingService;

import java.util.List;

//app 主页面+引导页面
public class MainActivity extends BaseTitleActivity implements TabLayout.OnTabSelectedListener {

    /**
     * Static, so it lasts across activity recreation and resets only when the process restarts;
     * onCreate clears it on every path, so only the first MainActivity in a process can take the
     * welcome or delay path.
     */
    private static boolean firstLaunch = true;

    private TabLayout tabLayout;
    private ViewPager contentPager;

    private ViewPager welcomePager;
    private TabPagerAdapter welcomeAdapter;
    private MainPagerAdapter mainPagerAdapter;

    // 页面切换处理器
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        // 页面变化代理，标签指示点和标题也要跟随变化；tabLayout 初始化后再创建
        private ViewPager.OnPageChangeListener tabLayoutListener;

        // The first call comes from a page event, and such events only arrive after setupMainView
        // has assigned tabLayout and attached this listener, so the wrapped TabLayout listener
        // never sees a null tabLayout.
        private ViewPager.OnPageChangeListener getTabLayoutListener() {
            if (tabLayoutListener == null) {
                tabLayoutListener = new TabLayout.TabLayoutOnPageChangeListener(tabLayout);
            }
            return tabLayoutListener;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            getTabLayoutListener().onPageScrolled(position, positionOffset, positionOffsetPixels);
        }

        @Override
        public void onPageSelected(int position) {
            getTabLayoutListener().onPageSelected(position);
            // 页面恢复显示
            BaseFragment fragment = (BaseFragment) mainPagerAdapter.getItem(position);
            // Every page change forwards the new position to the TabLayout so the tab indicator
            // follows, then calls onPageShown on the fragment the adapter returns for that
            // position.
            if (fragment != null) {
                fragment.onPageShown();
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            getTabLayoutListener().onPageScrollStateChanged(state);
        }
    };

    /**
     * Return values of resolveStartMode: NONE shows the main view at once, NEED_WELCOME shows the
     * welcome pager, DELAY_LOGO shows the main view after 2000 ms.
     */
    private static final int START_MODE_NONE = 0;
    private static final int START_MODE_NEED_WELCOME = 1;
    private static final int START_MODE_DELAY_LOGO = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        /**
         * 检查启动展示状态逻辑
         */
        switch (resolveStartMode()) {
            case START_MODE_NEED_WELCOME:
                setContentViewNoTitlebar(R.layout.activity_main);
                showWelcomePage();
                break;
            // On this path no content view is set here; setContentViewNoTitlebar runs only when
            // the delayed runnable calls setupMainView.
            case START_MODE_DELAY_LOGO:
                showMainAfterDelay();
                break;
            default:
                setupMainView();
                break;
        }

        // Cleared after every branch, so a recreated activity, for example after rotation, takes
        // the default branch and builds the main view directly.
        firstLaunch = false;
    }

    /**
     * "showWelcome" defaults to true. A fresh install with the key unset gets NEED_WELCOME; after
     * the welcome click stores false, the next cold start gets DELAY_LOGO; any later onCreate in
     * the same process gets NONE.
     */
    private int resolveStartMode() {
        if (!firstLaunch) {
            return START_MODE_NONE;
        }

        boolean needWelcome = KVBean.getBoolean("showWelcome", true);
        if (!needWelcome) {
            // 2S 启动展示页
            return START_MODE_DELAY_LOGO;
        }

        return START_MODE_NEED_WELCOME;
    }

    // 2S 启动展示页
    private void showMainAfterDelay() {
        // Posted on the main handler so setupMainView runs on the UI thread; onDestroy removes
        // this same runnable.
        ThreadHelper.getMainHandler().postDelayed(showMainRunnable, 2000);
    }

    /**
     * Kept in a field so that onDestroy can pass the identical instance to removeCallbacks.
     */
    private Runnable showMainRunnable = new Runnable() {
        @Override
        public void run() {
            setupMainView();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A screen left during the logo delay builds no main view; a recreated one builds it at
        // once (firstLaunch is false by then).
        ThreadHelper.getMainHandler().removeCallbacks(showMainRunnable);
    }

    // 启动引导页，只显示一次
    private void showWelcomePage() {
        // 启动引导页
        if (pageContentView == null) {
            // The welcome branch of onCreate has already set the layout, so this guard stops it
            // from being inflated a second time.
            setContentViewNoTitlebar(R.layout.activity_main);
        }
        welcomePager = (ViewPager) findViewById(R.id.vPagerWelcome);
        welcomePager.setVisibility(View.VISIBLE);
        // The welcome adapter's click handler builds the main view first and only then stores
        // showWelcome=false, so later cold starts take the two-second delay path.
        welcomeAdapter = new TabPagerAdapter(getSupportFragmentManager(), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setupMainView();
                // 引导页标记为已看过
                KVBean.putBoolean("showWelcome", false);
            }
        });
        welcomePager.setAdapter(welcomeAdapter);
    }

    // app 主页面
    private void setupMainView() {
        getWindow().setBackgroundDrawableResource(R.drawable.activity_white_bg);


        if (pageContentView == null) {
            setContentViewNoTitlebar(R.layout.activity_main);
        }

        // The welcome pager is detached from its parent so it cannot cover the main content; once
        // removed, findViewById returns null, so running setupMainView again skips this block.
        welcomePager = (ViewPager) findViewById(R.id.vPagerWelcome);
        if (welcomePager != null) {
            ((ViewGroup) welcomePager.getParent()).removeView(welcomePager);
            welcomePager = null;
        }

        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        MainPagerAdapter.populateTabs(getLayoutInflater(), tabLayout);

        contentPager = (ViewPager) findViewById(R.id.vPager);
        mainPagerAdapter = new MainPagerAdapter(getSupportFragmentManager());
        contentPager.setAdapter(mainPagerAdapter);
        // 设置ViewPager缓存页面
        contentPager.setOffscreenPageLimit(4);

        // Two-way link: a tab tap moves the pager through onTabSelected, and a swipe moves the tab
        // indicator through pageChangeListener.
        tabLayout.addOnTabSelectedListener(this);
        contentPager.addOnPageChangeListener(pageChangeListener);

        // Runs on every call to setupMainView, so the permission request and the security check
        // that follows repeat whenever the main view is rebuilt.
        requestCameraPermission();
    }

    private void requestCameraPermission() {
        // On grant, the root check runs in a SecurityWarningTask. On denial, the
        // permission-settings service is fetched only when AndPermission reports the permission as
        // always denied.
        AndPermission.with(this)
                .permission(Manifest.permission.CAMERA)
                .onGranted(new Action() {
                    @Override
                    public void onAction(List<String> list) {
                        // 安全检测
                        new SecurityWarningTask().execute();
                    }
                })
                .onDenied(new Action() {
                    @Override
                    public void onAction(List<String> list) {
                        // 提示用户启动应用权限
                        if (AndPermission.hasAlwaysDeniedPermission(MainActivity.this, list)) {
                            SettingService setting = AndPermission.permissionSetting(MainActivity.this);
                            setting.execute();
                            setting.cancel();
                        }
                    }
                })
                .start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only delegates to the superclass; no request code is handled here.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * A tap on a tab selects the pager page with the same index, which then fires onPageSelected
     * on pageChangeListener.
     */
    @Override
    public void onTabSelected(TabLayout.Tab e) {
        // 切换页面
        contentPager.setCurrentItem(e.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab e) {
        // do nothing
    }

    @Override
    public void onTabReselected(TabLayout.Tab e) {
        // do nothing
    }

    // 检故障检测，根据结果显示系统故障警告框
    private class SecurityWarningTask extends AsyncTask<String, Integer, Boolean> {
        /**
         * Runs off the main thread; AsyncTask hands the returned Boolean to onPostExecute on the
         * UI thread, where the dialog can be built.
         */
        @Override
        protected Boolean doInBackground(String... strings) {
            return checkSecurity(strings);
        }

        @Override
        protected void onPostExecute(Boolean warning) {
            showWarning(warning);
        }

        protected Boolean checkSecurity(String... strings) {
            // 1、后台线程执行安全检测
            return RootDetector.isCompromised();
        }

        /**
         * Does nothing when the check returns false; otherwise builds a dialog that cannot be
         * cancelled by back or an outside touch, leaving OK as the way to close it.
         */
        protected void showWarning(Boolean warning) {
            // 2. 主线程从后台线程获取信息，显示警告信息
            if (warning) {
                new CircleDialog.Builder(MainActivity.this)
                        .setCancelable(false)
                        .setCanceledOnTouchOutside(false)
                        .configText(new ConfigText() {
                            @Override
                            public void onConfig(TextParams param) {
                                // 28 dp is converted to pixels once and used for all four sides of
                                // the text padding.
                                int padding = ViewUtil.dpToPx(28.0F);
                                param.padding = new int[]{padding, padding, padding, padding};
                                param.text = getString(R.string.security_warning);
                                param.textColor = getResources().getColor(R.color.fontBlack);
                                param.gravity = Gravity.LEFT;
                            }
                        })
                        .configPositive(new ConfigButton() {
                            @Override
                            public void onConfig(ButtonParams param) {
                                param.textSize = ViewUtil.dpToPx(16.0F);
                                param.textColor = getResources().getColor(R.color.brightBlue);
                                param.text = getString(android.R.string.ok);
                            }
                        }).show();
            }
        }
    }
}
