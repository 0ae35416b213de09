/*
 * Keeps a process-wide map of wallet accounts keyed by wallet address, reached through a lazily
 * created singleton. A second account added under the same address replaces the first.
 */
package com.mitaren.storage;

import com.mitaren.storage.bean.WalletAccount;

import java.util.concurrent.ConcurrentHashMap;

public class WalletAccountManager {
    /**
     * Volatile so the double-checked creation in getInstance hands other threads a fully built
     * instance.
     */
    public static volatile WalletAccountManager instance;
    private ConcurrentHashMap<String, WalletAccount> accounts = new ConcurrentHashMap<>();
    private String currentAddress = null;

    public static WalletAccountManager getInstance() {
        if (instance == null) {
            synchronized (WalletAccountManager.class) {
                if (instance == null) {
                    instance = new WalletAccountManager();
                }
            }
        }
        return instance;
    }

    public void addAccount(WalletAccount account) {
        accounts.put(account.walletAddress, account);
    }
}
