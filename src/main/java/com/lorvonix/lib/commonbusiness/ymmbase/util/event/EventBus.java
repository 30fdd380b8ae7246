package com.lorvonix.lib.commonbusiness.ymmbase.util.event;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's own event bus. Subscribers register themselves; each public method annotated with
 * {@link EventSubscribe} that takes one parameter receives posted events of that type, on the
 * thread the annotation names. A post may name target classes: then only subscribers that are
 * instances of one of them receive it.
 */
public class EventBus {

    private static final EventBus instance = new EventBus();

    private final List<Object> subscribers = new ArrayList<>();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final ExecutorService worker = Executors.newSingleThreadExecutor();

    public static EventBus getInstance() {
        return instance;
    }

    public static EventBus getDefault() {
        return instance;
    }

    public void register(Object subscriber) {
        synchronized (subscribers) {
            if (!subscribers.contains(subscriber)) {
                subscribers.add(subscriber);
            }
        }
    }

    public void unregister(Object subscriber) {
        synchronized (subscribers) {
            subscribers.remove(subscriber);
        }
    }

    public void post(Object event) {
        postTo(event);
    }

    public void post(Object event, Class<?>... targets) {
        postTo(event, targets);
    }

    public void post(Class<?> target, Object event) {
        postTo(event, target);
    }

    public void postTo(Class<?> target, Object event) {
        postTo(event, target);
    }

    /**
     * Delivers the event to registered subscribers; with no targets, to all of them.
     */
    public void postTo(Object event, Class<?>... targets) {
        if (event == null) {
            return;
        }
        List<Object> receivers;
        synchronized (subscribers) {
            receivers = new ArrayList<>(subscribers);
        }
        for (Object subscriber : receivers) {
            if (!isTarget(subscriber, targets)) {
                continue;
            }
            for (Method method : subscriber.getClass().getMethods()) {
                EventSubscribe subscribe = method.getAnnotation(EventSubscribe.class);
                Class<?>[] params = method.getParameterTypes();
                if (subscribe == null || params.length != 1 || !params[0].isInstance(event)) {
                    continue;
                }
                dispatch(subscriber, method, event, subscribe.thread());
            }
        }
    }

    private boolean isTarget(Object subscriber, Class<?>[] targets) {
        if (targets == null || targets.length == 0) {
            return true;
        }
        for (Class<?> target : targets) {
            if (target != null && target.isInstance(subscriber)) {
                return true;
            }
        }
        return false;
    }

    private void dispatch(final Object subscriber, final Method method, final Object event, String thread) {
        Runnable call = new Runnable() {
            @Override
            public void run() {
                // A subscriber unregistered in the meantime gets nothing.
                synchronized (subscribers) {
                    if (!subscribers.contains(subscriber)) {
                        return;
                    }
                }
                invoke(subscriber, method, event);
            }
        };
        if (SubscribeThread.WORKER.equals(thread)) {
            worker.execute(call);
        } else if (SubscribeThread.CURRENT.equals(thread) || Looper.myLooper() == Looper.getMainLooper()) {
            call.run();
        } else {
            mainHandler.post(call);
        }
    }

    private void invoke(Object subscriber, Method method, Object event) {
        try {
            method.invoke(subscriber, event);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            throw new IllegalStateException(cause);
        }
    }
}
