// Stand-in for AndroidEventBus (org.simple:androideventbus, not served by the registry): a posted event goes to
// every registered one-parameter @Subscriber method whose tag matches and whose parameter type accepts it.
package org.simple.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public final class EventBus {
    private static final EventBus DEFAULT = new EventBus();
    private final List<Object> subscribers = new ArrayList<>();

    public static EventBus getDefault() {
        return DEFAULT;
    }

    public synchronized void register(Object subscriber) {
        if (!subscribers.contains(subscriber)) subscribers.add(subscriber);
    }

    public synchronized void unregister(Object subscriber) {
        subscribers.remove(subscriber);
    }

    public void post(Object event, String tag) {
        List<Object> targets;
        synchronized (this) {
            targets = new ArrayList<>(subscribers);
        }
        for (Object target : targets) {
            for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
                for (Method m : c.getDeclaredMethods()) {
                    Subscriber s = m.getAnnotation(Subscriber.class);
                    if (s == null || !s.tag().equals(tag) || m.getParameterTypes().length != 1
                            || !m.getParameterTypes()[0].isInstance(event)) continue;
                    try {
                        m.setAccessible(true);
                        // Runs the method at once on the posting thread, unlike AndroidEventBus,
                        // which by default delivers to subscribers on the main thread.
                        m.invoke(target, event);
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    } catch (InvocationTargetException e) {
                        throw new RuntimeException(e.getCause());
                    }
                }
            }
        }
    }
}
