/*
 * Holds the process-wide SDK state: the app credentials and endpoints, the settings store, the
 * switch manager, and the providers, registries and callbacks handed in through Builder.
 * Builder.build calls create, which keeps the first instance it makes. create then submits a
 * ContextTask to the task executor; that task runs the init callback, binds the switch manager to
 * the hub's switch channel and sends the process id to lifecycle listeners. reload and isReady fan
 * out to the app config, settings store and switch manager in that order. File getters place SDK
 * files either in an app-private directory or under the external-storage folder from TeemoEnv.
 */
package com.renvozo.library.analytics.sdk.core;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.renvozo.library.analytics.sdk.TeemoResourceIds;
import com.renvozo.library.analytics.sdk.base.ContextTask;
import com.renvozo.library.analytics.sdk.base.Reloadable;
import com.renvozo.library.analytics.sdk.base.TaskExecutor;
import com.renvozo.library.analytics.sdk.collect.SessionConfigProvider;
import com.renvozo.library.analytics.sdk.lifecycle.LifecycleCallbacksFactory;
import com.renvozo.library.analytics.sdk.log.SdkLogger;
import com.renvozo.library.analytics.sdk.observer.Channel;
import com.renvozo.library.analytics.sdk.observer.Event;
import com.renvozo.library.analytics.sdk.observer.Payload;
import com.renvozo.library.analytics.sdk.observer.Receiver;
import com.renvozo.library.analytics.sdk.observer.SdkListener;
import com.renvozo.library.analytics.sdk.observer.Task;
import com.renvozo.library.analytics.sdk.observer.TypedChannel;
import com.renvozo.library.analytics.sdk.observer.activity.ActivityCallback;
import com.renvozo.library.analytics.sdk.provider.ActivityRegistry;
import com.renvozo.library.analytics.sdk.provider.ChannelAware;
import com.renvozo.library.analytics.sdk.provider.EventTimeAware;
import com.renvozo.library.analytics.sdk.provider.ListenerRegistry;
import com.renvozo.library.analytics.sdk.provider.Providers;
import com.renvozo.library.analytics.sdk.provider.SessionTimeProvider;
import com.renvozo.library.analytics.sdk.settings.SettingsStore;
import com.renvozo.library.analytics.sdk.storage.StorageFile;

import java.io.File;
import java.util.Map;

@SuppressLint("StaticFieldLeak")
@SuppressWarnings("WeakerAccess")
public class TeemoContext implements Reloadable {

    /**
     * Set once by create and never replaced; getInstance returns null before the first build.
     */
    private static TeemoContext instance;

    public interface InitCallback {
        void onContextReady(TeemoContext context);
    }

    private final Context context;
    private final boolean debugMode;
    private ObserverHub hub;
    private final AppConfig appConfig;
    private final SettingsStore storage;
    private final ActivityRegistry<Activity, ActivityCallback> activityRegistry;
    private final Application.ActivityLifecycleCallbacks lifecycleCallbacks;
    private final ListenerRegistry<Event<ActivityCallback>> startListeners;
    private final ListenerRegistry<Event<ActivityCallback>> stopListeners;
    private final ChannelAware deviceProvider;
    private final EventTimeAware cacheStore;
    private final Providers.SessionProvider sessionProvider;
    private final Providers.LifecycleProvider lifecycleProvider;
    private final SwitchManager switchManager;
    private final SessionTimeProvider eventSender;

    /**
     * A second call returns the existing instance and ignores the new builder, including its init
     * callback.
     */
    private static TeemoContext create(final Builder builder) {
        if (instance != null) {
            return instance;
        }

        instance = new TeemoContext(builder);
        Runnable initTask = new Runnable() {
            @Override
            public void run() {
                // The callback receives the same instance that build has already returned.
                if (builder.initCallback != null) {
                    builder.initCallback.onContextReady(instance);
                }

                final TeemoContext context = instance;
                ObserverHub hub = context.getHub();
                // Only after this bind can SwitchManager notify listeners added through
                // addSwitchListener; switch changes saved earlier are not reported.
                context.switchManager.bind(hub.switchListeners);
                hub.dispatchProcessId();
            }
        };
        TaskExecutor.getInstance().submit(new ContextTask(instance, initTask));
        return instance;
    }

    public static TeemoContext getInstance() {
        return instance;
    }

