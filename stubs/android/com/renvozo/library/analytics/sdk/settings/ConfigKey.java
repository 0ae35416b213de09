// Stand-in for the analytics SDK internal sdk.settings.ConfigKey.
package com.renvozo.library.analytics.sdk.settings;

public enum ConfigKey {
    SWITCHES
}
