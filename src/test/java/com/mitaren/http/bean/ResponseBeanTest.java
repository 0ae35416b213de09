/*
 * Feeds JSON text to the response beans' parse method and checks the fields read and each bean's
 * isValid. envelope() wraps a response body in a meta object with code 200.
 */
package com.mitaren.http.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResponseBeanTest {

  private static String envelope(String response) {
    return "{\"meta\":{\"code\":200,\"message\":\"ok\"},\"response\":" + response + "}";
  }

  @Test
  public void envelopesParseAndEachBeanJudgesValidity() {
    FeeBean fee = new FeeBean();
    // The paging cursor's "after" value is lifted into fee.after.
    fee.parse(envelope("{\"safe_low\":\"100\",\"average\":\"200\",\"paging\":{\"cursors\":{\"after\":\"a1\"}}}"));
    assertTrue(fee.isValid());
    assertEquals(200, fee.code);
    assertEquals("200", fee.average);
    assertEquals("a1", fee.after);
    FeeBean noSafeLow = new FeeBean();
    noSafeLow.parse(envelope("{\"average\":\"200\"}"));
    // Without safe_low the fee bean counts as invalid, even though the envelope parsed.
    assertFalse(noSafeLow.isValid());

    String tx = "{\"data\":[{\"tx_hash\":\"0x1\",\"from\":\"0xa\",\"to\":\"0xb\",\"value\":\"5\",\"timestamp\":9},"
        + "{\"from\":\"0xa\",\"to\":\"0xb\",\"value\":\"5\",\"timestamp\":9}]}";
    TransactionListBean list = new TransactionListBean();
    list.parse(envelope(tx));
    assertTrue(list.isValid());
    // The second entry has no tx_hash, so only one transaction is kept.
    assertEquals(1, list.transactions.size());

    ExchangeRateResponse init = new ExchangeRateResponse();
    init.parse(envelope("{\"exchange_rate\":{\"USD\":{\"CNY\":7.1,\"EUR\":0}},\"rpc\":{\"ethereum\":\"http://node\"}}"));
    assertTrue(init.isValid());
    // EUR has a rate of 0 and is left out, leaving only CNY.
    assertEquals(1, init.rates.size());
    assertEquals("CNY", init.rates.get(0).toCurrency);
    assertEquals("http://node", init.rpcs.get(0).symbol);

    StatusResponse broken = new StatusResponse();
    broken.parse("not json");
    // Text that cannot be parsed makes the bean invalid rather than throwing.
    assertFalse(broken.isValid());
  }
}
