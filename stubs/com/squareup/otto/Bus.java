/*
 * Stand-in for Otto's Bus (com.squareup.otto), which no registry serves: a working event bus.
 * register() finds the @Subscribe methods of an object (its class and superclasses) by reflection,
 * post() calls each registered method whose parameter type accepts the event, on the caller's
 * thread. Unregistering an object with subscribers that is not registered throws, as Otto does.
 */
package com.squareup.otto;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

public class Bus {
    private final Map<Object, List<Method>> mSubscribers = new IdentityHashMap<>();

    public synchronized void register(Object object) {
        if (object == null) {
            throw new NullPointerException("Object to register must not be null.");
        }
        List<Method> methods = findSubscribers(object.getClass());
        if (!methods.isEmpty()) {
            mSubscribers.put(object, methods);
        }
    }

    public synchronized void unregister(Object object) {
        if (object == null) {
            throw new NullPointerException("Object to unregister must not be null.");
        }
        if (mSubscribers.remove(object) == null && !findSubscribers(object.getClass()).isEmpty()) {
            throw new IllegalArgumentException("Missing event handler for an annotated method. Is "
                    + object.getClass() + " registered?");
        }
    }

    /**
     * Runs on whatever thread calls it, and posts no DeadEvent when nothing subscribes. Otto's
     * default Bus enforces the main thread and re-posts unhandled events as DeadEvent.
     */
    public void post(Object event) {
        if (event == null) {
            throw new NullPointerException("Event to post must not be null.");
        }
        List<Object[]> calls = new ArrayList<>();
        synchronized (this) {
            for (Map.Entry<Object, List<Method>> entry : mSubscribers.entrySet()) {
                for (Method method : entry.getValue()) {
                    if (method.getParameterTypes()[0].isInstance(event)) {
                        calls.add(new Object[]{entry.getKey(), method});
                    }
                }
            }
        }
        for (Object[] call : calls) {
            try {
                ((Method) call[1]).invoke(call[0], event);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            } catch (InvocationTargetException e) {
                Throwable cause = e.getCause();
                if (cause instanceof RuntimeException) {
                    throw (RuntimeException) cause;
                }
                throw new RuntimeException(cause);
            }
        }
    }

    private static List<Method> findSubscribers(Class<?> type) {
        List<Method> methods = new ArrayList<>();
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                // Methods with any other number of parameters are skipped, and non-public ones are
                // accepted. Otto throws IllegalArgumentException for either.
                if (method.isAnnotationPresent(Subscribe.class) && method.getParameterTypes().length == 1) {
                    method.setAccessible(true);
                    methods.add(method);
                }
            }
        }
        return methods;
    }
}
