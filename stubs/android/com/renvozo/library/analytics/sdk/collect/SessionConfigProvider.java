// Stand-in for the analytics SDK internal sdk.collect.SessionConfigProvider (holds the store only).
package com.renvozo.library.analytics.sdk.collect;

import com.renvozo.library.analytics.sdk.provider.SessionTimeProvider;
import com.renvozo.library.analytics.sdk.settings.SettingsStore;

public class SessionConfigProvider implements SessionTimeProvider {
    private final SettingsStore store;

    public SessionConfigProvider(SettingsStore store) {
        this.store = store;
    }
}
