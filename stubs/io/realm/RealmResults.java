// Stand-in for Realm's RealmResults: live like Realm's, each read runs its query on the in-memory store again.
package io.realm;

import java.util.AbstractList;
import java.util.List;

public class RealmResults<E> extends AbstractList<E> {
    private final RealmQuery<E> query;

    RealmResults(RealmQuery<E> query) {
        this.query = query;
    }

    @Override
    public E get(int index) {
        return query.find().get(index);
    }

    @Override
    public int size() {
        return query.find().size();
    }

    public E first() {
        return get(0);
    }

    public boolean deleteAllFromRealm() {
        Realm.checkInTransaction();
        List<E> found = query.find();
        synchronized (Realm.store) {
            List<Object> all = Realm.store.get(found.isEmpty() ? null : found.get(0).getClass());
            if (all != null) all.removeAll(found);
        }
        return !found.isEmpty();
    }
}
