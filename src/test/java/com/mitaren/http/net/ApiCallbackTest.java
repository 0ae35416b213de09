/*
 * Checks ApiCallback's three outcomes against a local HTTP server. Paths containing "fee" get a
 * 200 envelope and every other path gets a 503 envelope. Stopping the server produces a transport
 * failure. Probe records which callback ran and releases a latch, so the test thread can block on
 * each call in turn.
 */
package com.mitaren.http.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mitaren.http.api.WalletApi;
import com.mitaren.http.bean.ExchangeRateResponse;
import com.mitaren.http.bean.FeeBean;
import com.mitaren.thread.ThreadHelper;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

@RunWith(RobolectricTestRunner.class)
public class ApiCallbackTest {

  /** Records which path ApiCallback took: the valid flag for onSuccess, the code for onError. */
  static class Probe<T> extends ApiCallback<T> {
    /**
     * Counted down by whichever callback runs, so await() returns after the first one.
     */
    final CountDownLatch done = new CountDownLatch(1);
    T bean;
    Object result;

    Probe() {
      super(false);
    }

    @Override
    public void onSuccess(T t, boolean resultIsValid) {
      bean = t;
      result = resultIsValid;
      done.countDown();
    }

    @Override
    public void onError(Call<T> call, Throwable t, Response response, int code) {
      // The code is the HTTP status for an error response, and -1 when no response arrived.
      result = code;
      done.countDown();
    }

    Object await() throws InterruptedException {
      assertTrue(done.await(10, TimeUnit.SECONDS));
      return result;
    }
  }

  @Test
  public void successErrorAndFailurePaths() throws Exception {
    // Port 0 lets the system choose a free port, which is read back when the base URL is built.
    HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/", exchange -> {
      boolean fee = exchange.getRequestURI().getPath().contains("fee");
      byte[] body = (fee ? "{\"meta\":{\"code\":200},\"response\":{\"average\":\"2\"}}"
          : "{\"meta\":{\"code\":503,\"message\":\"busy\"}}").getBytes("UTF-8");
      exchange.sendResponseHeaders(fee ? 200 : 503, body.length);
      try (OutputStream out = exchange.getResponseBody()) {
        out.write(body);
      }
    });
    server.start();
    WalletApi api = new Retrofit.Builder()
        .baseUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/")
        .addConverterFactory(new JsonConverterFactory())
        .callbackExecutor(ThreadHelper.getExecutor())
        .build().create(WalletApi.class);
    HashMap<String, String> params = new HashMap<>();
    params.put("chain_type", "2");

    Probe<FeeBean> fee = new Probe<>();
    api.getFeeRecommended(params).enqueue(fee);
    // The body parses but has no safe_low, so onSuccess runs with resultIsValid false.
    assertEquals(false, fee.await());
    // The bean reaches onSuccess filled in, even when it is judged invalid.
    assertEquals("2", fee.bean.average);

    Probe<ExchangeRateResponse> busy = new Probe<>();
    api.getInit(params).enqueue(busy);
    assertEquals(503, busy.await());

    server.stop(0);
    Probe<ExchangeRateResponse> down = new Probe<>();
    api.getInit(params).enqueue(down);
    // With the server stopped the connection fails, and onError gets -1.
    assertEquals(-1, down.await());
  }
}
