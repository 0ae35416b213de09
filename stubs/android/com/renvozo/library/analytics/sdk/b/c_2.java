// Stand-in for the analytics SDK's public switch enum (com.renvozo.library.analytics.sdk.b.c_2);
// the names match sdk.core.SwitchType.
package com.renvozo.library.analytics.sdk.b;

public enum c_2 {
    NETWORK, WIFI, LOCATION, APP_LIST
}
