// Stand-in for Realm's RealmQuery: filters and sort evaluated over a Store's objects.
package io.realm;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;

public class RealmQuery<E> {
    final Realm realm;
    private final Class<E> clazz;
    private final List<Predicate<Object>> filters = new ArrayList<>();
    private String sortField;
    private Sort sortOrder;

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    private static boolean same(Object a, Object b) {
        return a instanceof Number && b instanceof Number
                ? ((Number) a).doubleValue() == ((Number) b).doubleValue() : Objects.equals(a, b);
    }

    RealmQuery<E> is(String fieldName, Object value, boolean equal) {
        // Field names are checked only while matching objects, so a bad name passes silently on an
        // empty store, where Realm throws as the filter is added.
        filters.add(o -> same(Store.read(o, fieldName), value) == equal);
        return this;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return is(fieldName, value, true);
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return is(fieldName, value, true);
    }

    public RealmQuery<E> notEqualTo(String fieldName, Integer value) {
        return is(fieldName, value, false);
    }

    public RealmQuery<E> in(String fieldName, Integer[] values) {
        filters.add(o -> Arrays.stream(values).anyMatch(v -> same(Store.read(o, fieldName), v)));
        return this;
    }

    public RealmQuery<E> sort(String fieldName, Sort sortOrder) {
        sortField = fieldName;
        this.sortOrder = sortOrder;
        return this;
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(this);
    }

    public E findFirst() {
        List<E> all = evaluate();
        return all.isEmpty() ? null : all.get(0);
    }

    public long count() {
        return evaluate().size();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    List<E> evaluate() {
        List<E> out = new ArrayList<>();
        synchronized (realm.store) {
            for (RealmObject o : realm.store.objects) {
                if (clazz.isInstance(o) && filters.stream().allMatch(f -> f.test(o))) out.add(clazz.cast(o));
            }
        }
        if (sortField != null) {
            Comparator<E> order = Comparator.comparing(o -> (Comparable) Store.read(o, sortField),
                    Comparator.nullsFirst(Comparator.naturalOrder()));
            out.sort(sortOrder == Sort.DESCENDING ? order.reversed() : order);
        }
        return out;
    }
}
