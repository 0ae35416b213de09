// Stand-in for the analytics SDK internal sdk.observer.activity.ActivityCallback (type only).
package com.renvozo.library.analytics.sdk.observer.activity;

public interface ActivityCallback {
}
