/*
 * Builds a hierarchical deterministic key tree from entropy, a mnemonic or a raw private key, then
 * derives accountCount hardened accounts under the resulting master key. The entropy and mnemonic
 * constructors both go through initialize. That method either follows an explicit path from the
 * seed or calls the overridable deriveAccountKey hook. The private-key constructor skips the seed
 * entirely. After construction, path holds the master key's position in apostrophe form.
 */
package com.mitaren.becwallet.wallet.hd;

import android.text.TextUtils;

import com.mitaren.becwallet.log.Logger;
import com.google.common.collect.ImmutableList;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.bitcoinj.core.NetworkParameters;
import org.bitcoinj.crypto.ChildNumber;
import org.bitcoinj.crypto.DeterministicKey;
import org.bitcoinj.crypto.HDKeyDerivation;
import org.bitcoinj.crypto.MnemonicCode;
import org.bitcoinj.crypto.MnemonicException;
import org.bitcoinj.wallet.DeterministicKeyChain;
import org.bitcoinj.wallet.DeterministicSeed;

public class HdWallet {

    /** 熵, 可以是助记词， 也可以随机的一串byte */
    private byte[] entropy = null;
    /** 扩展口令；提供额外的安全层 */
    private String passphrase = null;
    /** 助记词， 用英语单词代表二进制熵  */
    private List<String> mnemonicWords = null;
    /**主密钥，比如比特币里的根密钥 */
    private DeterministicKey masterKey = null;
    /** 派生的多个子密钥， 比如比特币里的多个根密钥下的多个账户 */
    private ArrayList<HdAccount> accounts = null;
    /**
     * Lowercase, with ' marking hardened levels, e.g. m/44'/0'; set by each constructor.
     */
    private String path = "";
    private final NetworkParameters params;  // 钱包的coin类型

    /**
     * 用熵密码创建HDWallet
     */
    public HdWallet(MnemonicCode code, NetworkParameters params, byte[] entropy, String passphrase, int accountCount) throws Exception {
        // No path is passed, so derivation goes through deriveAccountKey, which a subclass may
        // override.
        this.params = params;
        this.entropy = entropy;

        List<String> words = code.toMnemonic(entropy);
        initialize(code, words, passphrase, null, accountCount);
    }

    /**
     *构造函数一 采用助记词方式创建HD钱包，助记词创建成功并非代表钱包也创建成功
     *
     * @param strPath   钱包对应的层级路径名
     * @param accountCount 助记词创建的钱包数目
     */
    public HdWallet(MnemonicCode code, List<String> words, String passphrase, String strPath, NetworkParameters params, int accountCount) throws Exception {
        // TextUtils.isEmpty rejects both null and "".
        if (TextUtils.isEmpty(strPath)) {
            throw new Exception("strPath must not be null!!!");
        }
        this.params = params;
        // Entropy is recovered from the words, so getEntropy returns it here too; bitcoinj's
        // toEntropy throws on an unknown word or a bad checksum.
        this.entropy = code.toEntropy(words);
        initialize(code, words, passphrase, strPath, accountCount);
    }

    /**
     * 构造函数二， 采用私钥方式创建钱包
     *
     * @param privateKey 私钥
     * @param path 路径， 用于导入钱包时候的层级路径
     */

    public HdWallet(NetworkParameters params, BigInteger privateKey, String path, int accountCount) throws Exception {
        this.params = params;

        // The path only tags the key with its position; accounts derive from the given private
        // key, not from a seed. entropy, mnemonicWords and passphrase stay null, so getEntropy
        // returns null and getMnemonicWords returns an empty list.
        ImmutableList<ChildNumber> list = TextUtils.isEmpty(path) ? ImmutableList.<ChildNumber>of() : parsePath(path);
        // A fixed chain code is used, so the same private key always yields the same accounts.
        masterKey = new DeterministicKey(list, new byte[32], privateKey, null);

        accounts = new ArrayList<HdAccount>();
        for (int i = 0; i < accountCount; ++i) {
            accounts.add(new HdAccount( params, masterKey, i));
        }

        // bitcoinj writes paths like M/44H/60H; replacing H with ' and lowercasing gives
        // m/44'/60'.
        this.path =
                masterKey.getPathAsString().replaceAll("H", "'").toLowerCase();
    }


