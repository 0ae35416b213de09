/*
 * Represents a stored wallet account and keeps its favourite tokens in two forms: an in-memory set
 * and a pipe-separated string of Token ids. loadTokens turns the string into the set using
 * Token.findById. save turns the set back into the string before putting the account into its
 * ObjectBox box, so the set has to be loaded before any save. The static finders load the tokens
 * of every account they return, and setCurrent rewrites the isCurrent flag on all accounts. The
 * random value can be kept encrypted with a password in strRandom and recovered from it.
 */
package com.mitaren.storage.bean;

import android.text.TextUtils;

import com.mitaren.becwallet.app.App;
import com.mitaren.becwallet.app.AppConstants;
import com.mitaren.becwallet.app.log.AppLogger;
import com.mitaren.becwallet.app.manager.RateUtils;
import com.mitaren.becwallet.wallet.WalletInfo;
import com.mitaren.http.bean.WToken;
import com.mitaren.util.AesCrypto;

import io.objectbox.Box;
import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import io.objectbox.annotation.Transient;

import java.math.BigInteger;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.web3j.utils.Convert;

@Entity
public class WalletAccount {

    @Id
    public long _id;

    /**
     * random has no Property in WalletAccountEntityInfo, and the cursor never writes it. Only
     * strRandom, its encrypted hex form, is stored.
     */
    public BigInteger random;
    //加密后的 random
    public String strRandom;
    //当前的钱包账号
    public boolean isCurrent;
    //钱包类型
    public int walletType;
    //钱包地址
    public String walletAddress;
    //是否已经备份过了
    public boolean doneBackup;
    //收藏的 token 的 ids 列表
    public String tokens;
    //钱包的密码提示
    public String passwordTip;
    //剩余 eth 个数
    public double remainEther;

    //头像地址
    public String avatarPath;
    //钱包名字
    public String walletName;

    //收藏的 tokens 列表
    public Set<Token> favoriteTokens;

    //错误码
    @Transient
    public int errorCode;

    /**
     * Copies random, coin type and address from the wallet, and starts with an empty token set and
     * a fixed default name. Nothing is stored until save is called.
     */
    public static WalletAccount fromWallet(WalletInfo wallet) {
        WalletAccount wa = new WalletAccount();
        wa.random = wallet.getRandom();
        wa.walletType = wallet.getCoinType();
        wa.walletAddress = wallet.getAddress();
        wa.favoriteTokens = new HashSet<>();
        wa.walletName = "I am RICH";
        return wa;
    }

    /**
     * Returns a snapshot array of the set, in HashSet iteration order.
     */
    public Token[] getFavoriteTokens() {
        return favoriteTokens.toArray(new Token[favoriteTokens.size()]);
    }

    public int getFavoriteTokenCount() {
        return favoriteTokens.size();
    }

    //把 account 的 token ids 连体起来
    public String joinTokenIds(String delimiter) {
        // Reloads from the stored id string when the set is missing or empty. Tokens whose token
        // field is null are skipped, and the delimiter goes only between values. For example,
        // tokenIds 5 and 9 with "," give "5,9", in set order.
        if (favoriteTokens == null || favoriteTokens.size() == 0) {
            loadTokens();
        }

        StringBuilder sb = new StringBuilder();
        for (Token tk : favoriteTokens) {
            if (tk.token != null) {
                if (sb.length() > 0) sb.append(delimiter);
                sb.append(tk.token.tokenId);
            }
        }
        return sb.toString();
    }

    /**
     * Sums, over tokens that have both a balance and a priceBean, the balance converted from wei
     * to ether times last_usd. For example, 1500000000000000000 wei at last_usd 2.0 adds 3.0. With
     * no set, the result is 0.0.
     */
    public double getTotalUsdValue() {
        double total = 0.0;
        if (favoriteTokens != null ) {
            for (Token tk : favoriteTokens) {
                if (tk.balance != null && tk.priceBean != null) {
                    double t = Convert.fromWei(tk.balance.toString(10), Convert.Unit.ETHER).doubleValue();
                    total += t * tk.priceBean.last_usd;
                }
            }
        }
        return total;
    }

    /**
     * Multiplies the USD total by the rate RateUtils gives between USD and the currency code
     * stored under currency_unit. When no code is stored, it falls back to the code from
     * AppConstants.Currency.
     */
    public double getTotalValueInCurrency() {
        return getTotalUsdValue() * RateUtils.getRate("USD",
                KVBean.getString("currency_unit", AppConstants.Currency.getCurrencyCode()));
    }

    /**
     * A linear search by symbol. It returns null for a null symbol or a set not yet loaded, and
     * reloads the matching Token first when doReload is true.
     */
    public Token findToken(String symbol, boolean doReload) {
        if (symbol == null || favoriteTokens == null
                ) return  null;
        for (Token tk : favoriteTokens) {
            if (symbol.equals(tk.symbol)) {
                if (doReload) tk.reload();
                return  tk;
            }
        }
        return null;
    }

    /**
     * Looks up the token by symbol, so an existing Token with that symbol is updated in place
     * instead of a second one being created. It then saves the account.
     */
    public void addToken(WToken token) {
        if (token == null) return;
        Token ttk = findToken(token.symbol, false);
        if (ttk == null) {
            ttk = new Token();
        }
        ttk.setToken(token);
        favoriteTokens.add(ttk);

        //save this account
        save();
    }