    /**
     * Copies the builder's providers and registries as given, so any the caller did not set stay
     * null. AppConfig starts empty and only gets values from reload.
     */
    private TeemoContext(Builder builder) {
        this.context = builder.context;
        this.debugMode = builder.debugMode;
        this.appConfig = new AppConfig(builder.extraParams);
        this.storage = new SettingsStore(this);

        this.sessionProvider = builder.sessionConfig;
        this.lifecycleProvider = builder.lifecycleConfig;

        this.activityRegistry = builder.activityRegistry;
        this.startListeners = builder.startListeners;
        this.stopListeners = builder.stopListeners;

        this.deviceProvider = builder.deviceProvider;
        this.cacheStore = builder.cacheStore;
        // The event sender and the switch manager share this one settings store.
        this.eventSender = new SessionConfigProvider(this.storage);
        this.switchManager = new SwitchManager(this.storage, builder.switchesEnabled);

        this.lifecycleCallbacks = LifecycleCallbacksFactory.create(this);
    }

    public Context getContext() {
        return context;
    }

    /**
     * True only when the builder was given an extra-params map, which is the case where AppConfig
     * reads its values from that map instead of resources.
     */
    public boolean hasSwitches() {
        return appConfig.overrides != null;
    }

    public boolean isDebugMode() {
        return debugMode;
    }

    public boolean isDisabled() {
        return false;
    }

    public String getAppKey() {
        return appConfig.appKey;
    }

    public String getRsaKey() {
        return appConfig.rsaKey;
    }

    public short getEtVersion() {
        return appConfig.etVersion;
    }

    public String getAppPassword() {
        return appConfig.appPassword;
    }

    public byte getSdkType() {
        return 3;
    }

    public SettingsStore getDataStore() {
        return storage;
    }

    /**
     * Lives in the app-private directory named by TeemoEnv.appName; Context.getDir creates that
     * directory if it does not exist.
     */
    public StorageFile getTeemoPrefsFile() {
        File dataDir = context.getDir(TeemoEnv.appName, Context.MODE_PRIVATE);
        return new StorageFile(dataDir, "TeemoPrefs.mo");
    }

    /**
     * Returns null when external storage was not mounted when TeemoEnv.StoragePaths initialized.
     * Otherwise the name comes from the app key: for example, key k1 gives k1.mo inside teemoDir.
     */
    public StorageFile getStoreFile() {
        String teemoDir = TeemoEnv.StoragePaths.teemoDir;
        if (teemoDir == null) {
            return null;
        }
        String storeName = appConfig.appKey + ".mo";
        return new StorageFile(new File(teemoDir), storeName);
    }

    /**
     * Same null rule as getStoreFile, but with one fixed name shared by every app key.
     */
    public StorageFile getSharePrefsFile() {
        String teemoDir = TeemoEnv.StoragePaths.teemoDir;
        if (teemoDir == null) {
            return null;
        }
        return new StorageFile(new File(teemoDir), "SharePrefs.mo");
    }

    /**
     * Same location and null rule as getStoreFile, with a .log suffix instead of .mo.
     */
    public StorageFile getLogFile() {
        String teemoDir = TeemoEnv.StoragePaths.teemoDir;
        if (teemoDir == null) {
            return null;
        }
        String storeName = appConfig.appKey + ".log";
        return new StorageFile(new File(teemoDir), storeName);
    }

    /**
     * switchManager.load reads the switch text from the settings store, so the switch manager is
     * reloaded after storage.
     */
    @Override
    public void reload() {
        appConfig.reload();
        storage.reload();
        switchManager.reload();
    }

    /**
     * Ready only when the app config has all credentials and a positive etVersion, and storage and
     * the switch manager each report ready. For the switch manager, that means load has run at
     * least once.
     */
    @Override
    public boolean isReady() {
        return appConfig.isReady()
                && storage.isReady()
                && switchManager.isReady();
    }

    /**
     * Answers synchronously, while enableSwitches and disableSwitches only queue the change on the
     * executor.
     */
    public boolean isSwitchEnabled(SwitchType switchType) {
        return switchManager.isEnabled(switchType);
    }

    public void enableSwitches(SwitchType... switchTypes) {
        switchManager.enable(switchTypes);
    }

