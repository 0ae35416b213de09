/*
 * Shared test setup. current imports a hex private key into the key store, saves a WalletAccount
 * for its address and makes it current, optionally loading favourite tokens and their balances.
 * Call it before opening any screen that reads the current wallet. waitFor drives the main looper
 * until a condition holds, and text and laidOut read views.
 */
package com.mitaren.becwallet.app.activity;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.mitaren.becwallet.AbstractWallet;
import com.mitaren.becwallet.app.App;
import com.mitaren.becwallet.keystore.EthClient;
import com.mitaren.becwallet.keystore.exception.WalletAlreadyAddedException;
import com.mitaren.http.net.ApiClient;
import com.mitaren.storage.bean.Token;
import com.mitaren.storage.bean.WalletAccount;

import java.math.BigInteger;
import java.util.HashSet;
import java.util.Map;
import java.util.concurrent.Callable;

import org.web3j.crypto.Credentials;
import org.web3j.crypto.ECKeyPair;

/** Test support: a funded key of the backend stand-in as the current wallet, and waiting on the app's threads. */
public final class TestWallet {
    /**
     * The same password serves the import here and the signing in the send tests.
     */
    public static final String PASSWORD = "password1";

    /**
     * Imports the private key (hex) of a ledger.json account into the key store and makes it the
     * current wallet; with favourites, adds the wallet API's favourites and their balances from the node.
     */
    public static WalletAccount current(String key, boolean favourites) throws Exception {
        // The key string is parsed as hex, so "3" is private key 3, and web3j derives the matching
        // 0x address.
        String address = Credentials.create(ECKeyPair.create(new BigInteger(key, 16))).getAddress();
        try {
            AbstractWallet.getInstance(App.getInstance(), null).importPrivateKey(key, PASSWORD, null);
        } catch (WalletAlreadyAddedException ignored) {
            // the key store outlives one test's application
        }
        WalletAccount wa = new WalletAccount();
        wa.walletAddress = address;
        wa.walletName = "w" + key;
        // An empty set, so the wallet has no favourites unless the flag adds them.
        wa.favoriteTokens = new HashSet<>();
        wa.save();
        WalletAccount.setCurrent(wa);
        if (favourites) {
            Map<String, String> p = ApiClient.buildCommonParams();
            p.put("chain_addr", address);
            // execute() is the synchronous Retrofit call, so the favourites are stored before
            // their balances are read.
            wa.addTokens(ApiClient.getWalletApi().getFavoriteTokens(p).execute().body().tokens);
            EthClient ec = AbstractWallet.getInstance(App.getInstance(), null).getEthClient(address);
            for (Token t : wa.getFavoriteTokens()) {
                // ETH reads the account balance; any other token asks its contract, with the
                // holder address passed without its 0x prefix.
                t.setBalance("ETH".equals(t.symbol) ? ec.getBalance(address)
                        : ec.getTokenBalance(t.token.address, address.substring(2)));
            }
        }
        // Returns the record looked up again by address rather than wa, so the caller gets what
        // storage holds.
        return WalletAccount.findByAddress(address);
    }

    /** Runs the main looper until the condition holds (network callbacks and the work thread post to it). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // At most 500 rounds of idle, check and a 20 ms sleep, about ten seconds plus the time
        // spent idling.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            Thread.sleep(20);
        }
        fail("timed out");
    }

    /** The text of the view with this id in an activity or a view. */
    public static String text(Object v, int id) {
        View view = v instanceof Activity ? ((Activity) v).findViewById(id) : ((View) v).findViewById(id);
        return ((TextView) view).getText().toString();
    }

    /** The recycler view with this id, measured and laid out so that its rows are bound. */
    public static RecyclerView laidOut(Activity a, int id) {
        RecyclerView rv = a.findViewById(id);
        // Exact specs of 480 by 1600; without measure and layout the recycler has no child rows to
        // read.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 1600);
        return rv;
    }
}
