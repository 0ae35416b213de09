/*
 * Holds wallet settings as public mutable fields: RPC server URL, keystore file path, entropy
 * size, random source and the localized mnemonic word list. The constructor reads the static
 * appContext, so Builder must set it first. Builder returns null when loading the word list threw.
 */
package com.mitaren.becwallet;

import android.content.Context;

import com.mitaren.becwallet.log.Logger;
import com.mitaren.becwallet.password.RandomBytesSource;
import com.mitaren.becwallet.password.SecureRandomBytes;
import com.mitaren.becwallet.mnemonic.LocalizedMnemonicCode;

import java.io.File;

import org.bitcoinj.crypto.MnemonicCode;

public class WalletConfig {
    /**
     * Cleared only when loading the mnemonic word list throws; build then returns null.
     */
    private volatile boolean initialized;

    public final String wordSeparator = " ";

    public static Context appContext;

    /**
     * Entropy length in bytes, read by AbstractWallet when generating and when rebuilding entropy.
     */
    public int entropyBytes = 16;

    public RandomBytesSource randomSource = new SecureRandomBytes();

    public String ethServerUrl;

    public String keystorePath;

    public MnemonicCode mnemonicCode;

    public WalletConfig(){
        this.initialized = true;
        this.ethServerUrl = "https://mainnet.infura.io/INFURA_PROJECT_ID";
        // Stored as the absolute path of eth.keystore inside the app's private files directory.
        this.keystorePath = new File(appContext.getFilesDir(),"eth.keystore").getAbsolutePath();
        try {
            this.mnemonicCode = LocalizedMnemonicCode.getInstance(appContext);
        } catch (Throwable t) {
            Logger.error(t);
            this.initialized = false;
        }
    }

    public static class Builder {

        private WalletConfig config;

        public Builder(Context context) {
            // Must run before new WalletConfig(), whose constructor reads appContext.
            appContext = context.getApplicationContext();
            config = new WalletConfig();
        }

        public Builder setEthServer(String ethServerUrl) {
            config.ethServerUrl = ethServerUrl;
            return this;
        }

        public WalletConfig build() {
            if (!this.config.initialized) {
                Logger.warn("初始化配置过程中发生异常!!! 当前初始化失败,返回 Null !");
            }
            Logger.debugFormat("ETH Server : %s", this.config.ethServerUrl);
            // Callers must handle null, which is returned when the word list failed to load.
            return this.config.initialized ? config : null;
        }

    }

}