    /**
     * Builds a bitcoinj key chain from the words and passphrase, with creation time 0, and fetches
     * the key at strPath, creating it if absent. Returns null, after logging, if the path fails to
     * parse or derive.
     */
    public static DeterministicKey deriveKeyFromMnemonic(MnemonicCode code, List<String> words, String strPath, String passphrase) {
        DeterministicKey deterministicKey = null;
        byte[] seedBytes = MnemonicCode.toSeed(words, passphrase);

        DeterministicSeed seed = new DeterministicSeed(words, seedBytes, passphrase, 0L);
        DeterministicKeyChain keyChain = DeterministicKeyChain.builder().seed(seed).build();
        try {
            ImmutableList<ChildNumber> list = parsePath(strPath);
            deterministicKey = keyChain.getKeyByPath(list, true);
        } catch (Throwable e) {
            Logger.error(e);
        }
        return deterministicKey;
    }

    /**
     * 将路径字符串（如 m/44'/0'）解析为 ChildNumber 列表，末尾带 ' 的层级为强化推导
     */
    public static ImmutableList<ChildNumber> parsePath(String path)
            throws Exception {
        // Example: "m/44'/60'/0'/0/0" gives 44H, 60H, 0H, 0, 0. "m" is skipped in either case. A
        // non-numeric level throws NumberFormatException, and an empty level, such as one from a
        // leading "/", throws on charAt.
        String[] parts = path.split("/");
        List<ChildNumber> tmp = new ArrayList();
        for (int i = 0; i < parts.length; i++) {
            String value = parts[i];
            if (!"m".equalsIgnoreCase(value)) {
                boolean hardened = value.charAt(value.length() - 1) == '\'';
                if (hardened) {
                    value = value.substring(0, value.length() - 1);
                }
                int rs = Integer.parseInt(value);
                tmp.add(new ChildNumber(rs, hardened));
            }
        }

        return new ImmutableList.Builder<ChildNumber>().addAll(tmp).build();
    }


    /**
     * 根据助记词和自定义路径初始化钱包结构
     *
     * @param code          助记词对应的编码表代码
     * @param words 助记词字符串数组
     * @param strPath       钱包路径
     * @param accountCount      钱包数目
     */
    private  void initialize(MnemonicCode code, List<String> words, String passphrase, String strPath, int accountCount) throws Exception {


        this.passphrase = passphrase;
        this.mnemonicWords = words;

        if (strPath == null || strPath.isEmpty()) {
            byte[] seed = MnemonicCode.toSeed(words, passphrase);
            masterKey = HDKeyDerivation.createMasterPrivateKey(seed);

            //从主密钥派生子密钥
            masterKey = deriveAccountKey(masterKey);
        } else {
            masterKey = deriveKeyFromMnemonic(code, words, strPath, passphrase);
            // Null means the path failed, since deriveKeyFromMnemonic swallows that error.
            if (masterKey == null) {
                throw new MnemonicException.MnemonicWordException("Create by mnemonic word failed!!");
            }
        }

        accounts = new ArrayList<HdAccount>();

        /*派生子私钥*/
        for (int i = 0; i < accountCount; ++i) {
            accounts.add(new HdAccount(params, masterKey, i));
        }

        this.path = masterKey.getPathAsString().replaceAll("H", "'").toLowerCase();
    }

    /**
     * 从主密钥派生账户密钥（m/44'/0'）
     */
    protected DeterministicKey deriveAccountKey(DeterministicKey masterKey) {
        /*BIP44-0    <----> collapses to ----> BIP43/m/44H/ which is BIP0044 account*/
        DeterministicKey purpose = HDKeyDerivation.deriveChildKey(masterKey, new ChildNumber(44, true));

        // Default m/44'/0'; EthHdWallet overrides this.
        return HDKeyDerivation.deriveChildKey(purpose, new ChildNumber(0, true));
    }

    public byte[] getEntropy() {
        return entropy;
    }

    public BigInteger getPrivateKey() {
        // This is masterKey's key: the derived node in the mnemonic forms and the given key in the
        // private-key form.
        return masterKey.getPrivKey();
    }

    public List<String> getMnemonicWords() {

        // A new list each call, empty when no words are stored, so callers can change it without
        // touching the wallet.
        List<String> list = new ArrayList<String>();
        if (mnemonicWords != null && mnemonicWords.size() > 0) {
            addAll(list, mnemonicWords);
        }
        return list;
    }

    /**
     * True when any add changed c.
     */
    public static <T> boolean addAll(Collection<? super T> c, Collection<T> values) {
        boolean result = false;
        for (T t : values) {
            result |= c.add(t);
        }
        return result;
    }

    public String getPath() {

        return path;
    }
}
