package com.mitaren.becwallet.app.manager;

import static org.junit.Assert.assertEquals;

import com.mitaren.storage.bean.KVBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WalletSyncManagerTest {

  private static String awaitChange(String key, String from) throws InterruptedException {
    for (int i = 0; i < 100 && from.equals(KVBean.getString(key, "")); i++) {
      Thread.sleep(100);
    }
    return KVBean.getString(key, "");
  }

  @Test
  public void queuedWalletsAreUploadedAtStartAndFailuresStayQueued() throws Exception {
    String created = "0x00000000000000000000000000000000000000c1:2:1,";
    String deleted = "0x00000000000000000000000000000000000000d1:2,";
    KVBean.putString("create_wallets", created);
    KVBean.putString("delete_wallets", deleted);
    WalletSyncManager.getInstance().uploadCreatedWallets();
    WalletSyncManager.getInstance().uploadDeletedWallets();
    assertEquals("", awaitChange("create_wallets", created));
    assertEquals("", awaitChange("delete_wallets", deleted));

    // The stand-in refuses an entry without an address: the batch fails and stays queued.
    String bad = ":2:1,";
    KVBean.putString("create_wallets", bad);
    WalletSyncManager.getInstance().uploadCreatedWallets();
    Thread.sleep(2000);
    assertEquals(bad, KVBean.getString("create_wallets", ""));
  }
}
