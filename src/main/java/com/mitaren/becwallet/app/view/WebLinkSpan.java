/*
 * A text span that opens its URL in WebActivity with the given title when tapped, drawn in bright
 * blue without an underline.
 */
package com.mitaren.becwallet.app.view;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import bec.wallet.app.R;

import com.mitaren.becwallet.app.App;
import com.mitaren.becwallet.app.activity.WebActivity;

public class WebLinkSpan extends ClickableSpan {

    String url;
    String title;

    public WebLinkSpan(String url, String title) {
        super();
        this.url = url;
        this.title = title;
    }

    @Override
    public void onClick(View widget) {
        WebActivity.start(widget.getContext(), url, title);
    }

    /**
     * Sets the color and underline itself, so the base link styling is not applied.
     */
    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(App.getInstance().getResources().getColor(R.color.brightBlue));
        ds.setUnderlineText(false);
    }
}
