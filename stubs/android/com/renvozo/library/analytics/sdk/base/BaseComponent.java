// Stand-in for the analytics SDK internal sdk.base.BaseComponent: loads the component on first use.
package com.renvozo.library.analytics.sdk.base;

public abstract class BaseComponent implements Reloadable {
    protected void ensureInitialized() {
        if (!isReady()) {
            reload();
        }
    }
}
