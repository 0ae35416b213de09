/*
 * The start under Robolectric, the program's host here: Robolectric creates App from the manifest,
 * then MainActivity as the launcher; on a first start the welcome pages are shown and entered, on a
 * later start the 2-second logo passes. What the screen shows is printed at each step. The backend
 * stand-in runs in this JVM (BackendListener); tools/start.sh also starts mosquitto for push.
 * Run by tools/start.sh, not by the test suite (the name matches no test pattern).
 */
package com.mitaren.testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import bec.wallet.app.R;

import com.mitaren.becwallet.app.activity.MainActivity;
import com.mitaren.storage.bean.KVBean;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        boolean later = Boolean.getBoolean("start.later");
        if (later) {
            KVBean.putBoolean("showWelcome", false);
        }
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        if (later) {
            print("logo (2 s)", activity);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        } else {
            print("welcome pages", activity);
            android.support.v4.view.ViewPager welcome = activity.findViewById(R.id.vPagerWelcome);
            welcome.setCurrentItem(2, false);
            shadowOf(Looper.getMainLooper()).idle();
            View enter = null;
            for (int i = 0; i < welcome.getChildCount(); i++) {
                View v = welcome.getChildAt(i).findViewById(R.id.txtEnter);
                if (v != null && v.getVisibility() == View.VISIBLE) {
                    enter = v;
                }
            }
            enter.performClick();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        print("main screen", activity);
        controller.pause().stop().destroy();
    }

    private static void print(String step, Activity activity) {
        System.out.println("== " + step + " ==");
        View root = activity.getWindow().getDecorView();
        dump(root, "");
    }

    private static void dump(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                dump(group.getChildAt(i), indent + " ");
            }
        }
    }
}
