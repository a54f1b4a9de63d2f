// Stand-in for Realm's RealmQuery: conditions on the fields of one model class in the in-memory store.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RealmQuery<E> {
    private final Class<E> type;
    private final Map<String, Object> conditions = new LinkedHashMap<>();

    RealmQuery(Class<E> type) {
        this.type = type;
    }

    /**
     * An unknown field name fails only when matches checks an object, never on an empty store,
     * unlike Realm, which throws on the equalTo call.
     */
    public RealmQuery<E> equalTo(String field, String value) {
        conditions.put(field, value);
        return this;
    }

    public RealmQuery<E> equalTo(String field, Long value) {
        conditions.put(field, value);
        return this;
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(this);
    }

    public E findFirst() {
        List<E> found = find();
        return found.isEmpty() ? null : found.get(0);
    }

    List<E> find() {
        List<E> found = new ArrayList<>();
        synchronized (Realm.store) {
            for (Object object : Realm.store.getOrDefault(type, new ArrayList<>()))
                if (matches(object)) found.add(type.cast(object));
        }
        return found;
    }

    private boolean matches(Object object) {
        try {
            for (Map.Entry<String, Object> condition : conditions.entrySet()) {
                Field field = type.getDeclaredField(condition.getKey());
                field.setAccessible(true);
                Object value = field.get(object);
                if (value instanceof Number) value = ((Number) value).longValue();
                if (value == null ? condition.getValue() != null : !value.equals(condition.getValue())) return false;
            }
            return true;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Invalid query on " + type.getName(), e);
        }
    }
}
