// Stand-in for the analytics SDK internal sdk.provider.SessionTimeProvider (type only).
package com.renvozo.library.analytics.sdk.provider;

public interface SessionTimeProvider {
}
