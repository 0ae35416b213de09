/*
 * Tests the settings side. Choosing a currency unit or a language writes a KVBean key that later
 * screens read. The settings fragment opens help and about, and the about screen builds two terms
 * links. Each entry of the me fragment starts its own screen.
 */
package com.mitaren.becwallet.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.Spanned;
import android.widget.TextView;

import bec.wallet.app.R;

import com.mitaren.becwallet.app.fragment.MeFragment;
import com.mitaren.becwallet.app.fragment.SettingFragment;
import com.mitaren.becwallet.app.view.WebLinkSpan;
import com.mitaren.storage.bean.KVBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

  /**
   * Hosts the fragment in a bare FragmentActivity; commitNow builds its view before the method
   * returns, so getView() is usable at once.
   */
  private static FragmentActivity host(Fragment fragment) {
    FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
    activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
    return activity;
  }

  /**
   * Consumes the next started intent, so each call sees the one started after it.
   */
  private static Intent next(android.app.Activity activity) {
    return shadowOf(activity).getNextStartedActivity();
  }

  @Test
  public void currencyUnitIsStoredAndShownInSettings() {
    CurrencyUnitActivity activity = Robolectric.setupActivity(CurrencyUnitActivity.class);
    activity.findViewById(R.id.layoutCNY).performClick();
    assertEquals("CNY", KVBean.getString("currency_unit", ""));
    SettingFragment settings = new SettingFragment();
    // A fresh fragment is built after the unit is stored, so its label can only show the stored
    // value.
    host(settings);
    assertEquals(activity.getString(R.string.setCNY),
        ((TextView) settings.getView().findViewById(R.id.txtCurrencyValue)).getText().toString());
  }

  @Test
  public void languageChoiceIsStoredAndRestartsTheMainScreen() {
    LanguageActivity activity = Robolectric.setupActivity(LanguageActivity.class);
    activity.findViewById(R.id.layoutZh).performClick();
    // The stored value is checked only after the title bar's right button is tapped.
    activity.findViewById(R.id.titlebar_right).performClick();
    assertEquals("zh-Hans", KVBean.getString("language", ""));
    assertTrue(activity.isFinishing());
    Intent restart = next(activity);
    assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
    // Exact equality, so any extra flag on the restart intent fails the test.
    assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, restart.getFlags());
    // Once zh-Hans is stored, this process's resources resolve the Chinese string, so the locale
    // changed here too.
    assertEquals("语言设置", activity.getResources().getString(R.string.setLanguage));
  }

  @Test
  public void helpOpensTheWebPageOfTheChosenLanguage() {
    KVBean.putString("language", "en");
    SettingFragment settings = new SettingFragment();
    FragmentActivity activity = host(settings);
    settings.getView().findViewById(R.id.layoutHelpBar).performClick();
    Intent web = next(activity);
    assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
    // The stored en value picks the language part of the help page's path.
    assertEquals("https://static.walletapp.example/en/help.html", web.getStringExtra("url"));
    settings.getView().findViewById(R.id.layoutAboutUS).performClick();
    assertEquals(AboutActivity.class.getName(), next(activity).getComponent().getClassName());
  }

  @Test
  public void aboutShowsNameVersionAndTermsLinks() {
    // The zh-Hans setting maps to a zh-cn page, as the privacy check below shows.
    KVBean.putString("language", "zh-Hans");
    AboutActivity about = Robolectric.setupActivity(AboutActivity.class);
    // The version text has two spaces between the app name and the version.
    assertEquals(about.getString(R.string.app_name) + "  V1.0",
        ((TextView) about.findViewById(R.id.txtVersion)).getText().toString());
    Spanned tos = (Spanned) ((TextView) about.findViewById(R.id.txtTos)).getText();
    WebLinkSpan[] links = tos.getSpans(0, tos.length(), WebLinkSpan.class);
    assertEquals(2, links.length);
    // The test takes the second span to be the privacy link; clicking it starts WebActivity with
    // that page in its url extra.
    links[1].onClick(about.findViewById(R.id.txtTos));
    assertEquals("https://static.walletapp.example/zh-cn/privacy.html", next(about).getStringExtra("url"));
  }

  @Test
  public void meEntriesOpenTheirScreens() {
    MeFragment me = new MeFragment();
    FragmentActivity activity = host(me);
    int[] ids = {R.id.txtManageWallet, R.id.txtTransactionList, R.id.layoutMsgBar, R.id.layoutLinkman};
    Class<?>[] screens = {ManageWalletActivity.class, TransactionListActivity.class,
        MessageBarActivity.class, ContactActivity.class};
    // ids and screens are parallel arrays: the entry at index i must start the screen at index i.
    for (int i = 0; i < ids.length; i++) {
      me.getView().findViewById(ids[i]).performClick();
      assertEquals(screens[i].getName(), next(activity).getComponent().getClassName());
    }
  }
}
