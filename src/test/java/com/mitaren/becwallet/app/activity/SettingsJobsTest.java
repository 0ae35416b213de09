package com.mitaren.becwallet.app.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.widget.TextView;

import bec.wallet.app.R;

import com.mitaren.becwallet.app.view.WebLinkSpan;
import com.mitaren.storage.bean.KVBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

  private static Intent next(android.app.Activity activity) {
    return shadowOf(activity).getNextStartedActivity();
  }

  @Test
  public void currencyUnitIsStored() {
    CurrencyUnitActivity activity = Robolectric.setupActivity(CurrencyUnitActivity.class);
    activity.findViewById(R.id.layoutCNY).performClick();
    assertEquals("CNY", KVBean.getString("currency_unit", ""));
    activity.findViewById(R.id.layoutUSD).performClick();
    assertEquals("USD", KVBean.getString("currency_unit", ""));
  }

  @Test
  public void aboutShowsNameVersionAndTermsLinks() {
    KVBean.putString("language", "zh-Hans");
    AboutActivity about = Robolectric.setupActivity(AboutActivity.class);
    assertEquals(about.getString(R.string.app_name) + "  V1.0",
        ((TextView) about.findViewById(R.id.txtVersion)).getText().toString());
    Spanned tos = (Spanned) ((TextView) about.findViewById(R.id.txtTos)).getText();
    WebLinkSpan[] links = tos.getSpans(0, tos.length(), WebLinkSpan.class);
    assertEquals(2, links.length);
    links[1].onClick(about.findViewById(R.id.txtTos));
    assertEquals("https://static.walletapp.example/zh-cn/privacy.html", next(about).getStringExtra("url"));
  }
}
