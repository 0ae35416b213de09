/*
 * Base for wallet implementations. It keeps a shared config and the application context, draws
 * entropy from the config's random source, and turns a BigInteger back into mnemonic words with
 * the config's word list. Subclasses supply password change, keystore and private key export, and
 * deletion. Import is refused unless a subclass overrides it. A separate static accessor lazily
 * builds one process-wide EthKeyStoreManager.
 */
package com.mitaren.becwallet;

import android.content.Context;
import android.text.TextUtils;

import com.mitaren.becwallet.password.PasswordGenerationException;
import com.mitaren.becwallet.wallet.WalletInfo;
import com.mitaren.becwallet.keystore.EthKeyStoreManager;

import java.math.BigInteger;
import java.util.Arrays;
import java.util.List;

import org.bitcoinj.core.NetworkParameters;
import org.bitcoinj.params.MainNetParams;

public abstract class AbstractWallet {

    protected WalletConfig config;

    protected Context context;

    /**
     * Written once under the class lock. It is volatile so that the unlocked first check sees a
     * fully built manager.
     */
    private static volatile EthKeyStoreManager walletInstance;

    /**
     * The default throws IllegalArgumentException. A subclass that can build a wallet from key
     * JSON overrides it.
     */
    public WalletInfo createWallet(String keyJson, String password) throws Exception{
        throw new IllegalArgumentException("Current wallet can not support this funtion!!!");
    }

    /**
     * Later calls return the first manager and ignore their context and config arguments.
     */
    public static EthKeyStoreManager getInstance(Context context, WalletConfig config) {
        if (walletInstance == null) {
            synchronized (AbstractWallet.class) {
                if (walletInstance == null) {
                    walletInstance = new EthKeyStoreManager(context, config);
                }
            }
        }
        return walletInstance;
    }

    public AbstractWallet(Context context, WalletConfig config) {
        this.context = context.getApplicationContext();
        this.config = config;
    }

    protected byte[] generateEntropy() throws PasswordGenerationException {
        if (config.randomSource == null) {
            throw new PasswordGenerationException("Random generator is null!!!!");
        }
        // With the default entropyBytes of 16 this yields 16 bytes (128 bits).
        return config.randomSource.generateBytes(config.entropyBytes);
    }

    protected NetworkParameters getNetworkParams() {
        return MainNetParams.get();
    }

    public List<String> toMnemonic(BigInteger random) throws Exception {
        if (config != null && config.mnemonicCode != null) {
            // toByteArray() gives the minimal two's-complement form, so the bytes are sign-extended
            // back to the entropy length that new BigInteger(entropy) was read from.
            byte[] bytes = random.toByteArray();
            // Example with entropyBytes 16: entropy 00 05 … gives a 15-byte array 05 …, which is
            // copied at offset 1 after one zero byte. Entropy FF FF 12 … loses a leading FF and is
            // padded back with -1. A longer value keeps its own length.
            byte[] entropy = new byte[Math.max(config.entropyBytes, bytes.length)];
            Arrays.fill(entropy, (byte) (random.signum() < 0 ? -1 : 0));
            System.arraycopy(bytes, 0, entropy, entropy.length - bytes.length, bytes.length);
            return config.mnemonicCode.toMnemonic(entropy);
        } else {
            throw new Exception("BECConfiguration or mnemonic code == null!!!");
        }
    }

    public abstract void updatePassword(String address, String oldPassword, String newPassword) throws Exception;

    public abstract String exportKeystore(String address, String passphrase) throws Exception;

    public abstract String exportPrivateKey(String address, String passphrase) throws Exception;

    public abstract void deleteWallet(String address, String passphrase) throws Exception;

    public boolean isValidAddress(String address) {
        // Checks only the 0x prefix and a total of 42 characters, which leaves 40 after the
        // prefix. The characters themselves are not checked.
        return !TextUtils.isEmpty(address) && address.startsWith("0x") && address.length() == 42;
    }

}
