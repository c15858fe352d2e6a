// Stand-in for Realm's RealmQuery: filters the in-memory store of the Realm stand-in by field values read with reflection.
package io.realm;

import java.util.ArrayList;
import java.util.List;

public class RealmQuery<E extends RealmModel> {

    private final Class<E> clazz;
    private final List<String> fields = new ArrayList<String>();
    private final List<Object> values = new ArrayList<Object>();

    RealmQuery(Class<E> clazz) {
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        fields.add(fieldName);
        values.add(value);
        return this;
    }

    public E findFirst() {
        List<E> found = matches();
        return found.isEmpty() ? null : found.get(0);
    }

    /**
     * Each call returns a fixed copy of the objects matching at that moment. Realm's results
     * instead update live as the store changes.
     */
    public RealmResults<E> findAll() {
        return new RealmResults<E>(matches());
    }

    private List<E> matches() {
        List<E> found = new ArrayList<E>();
        for (Object o : Realm.objectsOf(clazz)) {
            boolean ok = true;
            for (int i = 0; i < fields.size() && ok; i++) {
                Object v = Realm.fieldValue(o, fields.get(i));
                ok = values.get(i) == null ? v == null : values.get(i).equals(v);
            }
            if (ok) {
                found.add(clazz.cast(o));
            }
        }
        return found;
    }
}
