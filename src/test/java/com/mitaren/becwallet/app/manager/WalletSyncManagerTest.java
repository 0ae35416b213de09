/*
 * Runs the wallet upload queues, which are kept as comma-terminated strings under the keys
 * create_wallets and delete_wallets. A successful upload empties the key. A refused batch must
 * leave the key unchanged, so the second half has no change to wait for and sleeps instead.
 */
package com.mitaren.becwallet.app.manager;

import static com.mitaren.becwallet.app.activity.TestWallet.waitFor;
import static org.junit.Assert.assertEquals;

import com.mitaren.storage.bean.KVBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WalletSyncManagerTest {

  @Test
  public void queuedWalletsAreUploadedAtStartAndFailuresStayQueued() throws Exception {
    String created = "0x00000000000000000000000000000000000000c1:2:1,";
    String deleted = "0x00000000000000000000000000000000000000d1:2,";
    KVBean.putString("create_wallets", created);
    KVBean.putString("delete_wallets", deleted);
    WalletSyncManager.getInstance().uploadCreatedWallets();
    WalletSyncManager.getInstance().uploadDeletedWallets();
    // getString's default is the queued value itself, so a key counts as done only once an upload
    // has stored an empty string.
    waitFor(() -> KVBean.getString("create_wallets", created).isEmpty()
        && KVBean.getString("delete_wallets", deleted).isEmpty());

    // The stand-in refuses an entry without an address: the batch fails and stays queued.
    String bad = ":2:1,";
    String badDelete = ":2,";
    KVBean.putString("create_wallets", bad);
    KVBean.putString("delete_wallets", badDelete);
    WalletSyncManager.getInstance().uploadCreatedWallets();
    WalletSyncManager.getInstance().uploadDeletedWallets();
    // A failure changes nothing that could be polled, so a fixed pause gives both uploads time to
    // finish before the queues are compared.
    Thread.sleep(2000);
    assertEquals(bad, KVBean.getString("create_wallets", ""));
    assertEquals(badDelete, KVBean.getString("delete_wallets", ""));
  }
}
