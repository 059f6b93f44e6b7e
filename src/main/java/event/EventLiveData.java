/*
 * Hands each sent value at once to every observer registered at that moment. No value is stored,
 * so a late subscriber never sees earlier sends, and each observer is dropped when its owner
 * reaches ON_DESTROY.
 */
package event;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

/**
 * 事件数据：只把订阅之后发送的值交给观察者，从订阅起直到其 owner 销毁（CREATED 即可收到）
 */
public final class EventLiveData<T> {
    /**
     * Copy-on-write lets an observer be removed while send is looping, because the loop walks a
     * snapshot of the list.
     */
    private final List<Observer<? super T>> observers = new CopyOnWriteArrayList<>();

    public void observe(LifecycleOwner owner, Observer<? super T> observer) {
        // A destroyed owner sends no further ON_DESTROY, so its observer is never added at all
        // rather than never removed.
        if (owner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
            return;
        }
        observers.add(observer);
        owner.getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
            if (event == Lifecycle.Event.ON_DESTROY) {
                observers.remove(observer);
            }
        });
    }

    public void send(T value) {
        for (Observer<? super T> observer : observers) {
            observer.onChanged(value);
        }
    }
}
