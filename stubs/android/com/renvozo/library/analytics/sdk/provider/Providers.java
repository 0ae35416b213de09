// Stand-in for the analytics SDK internal sdk.provider.Providers (types only).
package com.renvozo.library.analytics.sdk.provider;

public final class Providers {
    public interface SessionProvider {
    }

    public interface LifecycleProvider {
    }
}
