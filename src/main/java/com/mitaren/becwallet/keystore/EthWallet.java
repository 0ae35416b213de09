package com.mitaren.becwallet.keystore;

import com.mitaren.becwallet.WalletConfig;
import com.mitaren.becwallet.log.Logger;
import com.mitaren.becwallet.wallet.WalletInfo;
import com.mitaren.becwallet.wallet.hd.HdWallet;
import com.google.common.base.Joiner;

import java.math.BigInteger;
import java.util.List;

import org.ethereum.geth.Account;

public class EthWallet extends WalletInfo {
    private final Account account;
    private final String address;
    private final HdWallet hdWallet;
    private final WalletConfig settings;

    public EthWallet(Account account, HdWallet hdWallet, WalletConfig settings) {
        this.account = account;
        // The address is kept as the lowercase form of getHex.
        this.address = this.account.getAddress().getHex().toLowerCase();
        this.hdWallet = hdWallet;
        Logger.debugFormat("new ETHWallet address: %s", address);
        this.settings = settings;
    }

    @Override
    public String getAddress() {
        return address;
    }


    @Override
    public int getCoinType() {
        // A fixed coin type of 2 for every wallet of this class.
        return 2;
    }

    @Override
    public String getPath() {
        return hdWallet == null ? "" : hdWallet.getPath();
    }

    @Override
    public String getMnemonic() {
        try {
            if( hdWallet == null ) return "";

            // The mnemonic words, joined here with single spaces. Never
            // returns null: "" when they are absent or on any error.
            List<String> list = hdWallet.getMnemonicWords();
            if( list == null || list.isEmpty() ) return "";

            return Joiner.on(" ").join(list);
        } catch(Throwable e) {
            Logger.error(e);
        }
        return "";
    }

    @Override
    public boolean isWatchOnly() {
        return false;
    }

    @Override
    public BigInteger getRandom() {
        if( hdWallet == null ) return null;

        byte[] bytes = hdWallet.getEntropy();
        if( bytes == null || bytes.length == 0 ) return null;

        // Built from the entropy bytes that HdWallet.getEntropy returns, read as signed two's
        // complement. {0x01, 0x00} gives 256, and a first byte of 0x80 or more gives a negative
        // number.
        return new BigInteger(bytes);
    }
}
