/*
 * Specializes HdWallet for Ethereum by replacing its default m/44'/0' derivation with the full
 * m/44'/60'/0'/0/0 path. HdWallet calls deriveAccountKey only when no explicit path is given. The
 * key it returns becomes the master key, under which HdWallet derives accounts as hardened
 * children. The constructors pass straight to HdWallet's entropy, mnemonic-with-path and
 * private-key forms.
 */
package com.mitaren.becwallet.keystore;

import com.mitaren.becwallet.log.Logger;
import com.mitaren.becwallet.wallet.hd.HdWallet;

import java.math.BigInteger;
import java.util.List;

import org.bitcoinj.core.NetworkParameters;
import org.bitcoinj.crypto.ChildNumber;
import org.bitcoinj.crypto.DeterministicKey;
import org.bitcoinj.crypto.HDKeyDerivation;
import org.bitcoinj.crypto.MnemonicCode;

/**
 *   扩展 ETH 的 HD 钱包结构，派生路径为 m/44'/60'/0'/0/0
 */
public class EthHdWallet extends HdWallet {

    @Override
    protected DeterministicKey deriveAccountKey(DeterministicKey masterKey) {
        Logger.simpleName("创建 ETH 根密钥...");

        /*
         * BIP44-0    <----> collapses to ----> BIP43/m/44H/ which is BIP0044 account
         */
        DeterministicKey purpose = HDKeyDerivation.deriveChildKey(masterKey, new ChildNumber(44, true));

        DeterministicKey coinType = HDKeyDerivation.deriveChildKey(purpose, new ChildNumber(60, true));
        DeterministicKey account = HDKeyDerivation.deriveChildKey(coinType, new ChildNumber(0, true));
        // From here down the levels are non-hardened.
        DeterministicKey externalChain = HDKeyDerivation.deriveChildKey(account, new ChildNumber(0, false));

        DeterministicKey addressIndex = HDKeyDerivation.deriveChildKey(externalChain, new ChildNumber(0, false));
        // Only the index-0 address key is returned, so the wallet's path reads m/44'/60'/0'/0/0.
        return addressIndex;
    }

    public EthHdWallet(MnemonicCode code, NetworkParameters params, byte[] entropy, String passphrase, int accountCount) throws Exception {
        super(code, params, entropy, passphrase, accountCount);
    }

    public EthHdWallet(MnemonicCode mnemonicCode, List<String> words, String passphrase, String path, NetworkParameters params, int accountCount) throws Exception {
        super( mnemonicCode, words, passphrase, path, params, accountCount);
    }

    public EthHdWallet(NetworkParameters network, BigInteger privateKey, String strPath, int accountCount) throws Exception {
        super( network, privateKey, strPath, accountCount);
    }
}
