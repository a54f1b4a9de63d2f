// Stand-in for Firebase Realtime Database (a Google server; no client is served): the database tree is held in memory.
package com.google.firebase.database;

import java.util.Comparator;
import java.util.TreeMap;

public class FirebaseDatabase {
    private static FirebaseDatabase instance;

    // Firebase's key order: keys that are integers first, by value, then the others as strings
    static final Comparator<String> KEY_ORDER = (a, b) -> {
        Long x = asLong(a), y = asLong(b);
        if (x != null && y != null) return x.compareTo(y);
        if (x != null || y != null) return x != null ? -1 : 1;
        return a.compareTo(b);
    };

    final TreeMap<String, Object> root = new TreeMap<>(KEY_ORDER);

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) instance = new FirebaseDatabase();
        return instance;
    }

    public void setPersistenceEnabled(boolean enabled) {
        // the tree lives in memory for the whole process: nothing more to keep
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }

    private static Long asLong(String key) {
        try {
            return Long.parseLong(key);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
