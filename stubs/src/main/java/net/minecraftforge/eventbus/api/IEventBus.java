// Stand-in for the Forge host: written from the mod's calls.
package net.minecraftforge.eventbus.api;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;

/**
 * A plain event bus. Handlers run by priority (registration order within one priority); once an
 * event is cancelled the remaining handlers are skipped.
 */
public final class IEventBus {
    private static final class Listener {
        final EventPriority priority;
        final Class<?> type; // null: a lambda whose event type is found by trying it
        final Consumer<Event> call;
        final Set<Class<?>> rejected = new HashSet<>();

        Listener(EventPriority priority, Class<?> type, Consumer<Event> call) {
            this.priority = priority; this.type = type; this.call = call;
        }
    }

    private final List<Listener> listeners = new ArrayList<>();

    /** A Class registers its static @SubscribeEvent methods, an object its instance ones. */
    public void register(Object target) {
        boolean statics = target instanceof Class<?>;
        Class<?> cls = statics ? (Class<?>) target : target.getClass();
        for (Method m : cls.getDeclaredMethods()) {
            SubscribeEvent sub = m.getAnnotation(SubscribeEvent.class);
            if (sub == null || Modifier.isStatic(m.getModifiers()) != statics) continue;
            if (m.getParameterCount() != 1 || !Event.class.isAssignableFrom(m.getParameterTypes()[0]))
                throw new IllegalArgumentException("Bad @SubscribeEvent method " + m);
            m.setAccessible(true);
            Object receiver = statics ? null : target;
            add(new Listener(sub.priority(), m.getParameterTypes()[0], e -> invoke(m, receiver, e)));
        }
    }

    /** The event type is the lambda's parameter type, learned the first time it is offered one. */
    @SuppressWarnings("unchecked")
    public <E extends Event> void addListener(Consumer<E> listener) {
        add(new Listener(EventPriority.NORMAL, null, (Consumer<Event>) listener));
    }

    @SuppressWarnings("unchecked")
    public <E extends Event> void addListener(Class<E> type, Consumer<E> listener) {
        add(new Listener(EventPriority.NORMAL, type, (Consumer<Event>) listener));
    }

    /** Returns true when the event was cancelled. */
    public boolean post(Event event) {
        List<Listener> snapshot;
        synchronized (listeners) { snapshot = new ArrayList<>(listeners); }
        for (Listener l : snapshot) {
            if (event.isCanceled()) break;
            if (l.type != null) {
                if (l.type.isInstance(event)) l.call.accept(event);
            } else if (!l.rejected.contains(event.getClass())) {
                tryLambda(l, event);
            }
        }
        return event.isCanceled();
    }

    private void tryLambda(Listener l, Event event) {
        try {
            l.call.accept(event);
        } catch (ClassCastException e) {
            // The cast into the lambda's parameter type fails in this frame (the lambda's own
            // class is hidden from stack traces); a cast failing inside its body is rethrown.
            StackTraceElement[] at = e.getStackTrace();
            if (at.length == 0 || !at[0].getClassName().equals(IEventBus.class.getName())) throw e;
            l.rejected.add(event.getClass());
        }
    }

    private void add(Listener l) {
        synchronized (listeners) {
            int i = 0;
            while (i < listeners.size() && listeners.get(i).priority.ordinal() <= l.priority.ordinal()) i++;
            listeners.add(i, l);
        }
    }

    private static void invoke(Method m, Object receiver, Event e) {
        try {
            m.invoke(receiver, e);
        } catch (InvocationTargetException ex) {
            if (ex.getCause() instanceof RuntimeException r) throw r;
            if (ex.getCause() instanceof Error err) throw err;
            throw new RuntimeException(ex.getCause());
        } catch (IllegalAccessException ex) {
            throw new IllegalStateException(ex);
        }
    }
}
