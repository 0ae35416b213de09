/*
 * Shows the about page: a circle-cropped launcher icon, one line linking the service terms and the
 * privacy clause to their web pages, and the app name with its version.
 */
package com.mitaren.becwallet.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.widget.ImageView;
import android.widget.TextView;

import bec.wallet.app.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.mitaren.becwallet.app.AppConstants;
import com.mitaren.becwallet.app.BaseTitleActivity;
import com.mitaren.becwallet.app.view.SpanLinkMovementMethod;
import com.mitaren.becwallet.app.view.WebLinkSpan;
import com.mitaren.util.DeviceUtil;

public class AboutActivity extends BaseTitleActivity {

    private TextView tosText;
    private TextView versionText;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, AboutActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        setTitle(R.string.about);

        ImageView imgIcon = (ImageView) findViewById(R.id.imgIcon);
        // Glide crops the launcher drawable to a circle before placing it in the icon view.
        Glide.with(this).load(getDrawable(R.mipmap.ic_launcher))
                .apply(RequestOptions.circleCropTransform()).into(imgIcon);

        final String serviceProtocol = getString(R.string.serviceProtocol);
        String serviceUrl = AppConstants.WebLinks.getWebUrl(R.string.serviceProtocol);

        final String privacyClause = getString(R.string.privacyClause);
        String privacyUrl = AppConstants.WebLinks.getWebUrl(R.string.privacyClause);

        // Both labels share one string, so the spans below are placed by offsets: with labels of 5
        // and 7 characters the text is 15 long, the first span covers 0 to 5 and the second 8 to
        // 15.
        String serviceText = serviceProtocol +" & "+ privacyClause;

        SpannableString ssTosText = new SpannableString(serviceText);

        ssTosText.setSpan(new WebLinkSpan(serviceProtocol, serviceUrl), 0, serviceProtocol.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssTosText.setSpan(new WebLinkSpan(privacyClause, privacyUrl), serviceText.length()- privacyClause.length(), serviceText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tosText = (TextView) findViewById(R.id.txtTos);
        tosText.setText(ssTosText);
        // A movement method must be set for the TextView to pass taps on to the link spans.
        tosText.setMovementMethod(SpanLinkMovementMethod.sharedInstance());

        versionText = (TextView) findViewById(R.id.txtVersion);

        // Produces the app name, two spaces, "V" and the version name.
        String versionDesc = getString(R.string.app_name)+"  V"+ DeviceUtil.getVersionName(this);
        versionText.setText(versionDesc);
    }
}
