// Stand-in for the analytics SDK internal sdk.observer.Receiver.
package com.renvozo.library.analytics.sdk.observer;

public interface Receiver<T> {
    void bind(Channel<T> channel);
}
