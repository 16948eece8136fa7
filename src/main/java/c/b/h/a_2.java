package c.b.h;

import c.b.l;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Observers live in a copy-on-write array that is replaced by compareAndSet. After termination,
 * late observers get only the stored error or completion.
 */
public final class a_2<T> extends b_2<T> {

    // a marks the terminated state, b the state without observers.
    static final a_3[] a = new a_3[0];

    /**
     * Both markers are empty arrays and differ only by identity, so they must stay distinct
     * instances and be compared with ==.
     */
    static final a_3[] b = new a_3[0];

    final AtomicReference<a_3<T>[]> c_4;

    /**
     * Written before the swap to marker a, so a subscriber that then sees a reads this error.
     * Stays null after plain completion.
     */
    Throwable d;

    @SuppressWarnings("unchecked")
    a_2() {
        c_4 = new AtomicReference<a_3<T>[]>(b);
    }

    public static <T> a_2<T> g() {
        return new a_2<T>();
    }

    /**
     * Returns false once terminated and retries on contention. With two observers, ps goes to
     * index 2 of a new array of three.
     */
    boolean a(a_3<T> ps) {
        for (; ; ) {
            a_3<T>[] array = c_4.get();
            if (array == a_2.a) {
                return false;
            }

            int n = array.length;
            @SuppressWarnings("unchecked")
            a_3<T>[] next = new a_3[n + 1];
            System.arraycopy(array, 0, next, 0, n);
            next[n] = ps;

            if (c_4.compareAndSet(array, next)) {
                return true;
            }
        }
    }

    @Override
    protected void b(l<? super T> t) {
        a_3<T> ps = new a_3<T>(t, this);
        t.a(ps);
        if (a(ps)) {
            // if disposed while being added, the removal had no effect,
            // so it is done again
            if (ps.a()) {
                b(ps);
            }
        } else {
            Throwable ex = d;
            if (ex != null) {
                t.a(ex);
            } else {
                t.b();
            }
        }
    }

    @Override
    public void a(c.b.b.b_2 s) {
        if (c_4.get() == a_2.a) {
            s.dispose();
        }
    }

    @SuppressWarnings("unchecked")
    void b(a_3<T> ps) {
        for (; ; ) {
            a_3<T>[] array = c_4.get();
            if (array == a_2.a || array == a_2.b) {
                return;
            }

            int n = array.length;
            int j = -1;

            for (int i = 0; i < n; i++) {
                if (array[i] == ps) {
                    j = i;
                    break;
                }
            }

            if (j < 0) {
                return;
            }
            a_3<T>[] next;
            if (n == 1) {
                next = a_2.b;
            } else {
                next = new a_3[n - 1];
                // With n = 4 and j = 1, index 0 is kept, then indices 2..3 are copied to 1..2.
                System.arraycopy(array, 0, next, 0, j);
                System.arraycopy(array, j + 1, next, j, n - j - 1);
            }
            if (c_4.compareAndSet(array, next)) {
                return;
            }
        }
    }

    @Override
    public void a(T t) {
        c.b.d.b.b_2.a(t, "onNext called with null. Null values are generally not allowed "
                + "in 2.x operators and sources.");
        for (a_3<T> pd : c_4.get()) {
            pd.a(t);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void a(Throwable t) {
        c.b.d.b.b_2.a(t, "onError called with null. Null values are generally not allowed "
                + "in 2.x operators and sources.");
        if (c_4.get() == a_2.a) {
            c.b.f.a_2.b(t);
            return;
        }
        d = t;

        // getAndSet gives each observer present at that moment the error exactly once.
        for (a_3<T> pd : c_4.getAndSet(a_2.a)) {
            pd.a(t);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void b() {
        if (c_4.get() == a_2.a) {
            return;
        }
        for (a_3<T> pd : c_4.getAndSet(a_2.a)) {
            pd.b();
        }
    }

    static final class a_3<T> extends AtomicBoolean implements c.b.b.b_2 {

        final l<? super T> a;
        final a_2<T> b;

        a_3(l<? super T> actual, a_2<T> parent) {
            this.a = actual;
            this.b = parent;
        }

        public void a(T t) {
            if (!get()) {
                a.a(t);
            }
        }

        public void a(Throwable t) {
            if (get()) {
                c.b.f.a_2.b(t);
            } else {
                a.a(t);
            }
        }

        public void b() {
            if (!get()) {
                a.b();
            }
        }

        @Override
        public void dispose() {
            // Only the first dispose removes this observer from the parent.
            if (compareAndSet(false, true)) {
                b.b(this);
            }
        }

        @Override
        public boolean a() {
            return get();
        }
    }
}
