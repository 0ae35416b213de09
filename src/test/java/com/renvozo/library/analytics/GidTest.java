package com.renvozo.library.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.renvozo.library.analytics.sdk.core.TeemoContext;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GidTest {

    /** The gid every wallet-API call sends: never null, the same on every call, handed to the app's callback. */
    @Test
    public void gidIsStableAndReachesTheCallback() throws Exception {
        final String[] fromCallback = new String[1];
        g.a(RuntimeEnvironment.getApplication()).b(true).a(false).a(new b_2() {
            @Override
            public void a(String gid, int status) {
                if (status > 0) {
                    fromCallback[0] = gid;
                }
            }
        }).a(17).a();
        String gid = g.a();
        assertNotNull(gid);
        assertEquals(gid, g.a());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(gid, fromCallback[0]);

        // The switches the app turns on once a gid exists are saved by the analytics context.
        g.b(com.renvozo.library.analytics.sdk.b.c_2.WIFI);
        final CountDownLatch done = new CountDownLatch(1);
        com.renvozo.library.analytics.sdk.base.TaskExecutor.getInstance().execute(done::countDown);
        done.await(5, TimeUnit.SECONDS);
        assertEquals(true, TeemoContext.getInstance().isSwitchEnabled(com.renvozo.library.analytics.sdk.core.SwitchType.WIFI));
    }
}
