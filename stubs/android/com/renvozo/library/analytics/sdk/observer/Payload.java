// Stand-in for the analytics SDK internal sdk.observer.Payload (type only).
package com.renvozo.library.analytics.sdk.observer;

public interface Payload {
}
