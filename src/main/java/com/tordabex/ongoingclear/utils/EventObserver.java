/*
 * Adapts a Kotlin function to a LiveData Observer: each changed value goes uncast to the function
 * given at construction, and its Unit result is dropped.
 */
package com.tordabex.ongoingclear.utils;

import androidx.lifecycle.Observer;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class EventObserver<T> implements Observer {
    @Override
    public final void onChanged(Object t) {
        callback.invoke(t);
    }

    public final Function1<Object, Unit> callback;

    public EventObserver(Function1<Object, Unit> callback) {
        this.callback = callback;
    }
}
