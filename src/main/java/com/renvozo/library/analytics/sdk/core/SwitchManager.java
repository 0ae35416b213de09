/*
 * Keeps the on/off state of each SwitchType as a JSON string in the settings store under
 * ConfigKey.SWITCHES, with a parsed copy for lookups. Every read and write first compares the
 * stored text with switchJson, the text last loaded or saved, and reparses when they differ.
 * enable and disable run on the shared task executor. They flip flags in the parsed copy, and only
 * when a flag actually changed do they write it back and notify the bound listener channel. When
 * nothing is stored, load builds defaults from the builder's network setting without writing them.
 */
package com.renvozo.library.analytics.sdk.core;

import android.text.TextUtils;

import com.renvozo.library.analytics.sdk.base.BaseComponent;
import com.renvozo.library.analytics.sdk.base.Reloadable;
import com.renvozo.library.analytics.sdk.base.TaskExecutor;
import com.renvozo.library.analytics.sdk.base.TransferRecord;
import com.renvozo.library.analytics.sdk.observer.Channel;
import com.renvozo.library.analytics.sdk.observer.Receiver;
import com.renvozo.library.analytics.sdk.settings.ConfigKey;
import com.renvozo.library.analytics.sdk.settings.SettingsStore;
import com.renvozo.library.analytics.sdk.utils.ConfigParser;
import com.renvozo.library.analytics.sdk.utils.StringUtils;

import org.json.JSONObject;

/**
 * Describe: 开关管理
 */
@SuppressWarnings("WeakerAccess")
public class SwitchManager
        extends BaseComponent
        implements Reloadable, Receiver<SwitchManager.Listener> {

    private final SettingsStore settingsStore;
    /**
     * Written by load and save, which may run on the executor thread while isEnabled reads on the
     * caller's thread, hence volatile.
     */
    private volatile String switchJson;
    private volatile ConfigParser.ParsedConfig parsedConfig;
    private final boolean networkAllowed;
    private Channel<Listener> listener;

    SwitchManager(SettingsStore settingsStore, boolean networkAllowed) {
        this.settingsStore = settingsStore;
        this.networkAllowed = networkAllowed;
    }

    // Only NETWORK follows the builder setting; every other switch defaults to off
    private boolean isAllowedFor(SwitchType type) {
        return type == SwitchType.NETWORK ? networkAllowed : false;
    }

    /**
     * @param type 开关类型
     * @return 开关是否被开启
     */
    boolean isEnabled(SwitchType type) {
        // The cached config is reloaded when the stored switch string differs from the one last
        // loaded or saved. An absent flag falls back to the builder default.
        ensureInitialized();
        ensureFresh();
        return parsedConfig.getFlag(type.getLabel(), isAllowedFor(type));
    }

    /**
     * Asynchronous: the flags change on the executor, so an isEnabled call made right after may
     * still see the old value. The listener receives the full types array, including types that
     * were already on.
     */
    void enable(final SwitchType... types) {
        getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                ensureInitialized();
                ensureFresh();
                if (enableTypes(types)) {
                    SwitchManager.this.save();
                    notifyListener(types);
                }
            }
        });
    }

    void disable(final SwitchType... types) {
        getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                ensureInitialized();
                ensureFresh();
                if (disableTypes(types)) {
                    SwitchManager.this.save();
                    notifyListener(types);
                }
            }
        });
    }

    TransferRecord getExecutor() {
        return TaskExecutor.getInstance();
    }

    /**
     * Compares each type against its effective value, which is the stored flag or else the
     * default. Example: with networkAllowed true and no stored NETWORK flag, enableTypes(NETWORK)
     * finds it already on and returns false, so nothing is saved or notified. Needs parsedConfig
     * set by load.
     */
    boolean enableTypes(SwitchType... types) {
        boolean changed = false;
        for (SwitchType type : types) {
            ConfigParser.ParsedConfig config = parsedConfig;
            if (!config.getFlag(type.getLabel(), isAllowedFor(type))) {
                config.setFlag(type.getLabel(), true);
                changed = true;
            }
        }
        return changed;
    }

    /**
     * Mirror of enableTypes: returns true only if at least one type was effectively on and is now
     * turned off.
     */
    boolean disableTypes(SwitchType... types) {
        boolean changed = false;
        for (SwitchType type : types) {
            ConfigParser.ParsedConfig config = parsedConfig;
            if (config.getFlag(type.getLabel(), isAllowedFor(type))) {
                config.setFlag(type.getLabel(), false);
                changed = true;
            }
        }
        return changed;
    }

    /**
     * 是否未加载过数据
     */
    boolean isNotLoaded() {
        return parsedConfig == null;
    }

    /**
     * An empty stored string never triggers a load, so the defaults built by load stay in use
     * until save writes something.
     */
    private void ensureFresh() {
        final String switches = settingsStore.get(ConfigKey.SWITCHES);
        if (!TextUtils.isEmpty(switches)) {
            if (!StringUtils.isEqual(switches, switchJson)) {
                load();
            }
        }
    }

    void load() {
        String switches = settingsStore.get(ConfigKey.SWITCHES);

        if (!TextUtils.isEmpty(switches)) {
            switchJson = switches;
            parsedConfig = ConfigParser.parse(switches);
        } else {
            // Nothing is stored yet: NETWORK follows networkAllowed and the other three are set
            // explicitly to off. These defaults are kept in memory only, and the store stays empty
            // until save.
            ConfigParser.ParsedConfig config = ConfigParser.parse(new JSONObject());
            config.setFlag(SwitchType.NETWORK.getLabel(), isAllowedFor(SwitchType.NETWORK));
            config.setFlag(SwitchType.LOCATION.getLabel(), isAllowedFor(SwitchType.LOCATION));
            config.setFlag(SwitchType.WIFI.getLabel(), isAllowedFor(SwitchType.WIFI));
            config.setFlag(SwitchType.APP_LIST.getLabel(), isAllowedFor(SwitchType.APP_LIST));
            switchJson = config.toString();
            parsedConfig = config;
        }
    }

    void save() {
        if (!isNotLoaded()) {
            JSONObject json = parsedConfig.toJson();
            settingsStore.put(ConfigKey.SWITCHES, json.toString());
            // The saved text counts as loaded, so ensureFresh does not load it again over the
            // config in use.
            switchJson = json.toString();
        }
    }

    /**
     * Does nothing until bind has supplied a channel with at least one listener, so changes made
     * before that are not reported.
     */
    private void notifyListener(SwitchType... changedTypes) {
        Channel<Listener> channel = this.listener;
        if (channel != null && channel.size() > 0) {
            channel.dispatcher().onChanged(changedTypes);
        }
    }

    @Override
    public void reload() {
        load();
    }

    @Override
    public boolean isReady() {
        return !isNotLoaded();
    }

    @Override
    public void bind(Channel<Listener> listener) {
        this.listener = listener;
    }

    public interface Listener {
        void onChanged(SwitchType... types);
    }
}
