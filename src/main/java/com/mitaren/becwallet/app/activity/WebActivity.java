package com.mitaren.becwallet.app.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bec.wallet.app.R;

import com.mitaren.becwallet.app.BaseTitleActivity;
import com.mitaren.storage.bean.KVBean;

public class WebActivity extends BaseTitleActivity implements View.OnClickListener {
    private WebView webView;
    private String pageTitle;
    private String pageUrl;
    private String forwardClassName;
    private String skipText;
    private ProgressBar progressBar;
    /**
     * Replaces the title from the intent with the page's own title once it arrives; empty titles
     * are ignored.
     */
    private WebChromeClient chromeClient = new WebChromeClient() {
        @Override public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            if (!TextUtils.isEmpty(title)) {
                setTitle(title);
            }
        }

        @Override public void onProgressChanged(WebView view, int newProgress) {
            // The progress value changes only while the bar is showing; onPageStarted and
            // onPageFinished switch it on and off.
            if (progressBar != null && progressBar.getVisibility() == View.VISIBLE) {
                progressBar.setProgress(newProgress);
            }
        }
    };

    private WebViewClient webViewClient = new WebViewClient() {
        @Override public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (!TextUtils.isEmpty(url)) {
                if (url.startsWith("bec://sendExamPass")) {
                    // Records the passed test in KVBean; the page stays where it is.
                    KVBean.putBoolean("passRiskTest", true);
                } else if (url.startsWith("bec://enterWallet")) {
                    // With no forward class, the enterWallet link just closes the page.
                    if (!TextUtils.isEmpty(forwardClassName)) {
                        openForwardClass();
                    }
                    finish();
                } else if (url.startsWith("http")) {
                    webView.loadUrl(url);
                }
            }
            return true;
        }

        @Override public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            if (progressBar != null) {
                progressBar.setVisibility(View.VISIBLE);
            }
        }

        @Override public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
        }
    };

    /**
     * An empty URL opens nothing, in either overload.
     */
    public static void start(Context context, String title, String url) {
        if (!TextUtils.isEmpty(url)) {
            start(context, title, url, null);
        }
    }

    public static void start(Context context, String title, String url, Class<? extends Activity> forwardClass) {
        if (!TextUtils.isEmpty(url)) {
            Intent intent = new Intent(context, WebActivity.class);
            intent.putExtra("titleName", title);
            intent.putExtra("url", url);
            if (forwardClass != null) {
                // Only the class name travels in the intent; openForwardClass later resolves it
                // with setClassName.
                intent.putExtra("forwardClass", forwardClass.getName());
            }
            context.startActivity(intent);
        }
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        pageTitle = intent.getStringExtra("titleName");
        pageUrl = intent.getStringExtra("url");
        forwardClassName = intent.getStringExtra("forwardClass");
        // Extras and the skip text are read before setContentView, so they are in place for the
        // title bar hooks that read them.
        skipText = getString(R.string.skip);

        setContentView(R.layout.web_activity);
        setTitle(pageTitle);

        webView = (WebView) findViewById(R.id.webView);
        webView.setWebChromeClient(chromeClient);
        webView.setWebViewClient(webViewClient);
        WebSettings webSetting = webView.getSettings();
        webSetting.setDomStorageEnabled(true);
        // Sets the app cache to 8 * 1024 * 1024 = 8,388,608 bytes, stored under the application's
        // cache directory.
        webSetting.setAppCacheMaxSize(8 * 1024 * 1024);
        String appCacheDir = this.getApplicationContext().getCacheDir().getAbsolutePath();
        webSetting.setAppCachePath(appCacheDir);
        webSetting.setAllowFileAccess(true);
        webSetting.setAppCacheEnabled(true);
        webSetting.setJavaScriptEnabled(true);

        webView.loadUrl(pageUrl);
    }

    /**
     * Returns true on both branches. The activity closes only when the WebView has no history left
     * to go back to.
     */
    @Override public boolean doBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
        return true;
    }

    /**
     * applyLanguage runs after every close, including back press, the enterWallet link and the
     * skip button.
     */
    @Override public void finish() {
        super.finish();
        applyLanguage();
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            webView.destroy();
        }
    }

    /**
     * Inflates the web title bar and captures its progress bar. The WebView callbacks null-check
     * the bar in case they fire before this runs.
     */
    @Override protected View addTitlebar(LinearLayout rootView) {
        LayoutInflater inflater = LayoutInflater.from(this);
        inflater.inflate(R.layout.titlebar_web, rootView, true);
        RelativeLayout titlebarLayout = (RelativeLayout) rootView.findViewById(R.id.titlebar_layout);
        progressBar = (ProgressBar) titlebarLayout.findViewById(R.id.progressBar);
        return titlebarLayout;
    }

    @Override protected View createRightButton(ViewGroup titlebarLayout) {
        // The skip button is built only when there is skip text and the forward class name matches
        // CreateWalletActivity or ImportWalletActivity, compared ignoring case.
        if (TextUtils.isEmpty(skipText) || !(CreateWalletActivity.class.getName().equalsIgnoreCase(forwardClassName) || ImportWalletActivity.class.getName().equalsIgnoreCase(forwardClassName))) {
            return null;
        }
        TextView rightButton = new TextView(this);
        rightButton.setText(skipText);
        rightButton.setTextColor(getResources().getColor(R.color.bgWhite));
        rightButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0F);
        rightButton.setOnClickListener(this);
        return rightButton;
    }

    @Override public void onClick(View v) {
        switch (v.getId()) {
            // Only the title bar's right button, the skip button, leads on: it opens the forward
            // screen and closes this one.
            case R.id.titlebar_right:
                openForwardClass();
                break;
        }
    }

    /**
     * Starts the forward activity by class name when one was given, and closes this page in either
     * case.
     */
    private void openForwardClass() {
        if (!TextUtils.isEmpty(forwardClassName)) {
            Intent intent = new Intent();
            intent.setClassName(WebActivity.this, forwardClassName);
            startActivity(intent);
        }
        finish();
    }
}