    public void disableSwitches(SwitchType... switchTypes) {
        switchManager.disable(switchTypes);
    }

    public String getGidRefreshUrl() {
        return appConfig.gidRefreshUrl;
    }

    public String getUploadUrl() {
        return appConfig.uploadUrl;
    }

    /**
     * Each template, built-in or from teemo_url_cloud_control, is passed to String.format with the
     * app key as its only argument, filling its %s.
     */
    public String getCloudControlUrl() {
        return String.format(appConfig.cloudControlUrl, getAppKey());
    }

    public ActivityRegistry<Activity, ActivityCallback> getActivityRegistry() {
        return activityRegistry;
    }

    public ListenerRegistry<Event<ActivityCallback>> getStartListeners() {
        return startListeners;
    }

    public ListenerRegistry<Event<ActivityCallback>> getStopListeners() {
        return stopListeners;
    }

    public Application.ActivityLifecycleCallbacks getLifecycleCallbacks() {
        return lifecycleCallbacks;
    }

    public EventTimeAware getCacheStore() {
        return cacheStore;
    }

    public ChannelAware getDeviceProvider() {
        return deviceProvider;
    }

    public Providers.SessionProvider getSessionProvider() {
        return sessionProvider;
    }

    public Providers.LifecycleProvider getLifecycleProvider() {
        return lifecycleProvider;
    }

    public SessionTimeProvider getEventSender() {
        return eventSender;
    }

    public synchronized ObserverHub getHub() {
        // Created lazily on first call; synchronized so that concurrent first calls create one hub.
        if (hub == null) {
            hub = new ObserverHub();
        }
        return hub;
    }

    /**
     * Teemo相关事件订阅中心
     */
    public static class ObserverHub {
        /**
         * Each channel is created as an empty anonymous subclass of TypedChannel, so its type
         * argument is kept in the subclass's generic superclass. Only the switch channel is bound
         * from outside, by create's init task, which can reach it because ObserverHub is nested in
         * TeemoContext.
         */
        private final Channel<Task> sessionListeners = new TypedChannel<Task>() {
        };
        private final Channel<Payload> deviceListeners = new TypedChannel<Payload>() {
        };
        private final Channel<SdkListener> lifecycleListeners = new TypedChannel<SdkListener>() {
        };
        private final Channel<SwitchManager.Listener> switchListeners = new TypedChannel<SwitchManager.Listener>() {
        };

        /**
         * Receivers and listeners meet through the same channel object: bind gives the channel to
         * the receiver, and add registers a listener on it.
         */
        public void bindSessionListeners(Receiver<Task> receiver) {
            receiver.bind(sessionListeners);
        }

        public void bindDeviceListeners(Receiver<Payload> receiver) {
            receiver.bind(deviceListeners);
        }

        public void addSessionListener(Task listener) {
            sessionListeners.add(listener);
        }

        public void addDeviceListener(Payload listener) {
            deviceListeners.add(listener);
        }

        public void addLifecycleListener(SdkListener listener) {
            lifecycleListeners.add(listener);
        }

        public void addSwitchListener(SwitchManager.Listener listener) {
            switchListeners.add(listener);
        }

        /**
         * Sends the current process id once per create, as a decimal string inside an Event. It is
         * skipped when no lifecycle listener exists yet, and listeners added later never get it.
         */
        private void dispatchProcessId() {
            if (lifecycleListeners.size() > 0) {
                Event pidEvent = new Event<>(String.valueOf(android.os.Process.myPid()));
                lifecycleListeners.dispatcher().onEvent(pidEvent);
            }
        }
    }

    /**
     * Teemo Builder
     */
    public static class Builder {
        /**
         * Only context is required, and every other field keeps its default until a setter runs.
         * switchesEnabled starts true, so NETWORK is on by default unless
         * setSwitchesEnabled(false) is called.
         */
        final Context context;
        boolean debugMode;
        Map<String, String> extraParams;
        InitCallback initCallback;

        boolean switchesEnabled = true;
        ActivityRegistry<Activity, ActivityCallback> activityRegistry;
        ListenerRegistry<Event<ActivityCallback>> startListeners;
        ListenerRegistry<Event<ActivityCallback>> stopListeners;

        Providers.SessionProvider sessionConfig;
        Providers.LifecycleProvider lifecycleConfig;

