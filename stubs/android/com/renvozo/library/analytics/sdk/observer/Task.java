// Stand-in for the analytics SDK internal sdk.observer.Task (type only).
package com.renvozo.library.analytics.sdk.observer;

public interface Task {
}
