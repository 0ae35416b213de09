// Stand-in for the analytics SDK internal sdk.observer.TypedChannel: the dispatcher is a proxy of
// the listener interface named by the subclass's type argument.
package com.renvozo.library.analytics.sdk.observer;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;

public abstract class TypedChannel<T> extends Channel<T> {

    @Override
    @SuppressWarnings("unchecked")
    public T dispatcher() {
        Class<?> type = (Class<?>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            for (T listener : listeners) {
                method.invoke(listener, args);
            }
            return null;
        });
    }
}
