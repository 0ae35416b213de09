/*
 * Stand-in for the servers the wallet talks to, which can't be had here: the wallet API
 * (AppConstants.ServerUrls.apiUrl, com.mitaren.http.api.WalletApi), the market API (marketUrl,
 * MarketApi), an Ethereum JSON-RPC node (KV eth_rpc_server) and the push-token registration
 * endpoint (GET push/1/registration/tokens). One loopback HTTP server serves all of them from one
 * ledger, seeded from ledger.json beside this file; every reply is computed from the ledger and
 * from what was sent before. The system property bec.server (see PROPERTY) points the app here.
 */
package com.mitaren.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;

import org.web3j.crypto.Hash;
import org.web3j.crypto.Keys;
import org.web3j.crypto.Sign;
import org.web3j.rlp.RlpDecoder;
import org.web3j.rlp.RlpEncoder;
import org.web3j.rlp.RlpList;
import org.web3j.rlp.RlpString;
import org.web3j.rlp.RlpType;
import org.web3j.utils.Numeric;

public class BackendServer implements HttpHandler {
    /** Base URL (ending in "/") of this stand-in; the app's server URLs default to it when set. */
    public static final String PROPERTY = "bec.server";
    private static final String BALANCE_OF = "0x70a08231";
    private static final String TRANSFER = "a9059cbb";

    /** A refusal: an HTTP status for the APIs, a JSON-RPC error code for the node. */
    static class Refused extends RuntimeException {
        final int code;
        Refused(int code, String message) { super(message); this.code = code; }
    }

    static class Tx {
        long id, block, time;
        String hash, blockHash, from, to, memo = "";
        JsonObject token;
        BigInteger value, fee;
    }

    private final HttpServer http;
    private final JsonObject seed;
    private final List<JsonObject> tokens = new ArrayList<>();
    private final Map<String, BigInteger> balances = new HashMap<>(); // "addr/SYMBOL" -> amount
    private final Map<String, Long> nonces = new HashMap<>();
    private final List<Tx> txs = new ArrayList<>();
    private final Map<String, String> memos = new HashMap<>();
    private final Map<String, Set<Integer>> favorites = new HashMap<>();
    private final Map<String, JsonObject> wallets = new LinkedHashMap<>();
    private final Map<String, String> pushTokens = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private long block;
    private String blockHash = Numeric.toHexStringWithPrefixZeroPadded(BigInteger.ZERO, 64);

