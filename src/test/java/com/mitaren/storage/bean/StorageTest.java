/*
 * Checks the stored beans: KVBean's typed key-value store, WalletAccount with its tokens, Token
 * price merging, and ContactBean. Each test writes through the static helpers and reads back
 * through the finders.
 */
package com.mitaren.storage.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.util.AndroidRuntimeException;

import com.mitaren.http.bean.PriceBean;
import com.mitaren.http.bean.WToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StorageTest {

  @Test
  public void kvBeanStoresEachTypeAndRefusesAnotherType() {
    KVBean.putString("s", "text");
    KVBean.putBoolean("b", true);
    KVBean.putDouble("d", 2.5);
    // Writing a key again replaces its value, which the count of one row for "d" confirms.
    KVBean.putDouble("d", 3.5);
    Object[] others = {7, 8L, 1.5f};
    for (Object value : others) {
      // Integer, long and float values are put straight into the box, each under its class's
      // simple name as the key.
      KVBean.getBox().put(new KVBean<>(value.getClass().getSimpleName(), value));
    }
    assertEquals("text", KVBean.getString("s", null));
    assertTrue(KVBean.getBoolean("b", false));
    assertEquals(3.5, KVBean.getDouble("d", 0), 0);
    assertEquals(1, KVBean.getBox().query().equal(KVBeanEntityInfo.keyProperty, "d").build().count());
    assertEquals(7, KVBean.findByKey("Integer", KVBean.INTEGER).getValue());
    assertEquals(8L, KVBean.findByKey("Long", KVBean.LONG).getValue());
    assertEquals(1.5f, KVBean.findByKey("Float", KVBean.FLOAT).getValue());
    assertEquals("dflt", KVBean.getString("missing", "dflt"));
    try {
      // Reading a string entry as a boolean throws instead of returning the default.
      KVBean.getBoolean("s", false);
      fail();
    } catch (AndroidRuntimeException expected) {
    }
  }

  @Test
  public void accountContactAndTokenRoundTrip() {
    WalletAccount account = new WalletAccount();
    account.walletAddress = "0xabc";
    account.walletName = "main";
    account.remainEther = 1.25;
    account.favoriteTokens = new java.util.HashSet<>();
    WToken wToken = new WToken();
    wToken.symbol = "BEC";
    wToken.tokenId = 12;
    account.addToken(wToken);
    // findByAddress finds the account, so addToken stored it along with the token.
    WalletAccount.setCurrent(WalletAccount.findByAddress("0xabc"));

    WalletAccount read = WalletAccount.findCurrent();
    assertEquals("main", read.walletName);
    assertEquals(1.25, read.remainEther, 0);
    assertTrue(read.isCurrent);
    assertEquals("12", read.joinTokenIds(","));
    Token token = read.findToken("BEC", false);
    assertEquals(12, token.token.tokenId);
    // An id with no row gives null.
    assertNull(Token.findById(token._id + 100));
    WToken sameToken = new WToken();
    sameToken.symbol = "BEC";
    // Two WTokens with the same symbol count as one in a set.
    assertEquals(1, new java.util.HashSet<>(java.util.Arrays.asList(wToken, sameToken)).size());
    // a fresh price merged into the stored one brings its volume too
    token.setPriceBean(new PriceBean());
    PriceBean fresh = new PriceBean();
    fresh.volume = 2;
    // The second price merges into the first, and the stored volume becomes 2.
    token.setPriceBean(fresh);
    assertEquals(2, Token.findById(token._id).priceBean.volume, 0);

    ContactBean.save(new ContactBean("Ann", null, "0xdef", "1", "a@b.c", "m"));
    // A second save with the same "0xdef" replaces the first row rather than adding one.
    ContactBean.save(new ContactBean("Bob", null, "0xdef", "2", "b@b.c", null));
    assertEquals(1, ContactBean.loadAll().size());
    assertEquals("Bob", ContactBean.loadAll().get(0).name);
  }
}
