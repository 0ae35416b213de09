/*
 * Checks what App leaves once the Robolectric application has started: the singleton, a non-empty
 * getGid value and an open ObjectBox store, and, after background work, the saved RPC node and
 * fetched rates.
 */
package com.mitaren.becwallet.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.text.TextUtils;

import com.mitaren.becwallet.app.manager.RateUtils;
import com.mitaren.storage.bean.KVBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void startLeavesAGidAndAnOpenStore() {
        App app = (App) RuntimeEnvironment.getApplication();
        assertSame(app, App.getInstance());
        assertFalse(TextUtils.isEmpty(App.getGid()));
        assertFalse(app.getBoxStore().isClosed());
        KVBean.putString("probe", "1");
        assertTrue(App.boxFor(KVBean.class).count() > 0);
    }

    @Test
    public void startFetchesRatesAndKeepsTheNodeForTheNextStart() throws Exception {
        // Polls up to 150 times at 100 ms, about 15 seconds, since the node is saved by work that
        // finishes after start.
        for (int i = 0; i < 150 && KVBean.getString("eth_rpc_server", "").isEmpty(); i++) {
            Thread.sleep(100);
        }
        // The expected node comes from the bec.server system property, so the run must set it.
        assertEquals(System.getProperty("bec.server"), KVBean.getString("eth_rpc_server", ""));
        assertEquals(7.1, RateUtils.getRate("USD", "CNY"), 1e-9);
    }
}
