// Stand-in for Realm: its native core runs on Android devices only and its model classes need Realm's
// bytecode transformer, so objects are kept in memory, one list per model class, under Realm's own names.
package io.realm;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Realm {
    static final Map<Class<?>, List<Object>> store = new HashMap<>();
    /**
     * One flag for all instances and threads, whereas Realm tracks a write transaction per
     * instance.
     */
    private static boolean inTransaction;
    private boolean closed;

    public static void init(Context context) {
        synchronized (store) {
            // Empties every stored object, unlike Realm, whose init keeps the data on disk.
            store.clear();
        }
    }

    public static Realm getDefaultInstance() {
        return new Realm();
    }

    public boolean isClosed() {
        return closed;
    }

    public void close() {
        closed = true;
    }

    public <E> RealmQuery<E> where(Class<E> type) {
        if (closed)
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        return new RealmQuery<>(type);
    }

    public void beginTransaction() {
        inTransaction = true;
    }

    public void commitTransaction() {
        inTransaction = false;
    }

    public <E> E createObject(Class<E> type) {
        checkInTransaction();
        try {
            E object = type.getDeclaredConstructor().newInstance();
            synchronized (store) {
                store.computeIfAbsent(type, t -> new ArrayList<>()).add(object);
            }
            return object;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Can't create " + type.getName(), e);
        }
    }

    public void delete(Class<?> type) {
        checkInTransaction();
        synchronized (store) {
            store.remove(type);
        }
    }

    static void checkInTransaction() {
        if (!inTransaction)
            throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
    }
}
