// Stand-in for Firebase Realtime Database's DataSnapshot: a key and the value read from the in-memory tree.
package com.google.firebase.database;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
    private final String key;
    private final Object value;

    DataSnapshot(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public boolean exists() {
        return value != null;
    }

    public String getKey() {
        return key;
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof Map)
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet())
                children.add(new DataSnapshot((String) e.getKey(), e.getValue()));
        return children;
    }

    // Fills a new object of the class from the child keys, through its setters or else its fields
    @SuppressWarnings("unchecked")
    public <T> T getValue(Class<T> type) {
        try {
            return (T) convert(value, type);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Could not convert " + key + " to " + type.getName(), e);
        }
    }

    private static Object convert(Object value, Class<?> type) throws ReflectiveOperationException {
        if (value == null) return null;
        // A number or boolean comes back as its text and a map as null in this stub, unlike
        // Firebase, which throws when the value is not a string.
        if (type == String.class) return value instanceof Map ? null : String.valueOf(value);
        if (type == Object.class) return value;
        // Only int and long targets take a number here, so a double field throws, unlike Firebase,
        // which converts it.
        if (value instanceof Number) {
            Number n = (Number) value;
            if (type == long.class || type == Long.class) return n.longValue();
            if (type == int.class || type == Integer.class) return n.intValue();
        }
        if (type.isInstance(value) && !(value instanceof Map)) return value;
        if (!(value instanceof Map)) throw new IllegalStateException("Can't convert " + value + " to " + type.getName());
        Constructor<?> constructor = type.getDeclaredConstructor();
        constructor.setAccessible(true);
        Object object = constructor.newInstance();
        for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
            String name = (String) e.getKey();
            Method setter = null;
            for (Method m : type.getMethods())
                if (m.getParameterCount() == 1 && m.getName().equalsIgnoreCase("set" + name)) setter = m;
            if (setter != null) {
                setter.invoke(object, convert(e.getValue(), setter.getParameterTypes()[0]));
                continue;
            }
            for (Field f : type.getDeclaredFields())
                if (f.getName().equals(name)) {
                    f.setAccessible(true);
                    f.set(object, convert(e.getValue(), f.getType()));
                }
        }
        return object;
    }
}
