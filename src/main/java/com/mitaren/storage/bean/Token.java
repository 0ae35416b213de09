/*
 * Stored token record. It links to a WToken and a PriceBean by id, and keeps a BigInteger balance
 * and a list of transaction ids in string form. save first runs dehydrate, which writes the
 * balance as hex and saves the linked beans to refresh their ids, and then puts the token.
 * findById loads a row and runs hydrate, which parses the balance and reloads the linked beans.
 * The setters and the id-list methods each end by calling save.
 */
package com.mitaren.storage.bean;

import com.mitaren.becwallet.app.App;
import com.mitaren.http.bean.PriceBean;
import com.mitaren.http.bean.TransactionBean;
import com.mitaren.http.bean.WToken;

import io.objectbox.Box;
import io.objectbox.annotation.Entity;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@Entity
public class Token {
    public long _id;
    public String symbol;
    public long wTokenId;
    /**
     * token, priceBean and balance are filled by hydrate and turned back into the id and string
     * columns by dehydrate. Only those columns are written by TokenCursor.
     */
    public WToken token;
    public long priceBeanId;
    public PriceBean priceBean;
    // Balance persisted as a hexadecimal string.
    public String strBalance;
    // Transaction ids joined as "|id1|id2|".
    public String transactionLocalIds;
    public BigInteger balance;

    public Token() {
    }

