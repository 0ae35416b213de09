/*
 * Reads two maps from a response body. A nested "exchange_rate" object becomes a flat list of
 * RateRecord entries, one per source/target pair. A flat "rpc" object becomes TextPair name/symbol
 * entries. Only the rate list decides validity, so a reply that carries only rpc data counts as
 * invalid.
 */
package com.mitaren.http.bean;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

public class ExchangeRateResponse extends ResponseBean {
    @Override
    public void parseResponse(JSONObject jo) throws Exception {
        // For example, {"ETH":{"USD":2000.5,"EUR":1800}} gives two records, (ETH, USD, 2000.5) and
        // (ETH, EUR, 1800). Each record is kept only when RateRecord.isValid() accepts it.
        JSONObject rate = jo.optJSONObject("exchange_rate");
        if(rate != null) {
            Iterator<String> it = rate.keys();
            while(it.hasNext()) {
                String srcSym = it.next();
                JSONObject targetJson = rate.optJSONObject(srcSym);
                Iterator<String> it2 = targetJson.keys();
                while(it2.hasNext()){
                    String targetSym = it2.next();
                    double value = targetJson.getDouble(targetSym);
                    RateRecord record = new RateRecord(srcSym, targetSym, value);
                    if(record.isValid()) {
                        rates.add(record);
                    }
                }
            }
        }

        // Each key is the name and its string value is the symbol. optString gives "" for a
        // non-string value, and the TextPair check then decides whether to keep the entry.
        JSONObject rpc = jo.optJSONObject("rpc");
        if(rpc != null){
           Iterator<String> it = rpc.keys();
           while(it.hasNext()){
               TextPair tp = new TextPair();
               tp.name = it.next();
               tp.symbol = rpc.optString(tp.name);
               if(tp.isValid()) {
                   rpcs.add(tp);
               }
           }
        }
    }

    public List<RateRecord> rates = new LinkedList<>();
    public List<TextPair> rpcs = new LinkedList<>();

    /**
     * Valid once at least one rate record survived parsing. The rpcs list is not checked.
     */
    @Override
    public boolean isValid() {
        return rates != null && rates.size() > 0;
    }
}
