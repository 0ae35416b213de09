// Stand-in for the analytics SDK internal sdk.utils.ConfigParser: flags in a JSON object.
package com.renvozo.library.analytics.sdk.utils;

import org.json.JSONException;
import org.json.JSONObject;

public final class ConfigParser {

    public static ParsedConfig parse(String json) {
        try {
            return new ParsedConfig(new JSONObject(json));
        } catch (JSONException e) {
            return new ParsedConfig(new JSONObject());
        }
    }

    public static ParsedConfig parse(JSONObject json) {
        return new ParsedConfig(json);
    }

    public static class ParsedConfig {
        private final JSONObject json;

        ParsedConfig(JSONObject json) {
            this.json = json;
        }

        public boolean getFlag(String name, boolean defaultValue) {
            return json.optBoolean(name, defaultValue);
        }

        public void setFlag(String name, boolean value) {
            try {
                json.put(name, value);
            } catch (JSONException ignored) {
            }
        }

        public JSONObject toJson() {
            return json;
        }

        @Override
        public String toString() {
            return json.toString();
        }
    }
}