    /**
     * Two tokens are equal when their symbols match, including both being null. For a non-Token
     * argument this falls back to Object identity.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof Token) {
            Token t1 = (Token) obj;
            return (symbol == null && t1.symbol == null) || (symbol != null && symbol.equals(t1.symbol));
        } else {
            return super.equals(obj);
        }
    }

    public void addTransactionId(long id) {
        // A null or empty list starts as "|" so that every id sits between two bars. For example,
        // adding 7 and then 12 gives "|7|" and then "|7|12|".
        StringBuilder sb = new StringBuilder((transactionLocalIds == null || transactionLocalIds.length() == 0) ? "|" : transactionLocalIds);
        // Searching for "|id|" rather than the bare id stops 1 from matching inside "|12|". A
        // duplicate is skipped, but the list is still saved.
        if (sb.indexOf("|" + String.valueOf(id) + "|") < 0) {
            sb.append(String.valueOf(id)).append('|');
        }
        transactionLocalIds = sb.toString();
        save();
    }

    public void addTransactions(List<TransactionBean> list) {
        Set<Long> ids = new HashSet<>();
        // Splitting "|7|12|" yields "", "7" and "12"; the empty parts are skipped. Collecting into
        // a set merges old and new ids without duplicates, and the rebuilt string follows HashSet
        // order, not insertion order.
        String[] str = transactionLocalIds == null ? new String[0] : transactionLocalIds.split("\\|");
        for (String s : str) {
            if (s.length() != 0) {
                try {
                    long id = Long.parseLong(s);
                    ids.add(id);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        for (int i = 0, size = list.size(); i < size; i++) {
            TransactionBean transactionBean = list.get(i);
            ids.add(transactionBean._id);
        }
        StringBuilder sb = new StringBuilder("|");
        for (Long id : ids) {
            sb.append(String.valueOf(id)).append('|');
        }
        transactionLocalIds = sb.toString();
        save();
    }

    public List<TransactionBean> getTransactions() {
        List<TransactionBean> list = new ArrayList<>();
        String[] str = (transactionLocalIds == null || transactionLocalIds.length() == 0) ? new String[0] : transactionLocalIds.split("\\|");
        for (String s : str) {
            if (s.length() != 0) {
                long id = 0;
                try {
                    id = Long.parseLong(s);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Ids whose TransactionBean is no longer found are left out of the result but stay
                // in transactionLocalIds.
                TransactionBean transactionBean = TransactionBean.findById(id);
                if (transactionBean != null) {
                    list.add(transactionBean);
                }
            }
        }
        return list;
    }

    public long setToken(WToken token) {
        // If a WToken is already linked, the new one is merged into it through updateFrom, whose
        // return becomes the stored id. A null argument with nothing linked clears the link.
        // Otherwise the new WToken is saved and linked.
        if (this.token != null) {
            this.wTokenId = this.token.updateFrom(token);
        } else if (token == null) {
            this.token = null;
            this.wTokenId = 0;
        } else {
            this.token = token;
            this.wTokenId = this.token.save();
        }
        // symbol follows the token only when the argument is non-null, so clearing the link keeps
        // the old symbol.
        if (token != null) {
            this.symbol = token.symbol;
        }
        return save();
    }

    public long setPriceBean(PriceBean priceBean) {
        // Takes the same three cases as setToken, merging through mergeFrom, but never touches
        // symbol.
        if (this.priceBean != null) {
            this.priceBeanId = this.priceBean.mergeFrom(priceBean);
        } else if (priceBean == null) {
            this.priceBean = null;
            this.priceBeanId = 0;
        } else {
            this.priceBean = priceBean;
            this.priceBeanId = this.priceBean.save();
        }
        return save();
    }

    public void setBalance(BigInteger balance) {
        this.balance = balance;
        save();
    }

    public long copyFrom(Token token0, boolean autoSave) {
        // A null source returns 0 and changes nothing.
        if (token0 == null) {
            return 0;
        } else {
            // When the symbols differ, this object takes the source's _id, so a later save
            // overwrites the source's row. With the same symbol it keeps its own _id.
            if (symbol == null || !symbol.equals(token0.symbol)) {
                _id = token0._id;
            }
            symbol = token0.symbol;
            if (this.token != null) {
                // The id returned by updateFrom is overwritten just below by token0.wTokenId, and
                // token then points at the source's WToken object.
                wTokenId = this.token.updateFrom(token0.token);
            }
            wTokenId = token0.wTokenId;
            token = token0.token;
            priceBeanId = token0.priceBeanId;
            priceBean = token0.priceBean;
            strBalance = token0.strBalance;
            balance = token0.balance;
            transactionLocalIds = token0.transactionLocalIds;
            // Without autoSave the copy stays in memory only, and the current _id is returned.
            return autoSave ? save() : _id;
        }
    }

    void reload() {
        // Refetches this row by id and copies it over this object without saving. An unsaved token
        // with _id 0, or a row that is no longer found, leaves the object unchanged.
        if (_id != 0) {
            copyFrom(findById(_id), false);
        }
    }

    // Restores the transient fields from their persisted forms.
    private void hydrate() {
        // The balance is stored in base 16, so "ff" parses to 255. A malformed string is logged
        // and leaves the previous balance.
        if (strBalance != null && strBalance.length() > 0) {
            try {
                balance = new BigInteger(strBalance, 16);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (wTokenId != 0) {
            token = WToken.findById(wTokenId);
        }

        if (priceBeanId != 0) {
            priceBean = PriceBean.findById(priceBeanId);
        }
    }

    // Converts the transient fields into their persisted forms, saving the related beans.
    private void dehydrate() {
        // 255 becomes "ff". A null balance leaves strBalance untouched, so an older stored balance
        // is not cleared.
        if (balance != null) {
            strBalance = balance.toString(16);
        }

        // Saving the linked beans here refreshes their ids before the token's own put, so the
        // stored ids match the linked rows.
        if (token != null) {
            wTokenId = token.save();
        }

        if (priceBean != null) {
            priceBeanId = priceBean.save();
        }
    }

    public long save() {
        Box<Token> box = getBox();
        // dehydrate must run before put because the cursor writes only strBalance and the two ids,
        // not the in-memory objects.
        dehydrate();
        return box.put(this);
    }

    private static Box<Token> getBox() {
        return App.getInstance().getBoxStore().boxFor(Token.class);
    }


    public static Token findById(long id) {
        // A missing id returns null, and hydrate is skipped in that case.
        Token token = getBox().get(id);
        if (token != null) token.hydrate();
        return token;
    }
}
