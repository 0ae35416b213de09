package com.mitaren.becwallet.wallet;

import java.math.BigInteger;

/**
 * 抽象钱包接口
 */
public abstract class WalletInfo {

    /**
     * 得到钱包地址
     * @return 钱包对应的公共地址
     */
    public abstract String getAddress();

    /**
     * 得到代币类型
     * @return 代币类型
     */
    public abstract int getCoinType();

    /**
     *得到钱包对应的层级路径
     * @return 层级路径
     */
    public abstract String getPath();

    /**
     * 钱包助记词
     * @return 助记词， 格式为空格分隔的多个单词
     */
    public abstract String getMnemonic();

    /**
     * The entropy as a number. EthWallet returns null when it has no HD wallet or no entropy
     * bytes.
     */
    public abstract BigInteger getRandom();

    /**
     * 当前钱包是否为仅观察
     * @return 是否仅观察
     */
    public abstract boolean isWatchOnly();


    /**
     * Leaves out the mnemonic and the private key, so the string can be logged without them.
     */
    @Override
    public String toString() {
        return String.format("钱包地址: %s, 代币类型: %d, 钱包层级路径: %s, 是否仅观察: %s", this.getAddress(), this.getCoinType(),this.getPath(), this.isWatchOnly());
    }
}
