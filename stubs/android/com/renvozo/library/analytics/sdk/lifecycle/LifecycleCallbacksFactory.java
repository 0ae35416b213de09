// Stand-in for the analytics SDK internal sdk.lifecycle.LifecycleCallbacksFactory: callbacks that
// collect nothing.
package com.renvozo.library.analytics.sdk.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.renvozo.library.analytics.sdk.core.TeemoContext;

public final class LifecycleCallbacksFactory {
    public static Application.ActivityLifecycleCallbacks create(TeemoContext context) {
        return new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity a, Bundle b) {
            }

            public void onActivityStarted(Activity a) {
            }

            public void onActivityResumed(Activity a) {
            }

            public void onActivityPaused(Activity a) {
            }

            public void onActivityStopped(Activity a) {
            }

            public void onActivitySaveInstanceState(Activity a, Bundle b) {
            }

            public void onActivityDestroyed(Activity a) {
            }
        };
    }
}