    /**
     * Repeats addToken's per-token step for each list entry, but saves only once, after the loop.
     */
    public void addTokens(List<WToken> tokens) {
        for (WToken token :tokens) {
            Token ttk = findToken(token.symbol, false);
            if (ttk == null) {
                ttk = new Token();
            }
            ttk.setToken(token);
            favoriteTokens.add(ttk);
        }

        //save this account
        save();
    }

    /**
     * Removes the Token whose symbol matches, then saves so the stored id string drops it too.
     */
    public void removeToken(WToken token) {
        if (token == null) return;
        Token ttk = findToken(token.symbol, false);
        favoriteTokens.remove(ttk);
        save();
    }

    /**
     * Always replaces the set first, so a null or empty string leaves an empty set. For example,
     * "3|7|" splits into "3" and "7", and each Token found is added. An unparsable piece keeps id
     * 0 and is skipped, as is any id with no matching Token.
     */
    public void loadTokens() {
        favoriteTokens = new HashSet<>();
        if (this.tokens == null || this.tokens.length() <= 0){
            return;
        }
        String[] ids = tokens.split("\\|");
        for (String strId : ids) {
            if (strId.length() == 0) {
                continue;
            }
            long id = 0;
            try {
                id = Long.parseLong(strId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            Token tk = null;
            if (id != 0) {
                tk = Token.findById(id);
            }
            if (tk != null) {
                favoriteTokens.add(tk);
            }
        }
    }

    /**
     * Encrypts only a non-null random whose long value is nonzero, using its hex string and the
     * password. On failure the error is logged and strRandom keeps its previous value.
     */
    public void encryptRandom(String password) {
        if (random != null && random.longValue() != 0) {
            try {
                strRandom = AesCrypto.encrypt(password, random.toString(16));
            } catch (Throwable e) {
                AppLogger.error(e);
            }
        }
    }

    /**
     * Prefers the in-memory random; otherwise it decrypts strRandom and parses the result as hex.
     * Returns null when neither is available, or when decryption or parsing fails.
     */
    public BigInteger decryptRandom(String password) {
        BigInteger rd = null;
        if (this.random != null) {
            rd = this.random;
        } else if (strRandom != null && !TextUtils.isEmpty(strRandom)) {
            try {
                String hstr = AesCrypto.decrypt(password, strRandom);
                rd = new BigInteger(hstr, 16);
            } catch (Exception e) {
                AppLogger.error(e);
            }
        }
        return rd;
    }

    /**
     * Writes each Token _id followed by '|', so ids 3 and 7 become "3|7|". loadTokens ignores the
     * trailing empty piece.
     */
    private void buildTokensString() {
        StringBuilder sb = new StringBuilder();
        for (Token tk : favoriteTokens) {
            sb.append(tk._id).append('|');
        }
        tokens = sb.toString();
    }

    /**
     * Rebuilds tokens before the put because only that string is stored. The put returns the id,
     * which the cursor also writes back into _id.
     */
    public long save() {
        buildTokensString();
        return App.getInstance().getBoxStore().boxFor(WalletAccount.class).put(this);
    }

    /**
     * findUnique expects at most one account with this address; a found account gets its token set
     * loaded.
     */
    public static WalletAccount findByAddress(String addr) {
        WalletAccount acc = App.getInstance().getBoxStore().boxFor(WalletAccount.class)
                .query()
                .equal(WalletAccountEntityInfo.walletAddressProperty, addr)
                .build().findUnique();

        if (acc != null) {
            acc.loadTokens();
        }
        return acc;
    }

    /**
     * Falls back to the first stored account when none is flagged current, without setting that
     * account's flag.
     */
    public static WalletAccount findCurrent() {
        Box<WalletAccount> wbox = App.getInstance().getBoxStore().boxFor(WalletAccount.class);
        WalletAccount ret = wbox.query()
                .equal(WalletAccountEntityInfo.isCurrentProperty, true)
                .build().findUnique();
        if (ret == null) {
            List<WalletAccount> accounts = wbox.getAll();
            if (accounts.size() > 0) {
                ret = accounts.get(0);
            }
        }
        if (ret != null) ret.loadTokens();
        return ret;
    }

    /**
     * Loads the token set of each account before returning them as an array.
     */
    public static WalletAccount[] findAll() {
        List<WalletAccount> accounts = App.getInstance().getBoxStore().boxFor(WalletAccount.class).getAll();
        for (WalletAccount wa : accounts) {
            wa.loadTokens();
        }
        return accounts.toArray(new WalletAccount[accounts.size()]);
    }

    /**
     * Matches accounts by _id, and saves every one with its flag set or cleared.
     */
    public static void setCurrent(WalletAccount currentAcc) {
        List<WalletAccount> accounts = App.getInstance().getBoxStore().boxFor(WalletAccount.class).getAll();
        for (WalletAccount wa : accounts) {
            // Needed before save: save rebuilds the stored id string from favoriteTokens, which is
            // not a stored property, so the set must be filled first.
            wa.loadTokens();
            if (wa._id == currentAcc._id) {
                wa.isCurrent = true;
            } else wa.isCurrent = false;
            wa.save();
        }
    }
}
