// Stand-in for the analytics SDK internal sdk.provider.EventTimeAware (type only).
package com.renvozo.library.analytics.sdk.provider;

public interface EventTimeAware {
}
