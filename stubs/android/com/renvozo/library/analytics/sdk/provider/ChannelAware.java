// Stand-in for the analytics SDK internal sdk.provider.ChannelAware (type only).
package com.renvozo.library.analytics.sdk.provider;

public interface ChannelAware {
}
