/*
 * A LiveData Observer that passes each value, uncast, to the callback field; callback must be
 * assigned first.
 */
package com.tordabex.ongoingclear.utils;

import androidx.lifecycle.Observer;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class EventBusExtensionsKt$observeEvent$o$1<T> implements Observer {
    @Override
    public final void onChanged(Object t) {
        callback.invoke(t);
    }

    public Function1<Object, Unit> callback;
}
