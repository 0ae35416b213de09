/*
 * Groups app-wide constants and small lookups: server URLs, durations in milliseconds, the display
 * currency from the app language, and help page URLs built from a string resource id and the saved
 * language.
 */
package com.mitaren.becwallet.app;

import android.text.TextUtils;

import bec.wallet.app.R;

import com.mitaren.locale.LanguageHelper;
import com.mitaren.storage.bean.KVBean;

public class AppConstants {

    public static class ServerUrls {

        // The system property bec.server (the backend stand-in's base URL) replaces both defaults.
        public static String marketUrl = System.getProperty("bec.server", new StringBuilder("https://market.walletapp.example").toString());

        /**
         * Both fields are read once at class initialization. A property set later has no effect
         * unless the fields are reassigned.
         */
        public static String apiUrl = System.getProperty("bec.server", new StringBuilder("https://api.walletapp.example").toString());
    }

    public static class Durations {
        public static long minute = 60_000;
        /**
         * In milliseconds: hour 3,600,000, day 86,400,000, week 604,800,000.
         */
        public static long hour = 60 * minute;
        public static long day = 24 * hour;
        public static long week = 7 * day;

    }

    public static class Currency {

        public static String getCurrencyCode() {
            // getLanguageTag returns only en or zh-Hans, so every non-English setup shows CNY.
            return LanguageHelper.getLanguageTag().equalsIgnoreCase("zh-Hans") ? "CNY" : "USD";
        }
    }

    public static class WebLinks {

        public static String getWebUrl(int id) {
            String webUrl = null;
            // The saved language wins over the current app language.
            String lang = KVBean.getString("language",LanguageHelper.getLanguageTag());
            // Only en maps to the English pages; any other value, including zh-Hans, maps to
            // zh-cn.
            String url = null, langUrl = "en".equalsIgnoreCase(lang) ? "en" : "zh-cn";
            switch (id) {
                case R.string.serviceProtocol: url = "terms"; break;
                case R.string.riskTest: url = "examine/index"; break;
                case R.string.iReadAndAgreeConvention: url = "tos"; break;
                case R.string.whatKeystore: url = "support/what-keystore"; break;
                case R.string.whatPrivateKey: url = "support/what-privatekey"; break;
                case R.string.whatMnemonic: url = "support/what-mnemonic"; break;
                case R.string.privacyClause: url = "privacy"; break;
                case R.string.helpBar: url = "help"; break;
            }
            // An id outside the switch leaves url null, so the method returns null. Example:
            // whatKeystore with language en gives the path en/support/what-keystore.html on the
            // static host.
            if (!TextUtils.isEmpty(url)) {
                webUrl = String.format("https://static.walletapp.example/%1$s/%2$s.html", langUrl, url);
            }
            return webUrl;

        }
    }
}
