// Stand-in for Realm's RealmResults: a live list that runs its query again on every access.
package io.realm;

import java.util.AbstractList;
import java.util.Iterator;

public class RealmResults<E> extends AbstractList<E> {
    final RealmQuery<E> query;

    RealmResults(RealmQuery<E> query) {
        this.query = query;
    }

    @Override
    public E get(int index) {
        return query.evaluate().get(index);
    }

    @Override
    public int size() {
        return query.evaluate().size();
    }

    @Override
    public Iterator<E> iterator() {
        return query.evaluate().iterator();
    }

    /** Throws IndexOutOfBoundsException when empty, as Realm's does. */
    public E first() {
        return get(0);
    }

    public boolean isValid() {
        return !query.realm.closed;
    }

    public void addChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        query.realm.store.listen(this, listener, (target, changeSet) -> listener.onChange(this));
    }

    public void removeChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        query.realm.store.unlisten(this, listener);
    }
}
