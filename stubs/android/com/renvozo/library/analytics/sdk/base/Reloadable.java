// Stand-in for the analytics SDK internal sdk.base.Reloadable.
package com.renvozo.library.analytics.sdk.base;

public interface Reloadable {
    void reload();

    boolean isReady();
}