    public BackendServer(int port, boolean daemon) throws IOException {
        seed = readLedger();
        for (JsonElement t : seed.getAsJsonArray("tokens")) tokens.add(t.getAsJsonObject());
        String faucet = seed.get("faucet").getAsString();
        for (Map.Entry<String, JsonElement> a : seed.getAsJsonObject("accounts").entrySet()) {
            for (Map.Entry<String, JsonElement> b : a.getValue().getAsJsonObject().entrySet()) {
                String addr = norm(a.getKey());
                BigInteger amount = b.getValue().getAsBigInteger();
                add(addr, b.getKey(), amount);
                record(Hash.sha3String("genesis:" + addr + ":" + b.getKey()), faucet, addr, token(b.getKey()),
                        amount, BigInteger.ZERO, seed.get("genesis_time").getAsLong());
            }
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(daemon);
            return t;
        }));
        http.start();
    }

    /** This stand-in's base URL, the value for PROPERTY. */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /** Serves on the port given as argument or as -Dbec.port (default 8545) until stopped. */
    public static void main(String[] args) throws IOException {
        BackendServer server = new BackendServer(args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("bec.port", 8545), false);
        System.out.println("Backend stand-in on " + server.url() + " ; run the app with -D" + PROPERTY + "=" + server.url());
    }

    private static JsonObject readLedger() throws IOException {
        InputStream in = BackendServer.class.getResourceAsStream("/ledger.json");
        if (in == null) in = new FileInputStream("stubs/server/ledger.json");
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return new JsonParser().parse(reader).getAsJsonObject();
        }
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(1);
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String self = "http://" + ex.getRequestHeaders().getFirst("Host") + "/";
        int status = 200;
        JsonObject out;
        synchronized (this) {
            if (path.isEmpty()) {
                out = rpc(body);
            } else if (path.equals("push/1/registration/tokens")) {
                String auth = ex.getRequestHeaders().getFirst("Authorization");
                out = new JsonObject();
                if (auth == null || !auth.startsWith("appkey ") || auth.substring(7).trim().isEmpty()) {
                    status = 401;
                    out.addProperty("error", "Authorization: appkey <key> required");
                } else {
                    String cid = "cid-" + (pushTokens.size() + 1) + "-" + hex(4);
                    pushTokens.put(cid, hex(16));
                    ex.getResponseHeaders().set("X-Client-Id", cid);
                    out.addProperty("token", pushTokens.get(cid));
                }
            } else {
                JsonObject meta = new JsonObject();
                out = new JsonObject();
                try {
                    out.add("response", api(path, params(ex.getRequestURI().getRawQuery(), body), self));
                    meta.addProperty("code", 200);
                    meta.addProperty("message", "ok");
                } catch (RuntimeException e) {
                    status = e instanceof Refused ? ((Refused) e).code : 400;
                    meta.addProperty("code", status);
                    meta.addProperty("message", e instanceof Refused ? e.getMessage() : String.valueOf(e));
                }
                meta.addProperty("request_uri", "/" + path);
                meta.addProperty("request_id", hex(8));
                out.add("meta", meta);
            }
        }
        byte[] bytes = out.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    // ---- wallet and market API ----

    private JsonObject api(String path, Map<String, String> p, String self) {
        JsonObject r = new JsonObject();
        switch (path) {
            case "init.json":
                r.add("exchange_rate", seed.get("exchange_rate"));
                JsonObject rpc = new JsonObject();
                rpc.addProperty("ethereum", self);
                r.add("rpc", rpc);
                return r;
            case "token/list.json":
            case "search/token.json": {
                String q = p.getOrDefault("q", "").trim().toLowerCase();
                List<JsonObject> found = new ArrayList<>();
                for (JsonObject t : tokens) {
                    if (str(t, "symbol").toLowerCase().contains(q) || str(t, "name").toLowerCase().contains(q)) {
                        found.add(t);
                    }
                }
                int limit = num(p, "limit", 20), from = (num(p, "page", 1) - 1) * limit;
                return list(found.subList(Math.min(from, found.size()), Math.min(from + limit, found.size())), self);
            }
            case "favorite_token/list.json": {
                List<JsonObject> found = new ArrayList<>();
                for (int id : favorites(addr(p))) found.add(tokenById(id));
                return list(found, self);
            }
            case "favorite_token/create.json":
                favorites(addr(p)).add(tokenById(num(p, "token_id", 0)).get("id").getAsInt());
                return r;
            case "favorite_token/destroy.json":
                if (tokenById(num(p, "token_id", 0)).get("type").getAsInt() != 1) {
                    favorites(addr(p)).remove(num(p, "token_id", 0));
                }
                return r;
            case "transaction/list.json": {
                String addr = addr(p);
                List<String> ids = Arrays.asList(p.getOrDefault("token_id_list", "").split(","));
                JsonArray data = new JsonArray();
                for (int i = txs.size() - 1; i >= 0 && data.size() < num(p, "limit", 20); i--) {
                    Tx tx = txs.get(i);
                    if ((tx.from.equals(addr) || tx.to.equals(addr))
                            && (ids.get(0).isEmpty() || ids.contains(str(tx.token, "id")))) {
                        data.add(txJson(tx, addr));
                    }
                }
                r.add("data", data);
                return r;
            }
            case "transaction/show.json": {
                String addr = addr(p);
                for (Tx tx : txs) {
                    if (tx.hash.equalsIgnoreCase(p.get("tx_hash")) && (tx.from.equals(addr) || tx.to.equals(addr))) {
                        r.add("transaction", txJson(tx, addr));
                        return r;
                    }
                }
                throw new Refused(404, "no transaction " + p.get("tx_hash") + " of " + addr);
            }
            case "transaction/create_extension.json":
                addr(p);
                memos.put(required(p, "tx_hash").toLowerCase(), p.getOrDefault("memo", ""));
                return r;
            case "balance/history.json":
                return history(addr(p), str(tokenById(num(p, "token_id", 0)), "symbol"));
            case "message.json": {
                String addr = addr(p);
                JsonArray data = new JsonArray();
                for (int i = txs.size() - 1; i >= 0 && data.size() < num(p, "limit", 20); i--) {
                    Tx tx = txs.get(i);
                    if (!tx.from.equals(addr) && !tx.to.equals(addr)) continue;
                    boolean in = !tx.from.equals(addr);
                    String amount = new BigDecimal(tx.value, tx.token.get("decimals").getAsInt()).stripTrailingZeros().toPlainString();
                    JsonObject m = txJson(tx, addr);
                    m.addProperty("title", (in ? "Received " : "Sent ") + str(tx.token, "symbol"));
                    m.addProperty("message", amount + " " + str(tx.token, "unit") + (in ? " from " + tx.from : " to " + tx.to));
                    m.addProperty("type", in ? 2 : 3);
                    m.addProperty("receiver", addr);
                    data.add(m);
                }
                r.add("data", data);
                return r;
            }
            case "fee/ethereum/recommended.json":
                addr(p);
                return seed.getAsJsonObject("gas_price");
            case "wallet/create.json":
            case "wallet/destroy.json":
                addr(p);
                wallet(path.contains("create"), p.getOrDefault("address", p.get("chain_addr")), p.get("type"), p.get("source"));
                return r;
            case "wallet/create_batch.json":
            case "wallet/destroy_batch.json":
                for (JsonElement e : new JsonParser().parse(required(p, "batch_json")).getAsJsonArray()) {
                    JsonObject w = e.getAsJsonObject();
                    wallet(path.contains("create"), str(w, "address"), str(w, "type"), str(w, "source"));
                }
                return r;
            case "api/v1/pairs.json":
            case "api/v1/spots.json":
            case "api/v1/price.json": {
                JsonArray data = new JsonArray();
                List<String> wanted = new ArrayList<>();
                for (String s : p.getOrDefault(path.endsWith("price.json") ? "symbols" : "pairs", "").split(",")) {
                    if (!s.trim().isEmpty()) wanted.add(s.trim().toLowerCase());
                }
                Set<String> bases = new LinkedHashSet<>();
                List<JsonObject> quotes = new ArrayList<>();
                seed.getAsJsonArray("quotes").forEach(e -> quotes.add(e.getAsJsonObject()));
                if (path.endsWith("spots.json")) quotes.sort(Comparator.comparingInt(q -> wanted.indexOf(str(q, "exchange") + ":" + str(q, "symbol"))));
                for (JsonObject q : quotes) {
                    String key = str(q, "exchange") + ":" + str(q, "symbol"), base = str(q, "base").toLowerCase();
                    if (path.endsWith("price.json") ? wanted.contains(base) && bases.add(base)
                            : wanted.isEmpty() && path.endsWith("pairs.json") || wanted.contains(key)) {
                        data.add(path.endsWith("pairs.json") ? pair(q, self) : spot(q, self));
                    }
                }
                r.add("data", data);
                return r;
            }
            default:
                throw new Refused(404, "no such endpoint: /" + path);
        }
    }

    private JsonObject list(List<JsonObject> found, String self) {
        JsonArray data = new JsonArray();
        for (JsonObject t : found) {
            JsonObject o = t.deepCopy();
            o.addProperty("icon_url", self + str(t, "icon_url"));
            JsonObject rates = seed.getAsJsonObject("exchange_rate").getAsJsonObject(str(t, "symbol"));
            if (rates != null && rates.size() > 0) {
                JsonObject er = new JsonObject();
                Map.Entry<String, JsonElement> first = rates.entrySet().iterator().next();
                er.add(first.getKey(), first.getValue());
                o.add("exchange_rate", er);
            }
            data.add(o);
        }
        JsonObject r = new JsonObject();
        r.add("data", data);
        return r;
    }

    /** Favourites of an address; a new address starts with the catalogue's persistent tokens. */
    private Set<Integer> favorites(String addr) {
        return favorites.computeIfAbsent(addr, a -> {
            Set<Integer> s = new LinkedHashSet<>();
            for (JsonObject t : tokens) if (t.get("type").getAsInt() == 1) s.add(t.get("id").getAsInt());
            return s;
        });
    }

    private void wallet(boolean create, String address, String type, String source) {
        if (address == null || address.isEmpty()) throw new Refused(400, "address is required");
        if (!create) {
            wallets.remove(norm(address));
            return;
        }
        JsonObject w = new JsonObject();
        w.addProperty("address", norm(address));
        w.addProperty("type", type);
        w.addProperty("source", source);
        wallets.put(norm(address), w);
    }

    private JsonObject txJson(Tx tx, String addr) {
        JsonObject o = new JsonObject();
        o.addProperty("id", tx.id);
        o.addProperty("tx_type", tx.from.equals(addr) ? 1 : 2);
        o.addProperty("chain_type", tx.token.get("chain_type").getAsInt());
        o.addProperty("token_id", tx.token.get("id").getAsInt());
        o.addProperty("token_symbol", str(tx.token, "symbol"));
        o.addProperty("token_unit", str(tx.token, "unit"));
        o.addProperty("tx_hash", tx.hash);
        o.addProperty("from", tx.from);
        o.addProperty("to", tx.to);
        o.addProperty("block_number", tx.block);
        o.addProperty("block_hash", tx.blockHash);
        o.addProperty("timestamp", tx.time);
        o.addProperty("value", tx.value.toString());
        o.addProperty("decimals", tx.token.get("decimals").getAsInt());
        o.addProperty("fee", tx.fee.toString());
        o.addProperty("fee_decimals", 18);
        o.addProperty("fee_unit", "ether");
        o.addProperty("status", 1);
        o.addProperty("created_at", tx.time);
        o.addProperty("memo", memos.getOrDefault(tx.hash, ""));
        return o;
    }

    /** Balance at the end of each of the last seven days: today's less what moved since. */
    private JsonObject history(String addr, String symbol) {
        long now = System.currentTimeMillis() / 1000, first = now - 7 * 86400;
        JsonArray amounts = new JsonArray();
        for (long t = first; t < now; t += 86400) {
            BigInteger b = balance(addr, symbol);
            for (Tx tx : txs) {
                if (tx.time <= t) continue;
                if (tx.to.equals(addr) && str(tx.token, "symbol").equals(symbol)) b = b.subtract(tx.value);
                if (tx.from.equals(addr) && str(tx.token, "symbol").equals(symbol)) b = b.add(tx.value);
                if (tx.from.equals(addr) && symbol.equals("ETH")) b = b.add(tx.fee);
            }
            amounts.add(b);
        }
        JsonObject r = new JsonObject();
        r.add("amounts", amounts);
        r.addProperty("timestamp", first);
        return r;
    }

    private JsonObject pair(JsonObject q, String self) {
        JsonObject exchange = seed.getAsJsonObject("exchanges").getAsJsonObject(str(q, "exchange")).deepCopy();
        exchange.addProperty("symbol", str(q, "exchange"));
        exchange.addProperty("icon_url", self + str(exchange, "icon_url"));
        JsonObject o = new JsonObject();
        o.addProperty("base", str(q, "base"));
        o.addProperty("legal", str(q, "legal"));
        o.addProperty("symbol", str(q, "symbol"));
        o.add("exchange_meta", exchange);
        return o;
    }

    private JsonObject spot(JsonObject q, String self) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"buy", "sell", "open", "last", "high", "low", "volume"}) o.add(k, q.get(k));
        double open = q.get("open").getAsDouble(), last = q.get("last").getAsDouble();
        JsonObject legal = seed.getAsJsonObject("exchange_rate").getAsJsonObject(str(q, "legal"));
        double usd = str(q, "legal").equals("USD") ? 1 : legal != null && legal.has("USD") ? legal.get("USD").getAsDouble() : 1;
        o.addProperty("last_usd", last * usd);
        o.addProperty("change", last - open);
        o.addProperty("change_percent", (last - open) * 100 / open);
        o.addProperty("timestamp", System.currentTimeMillis() / 1000);
        o.add("pair_meta", pair(q, self));
        return o;
    }

    // ---- Ethereum JSON-RPC ----

    private JsonObject rpc(String body) {
        JsonObject res = new JsonObject();
        res.addProperty("jsonrpc", "2.0");
        try {
            // A JSON array batch, which JSON-RPC 2.0 allows, fails here as a single error with no
            // id.
            JsonObject req = new JsonParser().parse(body).getAsJsonObject();
            res.add("id", req.get("id"));
            JsonArray params = req.has("params") ? req.getAsJsonArray("params") : new JsonArray();
            res.addProperty("result", call(req.get("method").getAsString(), params));
        } catch (RuntimeException e) {
            JsonObject err = new JsonObject();
            // Every parse or shape error gets -32602 here, while JSON-RPC 2.0 uses -32700 for
            // unparsable JSON and -32600 for an invalid request object.
            err.addProperty("code", e instanceof Refused ? ((Refused) e).code : -32602);
            err.addProperty("message", e instanceof Refused ? e.getMessage() : "invalid request: " + e);
            res.add("error", err);
        }
        return res;
    }

    private String call(String method, JsonArray params) {
        switch (method) {
            case "eth_blockNumber":
                return Numeric.encodeQuantity(BigInteger.valueOf(block));
            case "eth_getBalance":
                // params[1], the block tag, is ignored here and in eth_getTransactionCount, so
                // answers always come from the latest state. That state already holds every
                // accepted transaction, since none wait in a pool as on a node.
                return Numeric.encodeQuantity(balance(norm(params.get(0).getAsString()), "ETH"));
            case "eth_getTransactionCount":
                return Numeric.encodeQuantity(BigInteger.valueOf(nonces.getOrDefault(norm(params.get(0).getAsString()), 0L)));
            case "eth_call": {
                JsonObject c = params.get(0).getAsJsonObject();
                JsonObject token = tokenByContract(str(c, "to"));
                String data = c.has("data") ? str(c, "data") : str(c, "input");
                // Only 36-byte calldata that starts with BALANCE_OF and goes to a ledger token
                // gets an answer, the holder's balance as a 32-byte word. Every other call gives
                // 0x, where a node would run the contract's code.
                if (token == null || !data.startsWith(BALANCE_OF) || data.length() != 74) return "0x";
                return Numeric.toHexStringWithPrefixZeroPadded(balance(norm(data.substring(34)), str(token, "symbol")), 64);
            }
            case "eth_estimateGas": {
                JsonObject c = params.get(0).getAsJsonObject();
                String data = c.has("data") ? str(c, "data") : str(c, "input");
                return Numeric.encodeQuantity(gas(str(c, "to"), Numeric.hexStringToByteArray(data)));
            }
            case "eth_sendRawTransaction":
                return send(params.get(0).getAsString());
            default:
                throw new Refused(-32601, "the method " + method + " does not exist/is not available");
        }
    }

    /** Intrinsic gas of the data, plus the token's own gas for a transfer to a token contract. */
    private BigInteger gas(String to, byte[] data) {
        // Counted, not run: a node executes the call and searches for the gas it needs. Here the
        // gas is 21000 plus 4 per zero data byte and 16 per other byte, plus the ledger's fixed
        // gas for a token contract, whatever the value or sender.
        long gas = 21000;
        for (byte b : data) gas += b == 0 ? 4 : 16;
        JsonObject token = tokenByContract(to);
        if (token != null) gas += token.getAsJsonObject("extension").get("gas").getAsLong();
        return BigInteger.valueOf(gas);
    }

    /** Decodes a signed legacy transaction, recovers its sender and applies it in a new block. */
    private String send(String rawHex) {
        byte[] raw = Numeric.hexStringToByteArray(rawHex);
        List<RlpType> f;
        try {
            // Only a legacy RLP list decodes. A typed EIP-2718 transaction, such as an EIP-1559
            // one, starts with its type byte, so it fails the cast to RlpList and is refused,
            // while a node accepts it.
            f = ((RlpList) RlpDecoder.decode(raw).getValues().get(0)).getValues();
        } catch (RuntimeException e) {
            throw new Refused(-32000, "rlp: " + e);
        }
        if (f.size() != 9) throw new Refused(-32000, "rlp: expected a signed transaction of 9 fields");
        BigInteger nonce = big(f.get(0)), gasPrice = big(f.get(1)), gasLimit = big(f.get(2));
        BigInteger value = big(f.get(4)), v = big(f.get(6));
        byte[] toBytes = ((RlpString) f.get(3)).getBytes(), data = ((RlpString) f.get(5)).getBytes();
        if (toBytes.length != 20) throw new Refused(-32000, "contract creation is not supported");
        String to = Numeric.toHexString(toBytes);
        List<RlpType> unsigned = new ArrayList<>(f.subList(0, 6));
        int recId;
        if (v.intValue() == 27 || v.intValue() == 28) {
            recId = v.intValue() - 27;
        } else {
            BigInteger chainId = v.subtract(BigInteger.valueOf(35)).shiftRight(1);
            // Only chain ID 1 passes (v of 37 or 38), along with unprotected v 27 or 28, while a
            // node checks against its own configured chain ID.
            if (!chainId.equals(BigInteger.ONE)) throw new Refused(-32000, "invalid chain id " + chainId + ", want 1");
            recId = v.intValue() - 37;
            unsigned.add(RlpString.create(1));
            unsigned.add(RlpString.create(new byte[0]));
            unsigned.add(RlpString.create(new byte[0]));
        }
        String from;
        try {
            BigInteger key = Sign.signedMessageToKey(RlpEncoder.encode(new RlpList(unsigned)), new Sign.SignatureData(
                    (byte) (27 + recId), Numeric.toBytesPadded(big(f.get(7)), 32), Numeric.toBytesPadded(big(f.get(8)), 32)));
            from = "0x" + Keys.getAddress(key);
        } catch (Exception e) {
            throw new Refused(-32000, "invalid sender: " + e.getMessage());
        }
        long expected = nonces.getOrDefault(from, 0L);
        // Any gap is refused, while geth queues a transaction whose nonce is too high until the
        // missing ones arrive. A nonce that is too low is refused by both.
        if (nonce.longValue() != expected) {
            throw new Refused(-32000, "nonce too " + (nonce.longValue() < expected ? "low" : "high") + ": got " + nonce + ", want " + expected);
        }
        BigInteger gasUsed = gas(to, data);
        if (gasLimit.compareTo(gasUsed) < 0) throw new Refused(-32000, "intrinsic gas too low: " + gasLimit + " < " + gasUsed);
        if (balance(from, "ETH").compareTo(value.add(gasLimit.multiply(gasPrice))) < 0) {
            throw new Refused(-32000, "insufficient funds for gas * price + value");
        }
        JsonObject token = tokenByContract(to);
        String recipient = to;
        BigInteger amount = value;
        if (token != null) {
            String hex = Numeric.toHexStringNoPrefix(data);
            // Only 68-byte calldata that starts with TRANSFER is carried out on a token contract.
            // A node would run the contract's own code for any calldata.
            if (!hex.startsWith(TRANSFER) || hex.length() != 136) throw new Refused(-32000, "execution reverted: unsupported call");
            recipient = norm(hex.substring(32, 72));
            amount = new BigInteger(hex.substring(72), 16);
            if (balance(from, str(token, "symbol")).compareTo(amount) < 0) {
                throw new Refused(-32000, "execution reverted: transfer amount exceeds balance");
            }
            add(from, str(token, "symbol"), amount.negate());
            add(recipient, str(token, "symbol"), amount);
        } else {
            token = token("ETH");
        }
        BigInteger fee = gasUsed.multiply(gasPrice);
        add(from, "ETH", value.add(fee).negate());
        add(to, "ETH", value);
        nonces.put(from, expected + 1);
        String hash = Numeric.toHexString(Hash.sha3(raw));
        record(hash, from, recipient, token, amount, fee, System.currentTimeMillis() / 1000);
        return hash;
    }

    /** Each recorded transaction makes a block of its own. */
    private void record(String hash, String from, String to, JsonObject token, BigInteger value, BigInteger fee, long time) {
        Tx tx = new Tx();
        tx.id = txs.size() + 1;
        tx.hash = hash;
        tx.from = from;
        tx.to = to;
        tx.token = token;
        tx.value = value;
        tx.fee = fee;
        tx.time = time;
        tx.block = ++block;
        // A block hash is the keccak of the previous block hash followed by the transaction hash,
        // not of a block header as on Ethereum, so it only links blocks within this ledger.
        tx.blockHash = blockHash = Hash.sha3(blockHash + Numeric.cleanHexPrefix(hash));
        txs.add(tx);
    }

    // ---- ledger helpers ----

    private BigInteger balance(String addr, String symbol) {
        return balances.getOrDefault(addr + "/" + symbol, BigInteger.ZERO);
    }

    private void add(String addr, String symbol, BigInteger amount) {
        balances.put(addr + "/" + symbol, balance(addr, symbol).add(amount));
    }

    private JsonObject token(String symbol) {
        for (JsonObject t : tokens) if (str(t, "symbol").equals(symbol)) return t;
        throw new IllegalStateException("ledger.json: no token " + symbol);
    }

    private JsonObject tokenById(int id) {
        for (JsonObject t : tokens) if (t.get("id").getAsInt() == id) return t;
        throw new Refused(404, "no token " + id);
    }

    private JsonObject tokenByContract(String address) {
        if (address == null || address.isEmpty()) return null;
        for (JsonObject t : tokens) {
            if (str(t.getAsJsonObject("extension"), "address").equalsIgnoreCase(norm(address))) return t;
        }
        return null;
    }

    private static String norm(String address) {
        String a = address.trim().toLowerCase();
        return a.startsWith("0x") ? a : "0x" + a;
    }

    private static String addr(Map<String, String> p) {
        return norm(required(p, "chain_addr"));
    }

    private static String required(Map<String, String> p, String key) {
        String v = p.get(key);
        if (v == null || v.isEmpty()) throw new Refused(400, key + " is required");
        return v;
    }

    private static int num(Map<String, String> p, String key, int dflt) {
        try {
            return p.containsKey(key) ? Integer.parseInt(p.get(key).trim()) : dflt;
        } catch (NumberFormatException e) {
            throw new Refused(400, key + " must be a number");
        }
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static BigInteger big(RlpType t) {
        return new BigInteger(1, ((RlpString) t).getBytes());
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        return Numeric.toHexStringNoPrefix(b);
    }

    /** Query and form fields; the app sends some of them unencoded, so a bad escape is kept as is. */
    private static Map<String, String> params(String query, String form) {
        Map<String, String> p = new HashMap<>();
        for (String part : ((query == null ? "" : query) + "&" + form).split("&")) {
            int eq = part.indexOf('=');
            if (eq <= 0) continue;
            p.put(decode(part.substring(0, eq)), decode(part.substring(eq + 1)));
        }
        return p;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }
}