        ChannelAware deviceProvider;
        EventTimeAware cacheStore;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setActivityRegistry(ActivityRegistry<Activity, ActivityCallback> activityRegistry) {
            this.activityRegistry = activityRegistry;
            return this;
        }

        public Builder setStartListeners(ListenerRegistry<Event<ActivityCallback>> startListeners) {
            this.startListeners = startListeners;
            return this;
        }

        public Builder setStopListeners(ListenerRegistry<Event<ActivityCallback>> stopListeners) {
            this.stopListeners = stopListeners;
            return this;
        }

        public Builder setSessionConfig(Providers.SessionProvider sp) {
            this.sessionConfig = sp;
            return this;
        }

        public Builder setLifecycleConfig(Providers.LifecycleProvider lp) {
            this.lifecycleConfig = lp;
            return this;
        }

        public Builder setDeviceProvider(ChannelAware deviceConfig) {
            this.deviceProvider = deviceConfig;
            return this;
        }

        public Builder setCacheStore(EventTimeAware cacheSender) {
            this.cacheStore = cacheSender;
            return this;
        }

        public Builder setDebugMode(boolean debug) {
            this.debugMode = debug;
            return this;
        }

        public Builder setInitCallback(InitCallback callback) {
            this.initCallback = callback;
            return this;
        }

        /**
         * A non-null map makes AppConfig read the map's teemo_* keys instead of Android resources,
         * and makes hasSwitches return true.
         */
        public Builder setExtraParams(Map<String, String> extraParams) {
            this.extraParams = extraParams;
            return this;
        }

        /**
         * Sets only the default for SwitchType.NETWORK; the other switches default to off
         * regardless.
         */
        public Builder setSwitchesEnabled(boolean switchesEnabled) {
            this.switchesEnabled = switchesEnabled;
            return this;
        }

        public TeemoContext build() {
            return TeemoContext.create(this);
        }
    }

    /**
     * Inner rather than static because reload reads the enclosing context's resources. All fields
     * stay null or zero until reload runs, so isReady is false before that.
     */
    private class AppConfig implements Reloadable {
        private String appKey;
        private String appPassword;
        private String rsaKey;
        private short etVersion;
        private String gidRefreshUrl;
        private String uploadUrl;
        private String cloudControlUrl;
        private final Map<String, String> overrides;

        AppConfig(Map<String, String> overrides) {
            this.overrides = overrides;
        }

        @Override
        public void reload() {
            // Without overrides, credentials come from the app's string and integer resources, and
            // the three endpoints are built in.
            if (overrides == null) {
                Resources res = context.getResources();
                this.appKey = res.getString(TeemoResourceIds.AppResourceIds.teemo_app_key);
                this.appPassword = res.getString(TeemoResourceIds.AppResourceIds.teemo_app_password);
                this.rsaKey = res.getString(TeemoResourceIds.AppResourceIds.teemo_rsa_key);
                this.etVersion = (short) res.getInteger(TeemoResourceIds.VersionResourceIds.teemo_et_version);

                this.gidRefreshUrl = "https://gid.stats.example/refresh_gid";
                this.uploadUrl = "https://upload.stats.example/plain";
                this.cloudControlUrl = "https://upload.stats.example/control?app_key=%s";
            } else {
                this.appKey = overrides.get("teemo_app_key");
                this.appPassword = overrides.get("teemo_app_password");
                this.rsaKey = overrides.get("teemo_rsa_key");
                // Short.parseShort throws NumberFormatException when teemo_et_version is missing
                // or not a number in short range, which aborts this reload before the URLs are
                // set.
                this.etVersion = Short.parseShort(overrides.get("teemo_et_version"));

                this.gidRefreshUrl = overrides.get("teemo_url_gid_refresh");
                this.uploadUrl = overrides.get("teemo_url_upload");
                this.cloudControlUrl = overrides.get("teemo_url_cloud_control");
            }
            SdkLogger.info("TeemoContext", "Start with AppKey:" + appKey);
        }

        @Override
        public boolean isReady() {
            // Example: an etVersion of 0 or below, or any empty or null credential, makes the
            // config not ready.
            return !TextUtils.isEmpty(appKey)
                    && !TextUtils.isEmpty(appPassword)
                    && !TextUtils.isEmpty(rsaKey)
                    && etVersion > 0;
        }
    }
}
