/*
 * Replacement of AndroidEventBus (org.simple.eventbus), which no registry serves. One process-wide
 * bus: register() finds the @Subscriber methods of one parameter in the object's class and its
 * superclasses; post() delivers an event, on the main thread, to every method whose parameter type is
 * the event's type or one of its supertypes. Subscribers are held weakly.
 */
package org.simple.eventbus;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class EventBus {
    public static final String DEFAULT_TAG = "default_tag";
    private static final String TAG = "EventBus";
    private static final EventBus DEFAULT = new EventBus();

    private final List<Subscription> subscriptions = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static EventBus getDefault() {
        return DEFAULT;
    }

    public synchronized void register(Object subscriber) {
        if (subscriber == null) {
            return;
        }
        for (Class<?> type = subscriber.getClass(); type != null && !isPlatform(type); type = type.getSuperclass()) {
            for (Method method : type.getDeclaredMethods()) {
                Subscriber annotation = method.getAnnotation(Subscriber.class);
                if (annotation == null || method.getParameterTypes().length != 1 || isRegistered(subscriber, method)) {
                    continue;
                }
                method.setAccessible(true);
                subscriptions.add(new Subscription(subscriber, method, annotation.tag()));
            }
        }
    }

    public synchronized void unregister(Object subscriber) {
        for (Iterator<Subscription> it = subscriptions.iterator(); it.hasNext(); ) {
            Object target = it.next().target.get();
            if (target == null || target == subscriber) {
                it.remove();
            }
        }
    }

    public void post(Object event) {
        if (event == null) {
            Log.e(TAG, "The event object is null");
            return;
        }
        List<Subscription> matching = new ArrayList<>();
        synchronized (this) {
            for (Subscription subscription : subscriptions) {
                if (DEFAULT_TAG.equals(subscription.tag)
                        && subscription.method.getParameterTypes()[0].isAssignableFrom(event.getClass())) {
                    matching.add(subscription);
                }
            }
        }
        for (final Subscription subscription : matching) {
            // Every match is posted to the main looper. AndroidEventBus instead lets @Subscriber
            // pick a thread mode, with main as the default, and this stub's annotation has no
            // member for one.
            mainHandler.post(() -> subscription.deliver(event));
        }
    }

    private boolean isRegistered(Object subscriber, Method method) {
        for (Subscription subscription : subscriptions) {
            if (subscription.target.get() == subscriber && subscription.method.getName().equals(method.getName())
                    && subscription.method.getParameterTypes()[0] == method.getParameterTypes()[0]) {
                return true;
            }
        }
        return false;
    }

    private static boolean isPlatform(Class<?> type) {
        String name = type.getName();
        return name.startsWith("java.") || name.startsWith("javax.") || name.startsWith("android.");
    }

    private static class Subscription {
        final WeakReference<Object> target;
        final Method method;
        final String tag;

        Subscription(Object target, Method method, String tag) {
            this.target = new WeakReference<>(target);
            this.method = method;
            this.tag = tag;
        }

        void deliver(Object event) {
            Object subscriber = target.get();
            if (subscriber == null) {
                return;
            }
            try {
                method.invoke(subscriber, event);
            } catch (IllegalAccessException e) {
                Log.e(TAG, "cannot deliver " + event, e);
            } catch (InvocationTargetException e) {
                throw new RuntimeException(e.getCause());
            }
        }
    }
}
