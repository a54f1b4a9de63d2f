// Stand-in for Realm's RealmObject: the base of the model classes kept in the in-memory store.
package io.realm;

import java.util.List;

public abstract class RealmObject {
    public void deleteFromRealm() {
        Realm.checkInTransaction();
        synchronized (Realm.store) {
            List<Object> all = Realm.store.get(getClass());
            if (all != null) all.remove(this);
        }
    }
}
