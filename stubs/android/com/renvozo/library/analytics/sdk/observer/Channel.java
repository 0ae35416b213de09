// Stand-in for the analytics SDK internal sdk.observer.Channel: a list of listeners and a
// dispatcher that calls each of them.
package com.renvozo.library.analytics.sdk.observer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class Channel<T> {
    protected final List<T> listeners = new CopyOnWriteArrayList<>();

    public void add(T listener) {
        listeners.add(listener);
    }

    public int size() {
        return listeners.size();
    }

    public abstract T dispatcher();
}
