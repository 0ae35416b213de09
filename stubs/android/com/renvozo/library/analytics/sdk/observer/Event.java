// Stand-in for the analytics SDK internal sdk.observer.Event.
package com.renvozo.library.analytics.sdk.observer;

public class Event<T> {
    public final T data;

    public Event(T data) {
        this.data = data;
    }
}
