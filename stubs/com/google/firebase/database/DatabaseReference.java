// Stand-in for Firebase Realtime Database's DatabaseReference: a path into the in-memory tree of FirebaseDatabase.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.Map;
import java.util.TreeMap;

@SuppressWarnings("unchecked")
public class DatabaseReference {
    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    /**
     * Any name is accepted in this stub, unlike Firebase, which throws for paths holding . # $ [
     * or ].
     */
    public DatabaseReference child(String child) {
        return new DatabaseReference(database, path.isEmpty() ? child : path + "/" + child);
    }

    /**
     * Writes at once and returns nothing, unlike Firebase's setValue, which returns a Task.
     */
    public void setValue(Object value) {
        synchronized (database) {
            String[] keys = path.split("/");
            if (path.isEmpty()) {
                database.root.clear();
                if (value instanceof Map) database.root.putAll(((TreeMap<String, Object>) toTree(value)));
                return;
            }
            TreeMap<String, Object> node = database.root;
            for (int i = 0; i < keys.length - 1; i++) {
                Object next = node.get(keys[i]);
                if (!(next instanceof TreeMap)) node.put(keys[i], next = new TreeMap<String, Object>(FirebaseDatabase.KEY_ORDER));
                node = (TreeMap<String, Object>) next;
            }
            if (value == null) node.remove(keys[keys.length - 1]);
            else node.put(keys[keys.length - 1], toTree(value));
        }
    }

    // Delivers the value at this path once, on the main looper, as Firebase does
    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        // Only onDataChange is called here; Firebase calls onCancelled when a read is refused.
        new Handler(Looper.getMainLooper()).post(() -> listener.onDataChange(new DataSnapshot(key(), read())));
    }

    private Object read() {
        synchronized (database) {
            Object node = database.root;
            if (path.isEmpty()) return database.root.isEmpty() ? null : node;
            for (String key : path.split("/")) {
                if (!(node instanceof Map)) return null;
                node = ((Map<?, ?>) node).get(key);
            }
            return node;
        }
    }

    private String key() {
        return path.isEmpty() ? null : path.substring(path.lastIndexOf('/') + 1);
    }

    private static Object toTree(Object value) {
        if (value instanceof Map) {
            TreeMap<String, Object> tree = new TreeMap<>(FirebaseDatabase.KEY_ORDER);
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet())
                if (e.getValue() != null) tree.put(String.valueOf(e.getKey()), toTree(e.getValue()));
            return tree.isEmpty() ? null : tree;
        }
        if (value instanceof Integer || value instanceof Short || value instanceof Byte) return ((Number) value).longValue();
        return value;
    }
}
