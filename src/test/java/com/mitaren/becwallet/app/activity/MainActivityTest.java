/*
 * Robolectric tests of MainActivity's start-up. On a first start the welcome pager shows, and its
 * enter button swaps in the four main tabs and stores "showWelcome" as false; on a later start the
 * tabs appear only after a two-second delay. Each test resets the static firstLaunch flag by
 * reflection and destroys its controller afterwards.
 */
package com.mitaren.becwallet.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import bec.wallet.app.R;

import com.mitaren.storage.bean.KVBean;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemProperties;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

  private ActivityController<MainActivity> controller;

  /** Each test is a new process for MainActivity: its first-launch flag starts set. */
  @Before
  public void newProcess() throws Exception {
    // Field.set with a null target works only because firstLaunch is static; static state can
    // outlive a single test, so it is reset here.
    java.lang.reflect.Field first = MainActivity.class.getDeclaredField("firstLaunch");
    first.setAccessible(true);
    first.set(null, true);
  }

  @After
  public void close() {
    if (controller != null) {
      // Ends the lifecycle that setup() started, so work the activity posted does not run on into
      // the next test.
      controller.pause().stop().destroy();
    }
  }

  private MainActivity launch() {
    controller = Robolectric.buildActivity(MainActivity.class).setup();
    return controller.get();
  }

  private static void assertMainTabs(MainActivity activity) {
    TabLayout tabs = activity.findViewById(R.id.tabLayout);
    assertEquals(4, tabs.getTabCount());
    String[] names = {"Assets", "Market", "Me", "Settings"};
    for (int i = 0; i < 4; i++) {
      TextView text = tabs.getTabAt(i).getCustomView().findViewById(R.id.tabText);
      assertEquals(names[i], text.getText().toString());
    }
    // Selecting the last tab must move the pager too, which shows the tabs and the pager are
    // linked.
    tabs.getTabAt(3).select();
    assertEquals(3, ((ViewPager) activity.findViewById(R.id.vPager)).getCurrentItem());
  }

  @Test
  public void firstStartShowsWelcomePagesThenTheTabs() {
    MainActivity activity = launch();
    ViewPager welcome = activity.findViewById(R.id.vPagerWelcome);
    assertEquals(View.VISIBLE, welcome.getVisibility());
    // Jumps to the third welcome page without animation; idling the looper then lets the pager lay
    // out its pages.
    welcome.setCurrentItem(2, false);
    shadowOf(Looper.getMainLooper()).idle();
    View enter = null;
    // The pager keeps neighbouring pages as children, each with its own txtEnter, so the loop
    // picks the visible one.
    for (int i = 0; i < welcome.getChildCount(); i++) {
      View candidate = welcome.getChildAt(i).findViewById(R.id.txtEnter);
      if (candidate.getVisibility() == View.VISIBLE) {
        enter = candidate;
      }
    }
    enter.performClick();
    assertNull(activity.findViewById(R.id.vPagerWelcome));
    // With a default of true, reading false proves the value was stored.
    assertFalse(KVBean.getBoolean("showWelcome", true));
    assertMainTabs(activity);
  }

  @Test
  public void laterStartShowsTheTabsAfterTwoSeconds() {
    KVBean.putBoolean("showWelcome", false);
    MainActivity activity = launch();
    assertNull(activity.findViewById(R.id.tabLayout));
    // Advances the paused main looper's clock by two seconds, which runs the delayed switch to the
    // tabs.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    assertMainTabs(activity);
  }

  private static Dialog awaitDialog() throws InterruptedException {
    // Polls at most 100 times with a real 50 ms sleep, about five seconds in all, idling the main
    // looper after each sleep; it returns null if no dialog appeared, so the refused-camera test
    // waits the full time.
    for (int i = 0; i < 100 && ShadowDialog.getLatestDialog() == null; i++) {
      Thread.sleep(50);
      shadowOf(Looper.getMainLooper()).idle();
    }
    return ShadowDialog.getLatestDialog();
  }

  @Test
  public void grantedCameraRunsTheRootCheckAndWarns() throws Exception {
    KVBean.putBoolean("showWelcome", false);
    ShadowSystemProperties.override("ro.secure", "0");
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    launch();
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    Dialog warning = awaitDialog();
    assertNotNull(warning);
    assertTrue(warning.isShowing());
  }

  @Test
  public void refusedCameraRunsNoCheck() throws Exception {
    KVBean.putBoolean("showWelcome", false);
    ShadowSystemProperties.override("ro.secure", "0");
    shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
    launch();
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    // Only the camera permission differs from the test above, and here no dialog may appear.
    assertNull(awaitDialog());
  }
}
