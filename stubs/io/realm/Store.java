// Stand-in for Realm's storage core: the objects of one Realm file, its write lock and its listeners.
package io.realm;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.locks.ReentrantLock;
import java.util.function.BiConsumer;

final class Store {
    /**
     * Stores live only in memory for the life of the process: nothing is read from or written to
     * the configured path, unlike Realm, which keeps data in that file across restarts.
     */
    private static final Map<String, Store> STORES = new HashMap<>();
    private static final Map<Class<?>, List<Field>> FIELDS = new HashMap<>();

    private static final class Listener {
        final Object target, listener;
        final BiConsumer<Object, ObjectChangeSet> call;
        final Looper looper = Looper.myLooper();

        Listener(Object target, Object listener, BiConsumer<Object, ObjectChangeSet> call) {
            this.target = target;
            this.listener = listener;
            this.call = call;
        }
    }

    final ReentrantLock lock = new ReentrantLock();
    final List<RealmObject> objects = new ArrayList<>();
    private final List<Listener> listeners = new ArrayList<>();
    private Map<RealmObject, Object[]> before;
    private Map<Object, List<?>> resultsBefore;

    static synchronized Store of(String path) {
        return STORES.computeIfAbsent(path, p -> new Store());
    }

    /** The persisted fields of a model class: instance fields declared below RealmObject. */
    static synchronized List<Field> fields(Class<?> clazz) {
        return FIELDS.computeIfAbsent(clazz, c -> {
            List<Field> out = new ArrayList<>();
            for (Class<?> k = c; k != RealmObject.class && k != Object.class; k = k.getSuperclass()) {
                for (Field f : k.getDeclaredFields()) {
                    if ((f.getModifiers() & (Modifier.STATIC | Modifier.TRANSIENT)) != 0 || f.isSynthetic()) continue;
                    f.setAccessible(true);
                    out.add(f);
                }
            }
            return out;
        });
    }

    private static Object get(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Reads a field or a dotted path of fields ("song.id"); null once a link is null. */
    static Object read(Object object, String path) {
        for (String name : path.split("\\.")) {
            if (object == null) return null;
            Object from = object;
            object = get(fields(from.getClass()).stream().filter(f -> f.getName().equals(name)).findFirst()
                    .orElseThrow(() -> new IllegalArgumentException("Invalid field name: " + name)), from);
        }
        return object;
    }

    private static Object[] values(RealmObject object) {
        List<Field> fields = fields(object.getClass());
        Object[] values = new Object[fields.size()];
        for (int i = 0; i < values.length; i++) {
            Object value = get(fields.get(i), object);
            values[i] = value instanceof List ? new ArrayList<>((List<?>) value) : value;
        }
        return values;
    }

    void checkWrite() {
        if (!lock.isHeldByCurrentThread()) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
    }

    synchronized void add(RealmObject object) {
        object.store = this;
        objects.add(object);
    }

    synchronized void remove(RealmObject object) {
        checkWrite();
        objects.remove(object);
        object.deleted = true;
    }

    synchronized void listen(Object target, Object listener, BiConsumer<Object, ObjectChangeSet> call) {
        listeners.add(new Listener(target, listener, call));
    }

    synchronized void unlisten(Object target, Object listener) {
        listeners.removeIf(l -> l.target == target && l.listener == listener);
    }

    void begin() {
        if (lock.isHeldByCurrentThread()) throw new IllegalStateException("The Realm is already in a write transaction");
        lock.lock();
        synchronized (this) {
            before = new IdentityHashMap<>();
            for (RealmObject object : objects) before.put(object, values(object));
            resultsBefore = new IdentityHashMap<>();
            for (Listener l : listeners) {
                if (l.target instanceof RealmResults) resultsBefore.put(l.target, ((RealmResults<?>) l.target).query.evaluate());
            }
        }
    }

    /** Ends the transaction, then tells each listener whose object or results changed. */
    void commit() {
        checkWrite();
        List<Runnable> calls = new ArrayList<>();
        synchronized (this) {
            Map<Object, ObjectChangeSet> changes = new IdentityHashMap<>();
            for (Map.Entry<RealmObject, Object[]> entry : before.entrySet()) {
                RealmObject object = entry.getKey();
                List<String> changed = new ArrayList<>();
                if (!object.deleted) {
                    Object[] now = values(object);
                    for (int i = 0; i < now.length; i++) {
                        if (!Objects.equals(now[i], entry.getValue()[i])) changed.add(fields(object.getClass()).get(i).getName());
                    }
                }
                if (object.deleted || !changed.isEmpty()) {
                    changes.put(object, new ObjectChangeSet(object.deleted, changed.toArray(new String[0])));
                }
            }
            for (Listener l : listeners) {
                if (l.target instanceof RealmResults) {
                    List<?> was = resultsBefore.get(l.target), now = ((RealmResults<?>) l.target).query.evaluate();
                    if (was != null && (!now.equals(was) || now.stream().anyMatch(changes::containsKey))) calls.add(deliver(l, null));
                } else if (changes.containsKey(l.target)) {
                    calls.add(deliver(l, changes.get(l.target)));
                }
            }
            before = null;
            resultsBefore = null;
        }
        lock.unlock();
        calls.forEach(Runnable::run);
    }

    /** Ends the transaction, putting back what it changed: values, lists, created and deleted objects. */
    @SuppressWarnings("unchecked")
    void cancel() {
        checkWrite();
        synchronized (this) {
            objects.forEach(object -> object.deleted = !before.containsKey(object));
            objects.removeIf(object -> object.deleted);
            for (Map.Entry<RealmObject, Object[]> entry : before.entrySet()) {
                RealmObject object = entry.getKey();
                if (object.deleted) {
                    object.deleted = false;
                    objects.add(object);
                }
                List<Field> fields = fields(object.getClass());
                for (int i = 0; i < fields.size(); i++) {
                    Object was = entry.getValue()[i], now = get(fields.get(i), object);
                    try {
                        if (now instanceof List && was instanceof List) {
                            ((List<Object>) now).clear();
                            ((List<Object>) now).addAll((List<?>) was);
                        } else {
                            fields.get(i).set(object, was);
                        }
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
            before = null;
            resultsBefore = null;
        }
        lock.unlock();
    }

    /** Calls on the registering thread's looper: now if that is this thread, else posted to it. */
    private Runnable deliver(Listener l, ObjectChangeSet changeSet) {
        Runnable call = () -> {
            boolean registered;
            synchronized (this) {
                registered = listeners.contains(l);
            }
            if (registered) l.call.accept(l.target, changeSet);
        };
        // With no looper, the listener runs at once on the committing thread, whereas Realm
        // refuses to add a listener on a thread without a looper.
        return l.looper == null || l.looper == Looper.myLooper() ? call : () -> new Handler(l.looper).post(call);
    }
}
