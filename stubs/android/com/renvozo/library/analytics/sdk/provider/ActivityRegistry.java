// Stand-in for the analytics SDK internal sdk.provider.ActivityRegistry (type only).
package com.renvozo.library.analytics.sdk.provider;

public interface ActivityRegistry<A, C> {
}
