/*
 * Both setContentView overloads meet in the View version, so view injection and status bar styling
 * run once for either path. Subclasses change behavior through hooks: useFullScreen,
 * shouldTintStatusBar, applyStatusBarPadding, setupStatusBar and doBackPressed. Back presses must
 * go through doBackPressed, because the public onBackPressed throws after running.
 */
package com.mitaren.becwallet.app;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.AndroidRuntimeException;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import bec.wallet.app.R;

import butterknife.ButterKnife;

import com.mitaren.becwallet.app.log.AppLogger;
import com.mitaren.locale.LanguageHelper;
import com.mitaren.storage.bean.KVBean;
import com.mitaren.util.DeviceUtil;
import com.mitaren.util.StatusBarStyleUtil;

import java.util.Locale;

/**
 * Base for activities. It logs each lifecycle step, restores a saved language, injects views and
 * tints the status bar. Back navigation runs through onKeyUp and doBackPressed.
 */
public class BaseActivity extends FragmentActivity {
    protected View contentView;
    /**
     * Stays null unless something else sets it. Null makes hideStatusBar and setupStatusBar skip
     * it.
     */
    protected View statusBarView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (useFullScreen()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
        AppLogger.debug("%s@%s", this.getClass().getSimpleName(), Long.toHexString(this.hashCode()));
        // Runs inside onCreate, so layouts a subclass inflates after super.onCreate use the
        // restored locale.
        applyLanguage();
    }

    /**
     * 子类重写该方法以禁止截屏
     * @return true 则为窗口添加 FLAG_SECURE
     */
    protected boolean useFullScreen() {
        return false;
    }

    @Override
    public void setContentView(int layoutResID) {
        // Inflated with no parent, so the layout root's layout_* attributes are not applied. It is
        // then passed to the View overload so injection still happens.
        View view = LayoutInflater.from(this).inflate(layoutResID, null);
        setContentView(view);
    }

    @Override
    public void setContentView(View view) {
        this.contentView = view;
        super.setContentView(view);
        // 统一注入view
        ButterKnife.inject(this);
        if (shouldTintStatusBar()) {
            Window window = this.getWindow();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                //状态栏透明
                if (Build.VERSION.SDK_INT >= 23) {//6.0以上。设置默认状态栏为浅色背景，字体变色
                    // API 23 and up gets dark status bar icons on a light background. The
                    // layout-fullscreen flag lets content draw under the bar.
                    window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                } else {//5.0以上
                    window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                }
                // This flag is needed for setStatusBarColor to take effect.
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(android.graphics.Color.TRANSPARENT);
                applyStatusBarPadding(view);
                setupStatusBar(view, statusBarView);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // On API 19 and 20 a translucent bar is the only way to draw under it.
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                applyStatusBarPadding(view);
                setupStatusBar(view, statusBarView);
            } else {
                // Below API 19, and when a subclass opts out, the bar placeholder views are hidden
                // instead.
                hideStatusBar();
            }
        } else {
            hideStatusBar();
        }
    }

    protected void hideStatusBar(){
        // Both views are optional, and the visibility check avoids setting GONE again.
        if(statusBarView != null && statusBarView.getVisibility() != View.GONE){
            statusBarView.setVisibility(View.GONE);
        }
        View bg = findViewById(R.id.status_bar_background);
        if(bg != null && bg.getVisibility() != View.GONE){
            bg.setVisibility(View.GONE);
        }
    }

    protected boolean shouldTintStatusBar(){
        return true;
    }

    protected void applyStatusBarPadding(View view) {

    }
    public boolean setupStatusBar(View view, View statusBarView) {
        // The result tells whether the content still needs padding for the status bar.
        // setContentView ignores it.
        boolean usingPadding = true;
        // Vendor checks come first, whatever the API level. Example: an API 22 device from neither
        // vendor with a visible statusBarView gets the background drawable and returns true.
        if (DeviceUtil.isMeizu()) {
            StatusBarStyleUtil.setStatusBarDarkMode(3000, this, false);
        } else if (DeviceUtil.isXiaomi()) {
            StatusBarStyleUtil.setStatusBarDarkMode(2000, this, false);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // On API 23 and up the light status bar flag already styles the bar, so no padding is
            // reported.
            usingPadding = false;
        } else if (statusBarView != null && statusBarView.getVisibility() == View.VISIBLE) {
            statusBarView.setBackgroundResource(R.drawable.status_bar_background);
        } else {
            usingPadding = false;
        }
        return usingPadding;
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppLogger.debug("%s@%s", this.getClass().getSimpleName(), Long.toHexString(this.hashCode()));
    }

    @Override
    protected void onStart() {
        super.onStart();
        AppLogger.debug("%s@%s", this.getClass().getSimpleName(), Long.toHexString(this.hashCode()));
    }

    @Override
    protected void onStop() {
        super.onStop();
        AppLogger.debug("%s@%s", this.getClass().getSimpleName(), Long.toHexString(this.hashCode()));
    }

    /**
     * 应用切换到后台, 可能会被回收
     */
    @Override
    protected void onPause() {
        super.onPause();
        AppLogger.debug("%s@%s", this.getClass().getSimpleName(), Long.toHexString(this.hashCode()));
    }

    /**
     * finish()完Activity后调用
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppLogger.debug("%s@%s", this.getClass().getSimpleName(), Long.toHexString(this.hashCode()));
    }

    @Deprecated
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // A direct call still runs FragmentActivity's back handling before throwing, so callers
        // must use doBackPressed.
        throw new AndroidRuntimeException("Call doBackPressed() instead");
    }

    public boolean doBackPressed(){
        // Default finishes and returns true. Overrides return false to fall back to
        // FragmentActivity's back handling in onKeyUp.
        finish();
        return true;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.ECLAIR) {
            // Only a tracked, uncanceled back key release is handled here. All other keys return
            // false.
            if (keyCode == KeyEvent.KEYCODE_BACK && event.isTracking() && !event.isCanceled()) {
                // If doBackPressed returns false, super.onBackPressed runs FragmentActivity's
                // version, which skips the throwing override above.
                if(!doBackPressed()){
                    super.onBackPressed();
                    finish();
                }
                return true;
            }
        }

        return false;
    }

    //针对在其他地方切换了语言
    protected void applyLanguage() {
        String currentTag = LanguageHelper.getLanguageTag();
        // Without a saved language nothing changes.
        String oldTag = KVBean.getString("language", null);
        if (oldTag != null && !currentTag.equalsIgnoreCase(oldTag)) {
            Locale _locale = null;
            // Example: app strings say en but saved zh-Hans, so the locale becomes Simplified
            // Chinese. Any saved value other than en leads there.
            if ("en".equals(oldTag)) {
                _locale = Locale.ENGLISH;
            } else {
                _locale = Locale.SIMPLIFIED_CHINESE;
            }
            if (_locale != null) {
                Resources resources = getResources();
                Configuration configuration = resources.getConfiguration();
                DisplayMetrics displayMetrics = resources.getDisplayMetrics();
                configuration.locale = _locale;
                // Changes this activity's Resources configuration, so strings loaded afterwards
                // use the saved language.
                resources.updateConfiguration(configuration, displayMetrics);
            }
        }
    }
}
