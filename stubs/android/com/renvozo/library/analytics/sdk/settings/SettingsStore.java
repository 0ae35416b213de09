// Stand-in for the analytics SDK internal sdk.settings.SettingsStore: the app's preferences.
package com.renvozo.library.analytics.sdk.settings;

import android.content.Context;
import android.content.SharedPreferences;

import com.renvozo.library.analytics.sdk.base.Reloadable;
import com.renvozo.library.analytics.sdk.core.TeemoContext;

public class SettingsStore implements Reloadable {
    private final TeemoContext teemo;
    private volatile SharedPreferences prefs;

    public SettingsStore(TeemoContext teemo) {
        this.teemo = teemo;
    }

    @Override
    public void reload() {
        prefs = teemo.getContext().getSharedPreferences("TeemoPrefs", Context.MODE_PRIVATE);
    }

    @Override
    public boolean isReady() {
        return prefs != null;
    }

    public String get(ConfigKey key) {
        if (prefs == null) {
            reload();
        }
        return prefs.getString(key.name(), null);
    }

    public void put(ConfigKey key, String value) {
        if (prefs == null) {
            reload();
        }
        prefs.edit().putString(key.name(), value).apply();
    }
}
