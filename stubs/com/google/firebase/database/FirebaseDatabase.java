// Stand-in for the Firebase Realtime Database client: a small in-memory database, one per
// process and shared by every getInstance(), so it also plays the server that both players'
// devices talk to. The tree holds Strings, Longs, Doubles and Booleans in nested maps (children
// in key order); writing null or an empty map removes a node. Writes return a Task completed on
// the main looper after the write; listener callbacks are posted to the main looper, as the real
// client does. reset() gives tests a fresh, empty database without listeners.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Keeps the whole tree in one process-wide instance. Unlike the real client, it has no server,
 * persistence, offline cache or per-app instances, and a write is visible to every reference at
 * once. Reads copy nodes, and writes notify child listeners by comparing each listener's last
 * children with the new ones.
 */
@SuppressWarnings("unchecked")
public class FirebaseDatabase {

    private static FirebaseDatabase instance;

    private Object root;
    private final List<ChildListener> childListeners = new ArrayList<>();

    private FirebaseDatabase() {
    }

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    /** For tests: later getInstance() calls get a new, empty database without listeners. */
    public static synchronized void reset() {
        instance = null;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, join(Collections.<String>emptyList(), path));
    }

    static List<String> join(List<String> path, String more) {
        List<String> result = new ArrayList<>(path);
        // Path segments are not checked here, whereas the real client rejects keys containing '.',
        // '#', '$', '[' or ']'.
        for (String segment : more.split("/")) {
            if (!segment.isEmpty()) {
                result.add(segment);
            }
        }
        return result;
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    // ---- reading

    /** A copy of the value at path: a leaf, a LinkedHashMap in key order, or null. */
    synchronized Object read(List<String> path) {
        Object node = root;
        for (String segment : path) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(segment) : null;
        }
        return copy(node);
    }

    private static Object copy(Object value) {
        if (!(value instanceof Map)) {
            return value;
        }
        Map<String, Object> result = new LinkedHashMap<>();
        for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
            result.put((String) entry.getKey(), copy(entry.getValue()));
        }
        return result;
    }

    /** The value at path, its children ordered by orderByChild, filtered by startAt, limited. */
    Object query(List<String> path, final String orderByChild, boolean hasStart, Object start, int limit) {
        Object value = read(path);
        if (!(value instanceof Map) || (orderByChild == null && !hasStart && limit <= 0)) {
            return value;
        }
        List<Map.Entry<String, Object>> entries = new ArrayList<>(((Map<String, Object>) value).entrySet());
        if (orderByChild != null) {
            Collections.sort(entries, new Comparator<Map.Entry<String, Object>>() {
                @Override
                public int compare(Map.Entry<String, Object> a, Map.Entry<String, Object> b) {
                    int byChild = compareOrderValues(childOf(a.getValue(), orderByChild), childOf(b.getValue(), orderByChild));
                    return byChild != 0 ? byChild : a.getKey().compareTo(b.getKey());
                }
            });
        }
        Map<String, Object> result = new LinkedHashMap<>();
        for (Map.Entry<String, Object> entry : entries) {
            Object orderValue = orderByChild != null ? childOf(entry.getValue(), orderByChild) : entry.getKey();
            // Without orderByChild, startAt filters on the key here; the real client orders such a
            // query by priority and filters on that.
            if (hasStart && compareOrderValues(orderValue, start) < 0) {
                continue;
            }
            if (limit > 0 && result.size() == limit) {
                break;
            }
            result.put(entry.getKey(), entry.getValue());
        }
        return result.isEmpty() ? null : result;
    }

    private static Object childOf(Object value, String key) {
        return value instanceof Map ? ((Map<?, ?>) value).get(key) : null;
    }

    /** The database's order of values: null, booleans, numbers, strings, then maps. */
    private static int compareOrderValues(Object a, Object b) {
        int rankA = rank(a);
        int rankB = rank(b);
        if (rankA != rankB) {
            return rankA - rankB;
        }
        if (a instanceof Boolean) {
            return ((Boolean) a).compareTo((Boolean) b);
        }
        if (a instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        if (a instanceof String) {
            return ((String) a).compareTo((String) b);
        }
        return 0;
    }

    private static int rank(Object value) {
        if (value == null) {
            return 0;
        }
        if (value instanceof Boolean) {
            return 1;
        }
        if (value instanceof Number) {
            return 2;
        }
        if (value instanceof String) {
            return 3;
        }
        return 4;
    }

    // ---- writing

    /** Writes each value at its path, then notifies listeners; the Task completes afterwards. */
    Task<Void> write(Map<List<String>, Object> writes) {
        Map<List<String>, Object> stored = new LinkedHashMap<>();
        for (Map.Entry<List<String>, Object> entry : writes.entrySet()) {
            stored.put(entry.getKey(), toStored(entry.getValue()));
        }
        synchronized (this) {
            for (Map.Entry<List<String>, Object> entry : stored.entrySet()) {
                root = putAt(root, entry.getKey(), 0, entry.getValue());
            }
            dispatchChildEvents();
        }
        final TaskCompletionSource<Void> done = new TaskCompletionSource<>();
        post(new Runnable() {
            @Override
            public void run() {
                done.setResult(null);
            }
        });
        return done.getTask();
    }

    /** Returns node with value put at path[i..]; empty maps are pruned to null. */
    private static Object putAt(Object node, List<String> path, int i, Object value) {
        if (i == path.size()) {
            return value;
        }
        // Children sort as plain strings, so key "10" comes before "9"; the real database puts
        // keys that parse as 32-bit integers first, in numeric order.
        Map<String, Object> map = node instanceof Map ? (Map<String, Object>) node : new TreeMap<String, Object>();
        String key = path.get(i);
        Object child = putAt(map.get(key), path, i + 1, value);
        if (child == null) {
            map.remove(key);
        } else {
            map.put(key, child);
        }
        return map.isEmpty() ? null : map;
    }

    /** Converts a value given to setValue: String, Boolean, numbers, Map, or a bean's getters. */
    private static Object toStored(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean) {
            return value;
        }
        if (value instanceof Integer || value instanceof Long || value instanceof Short || value instanceof Byte) {
            return ((Number) value).longValue();
        }
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        Map<String, Object> map = new TreeMap<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                Object child = toStored(entry.getValue());
                if (child != null) {
                    map.put(String.valueOf(entry.getKey()), child);
                }
            }
        } else {
            // Only getters and is-methods are read here; the real client also writes a bean's
            // public fields.
            for (Method method : value.getClass().getMethods()) {
                String name = method.getName();
                if (Modifier.isStatic(method.getModifiers()) || method.getParameterTypes().length != 0
                        || method.getDeclaringClass() == Object.class) {
                    continue;
                }
                String property;
                if (name.startsWith("get") && name.length() > 3) {
                    property = name.substring(3);
                } else if (name.startsWith("is") && name.length() > 2
                        && (method.getReturnType() == boolean.class || method.getReturnType() == Boolean.class)) {
                    property = name.substring(2);
                } else {
                    continue;
                }
                property = Character.toLowerCase(property.charAt(0)) + property.substring(1);
                try {
                    method.setAccessible(true);
                    Object child = toStored(method.invoke(value));
                    if (child != null) {
                        map.put(property, child);
                    }
                } catch (ReflectiveOperationException e) {
                    throw new IllegalArgumentException("Can't read " + name + " of " + value.getClass().getName(), e);
                }
            }
        }
        return map.isEmpty() ? null : map;
    }

    // ---- child listeners

    private static final class ChildListener {
        final List<String> path;
        final ChildEventListener listener;
        Map<String, Object> children;

        ChildListener(List<String> path, ChildEventListener listener) {
            this.path = path;
            this.listener = listener;
        }
    }

    synchronized ChildEventListener addChildListener(List<String> path, final ChildEventListener listener) {
        ChildListener registration = new ChildListener(path, listener);
        registration.children = childrenOf(read(path));
        childListeners.add(registration);
        String previous = null;
        for (Map.Entry<String, Object> entry : registration.children.entrySet()) {
            postChildEvent(listener, true, entry.getKey(), entry.getValue(), previous);
            previous = entry.getKey();
        }
        return listener;
    }

    synchronized void removeChildListener(List<String> path, ChildEventListener listener) {
        for (int i = childListeners.size() - 1; i >= 0; i--) {
            if (childListeners.get(i).listener == listener && childListeners.get(i).path.equals(path)) {
                childListeners.remove(i);
            }
        }
    }

    private static Map<String, Object> childrenOf(Object value) {
        return value instanceof Map ? (Map<String, Object>) value : new LinkedHashMap<String, Object>();
    }

    /** Compares each child listener's last children with the current ones and posts the events. */
    private void dispatchChildEvents() {
        for (ChildListener registration : childListeners) {
            final ChildEventListener listener = registration.listener;
            Map<String, Object> before = registration.children;
            Map<String, Object> now = childrenOf(read(registration.path));
            registration.children = now;
            for (Map.Entry<String, Object> entry : before.entrySet()) {
                if (!now.containsKey(entry.getKey())) {
                    final DataSnapshot snapshot = new DataSnapshot(entry.getKey(), entry.getValue());
                    post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onChildRemoved(snapshot);
                        }
                    });
                }
            }
            String previous = null;
            for (Map.Entry<String, Object> entry : now.entrySet()) {
                if (!before.containsKey(entry.getKey())) {
                    postChildEvent(listener, true, entry.getKey(), entry.getValue(), previous);
                }
                previous = entry.getKey();
            }
            previous = null;
            for (Map.Entry<String, Object> entry : now.entrySet()) {
                Object old = before.get(entry.getKey());
                if (old != null && !old.equals(entry.getValue())) {
                    postChildEvent(listener, false, entry.getKey(), entry.getValue(), previous);
                }
                previous = entry.getKey();
            }
        }
    }

    private static void postChildEvent(final ChildEventListener listener, final boolean added, String key, Object value,
                                       final String previousKey) {
        final DataSnapshot snapshot = new DataSnapshot(key, value);
        post(new Runnable() {
            @Override
            public void run() {
                if (added) {
                    listener.onChildAdded(snapshot, previousKey);
                } else {
                    listener.onChildChanged(snapshot, previousKey);
                }
            }
        });
    }
}
