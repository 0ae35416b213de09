// Stand-in for the analytics SDK internal sdk.provider.ListenerRegistry (type only).
package com.renvozo.library.analytics.sdk.provider;

public interface ListenerRegistry<T> {
}
