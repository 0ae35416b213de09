// Stand-in for the analytics SDK internal sdk.observer.SdkListener.
package com.renvozo.library.analytics.sdk.observer;

public interface SdkListener {
    void onEvent(Event event);
}
