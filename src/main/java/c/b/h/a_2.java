/*
 * Acts as both an Observer and an Observable, forwarding each signal it receives to the observers
 * subscribed at that moment, with no buffering or replay. The observers sit in an array held by an
 * AtomicReference. add and remove build a new copy and swap it in with compare-and-set, retrying
 * on contention, so onNext can walk a snapshot without locking. A terminal signal swaps in the
 * shared TERMINATED array; after that add refuses new entries, and late subscribers get the stored
 * error or a completion at once. Each PublishDisposable is one subscription, and disposing it sets
 * its flag and removes it from the parent.
 */
package c.b.h;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.plugins.RxJavaPlugins;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

public final class a_2<T> extends Observable<T> implements Observer<T> {

    // TERMINATED marks the terminated state, EMPTY the state without observers.
    static final PublishDisposable[] TERMINATED = new PublishDisposable[0];

    /**
     * EMPTY and TERMINATED both have length zero but are distinct objects, and the code tells the
     * states apart by reference with ==.
     */
    static final PublishDisposable[] EMPTY = new PublishDisposable[0];

    /**
     * A published array is replaced, never written in place, so a snapshot read by onNext stays
     * stable while add or remove run.
     */
    final AtomicReference<PublishDisposable<T>[]> subscribers;

    /**
     * Written before the swap to TERMINATED, so a subscriber that then sees it reads this error.
     * Stays null after plain completion.
     */
    Throwable error;

    @SuppressWarnings("unchecked")
    a_2() {
        subscribers = new AtomicReference<PublishDisposable<T>[]>(EMPTY);
    }

    public static <T> a_2<T> create() {
        return new a_2<T>();
    }

    /**
     * Copies the current array into one that is one slot longer and publishes it with
     * compareAndSet, and rereads and retries if another thread swapped the array first. Example:
     * with 2 observers, next has length 3 and ps goes to index 2. Returns false only when the
     * state is TERMINATED.
     */
    boolean add(PublishDisposable<T> ps) {
        for (; ; ) {
            PublishDisposable<T>[] array = subscribers.get();
            if (array == TERMINATED) {
                return false;
            }

            int n = array.length;
            @SuppressWarnings("unchecked")
            PublishDisposable<T>[] next = new PublishDisposable[n + 1];
            System.arraycopy(array, 0, next, 0, n);
            next[n] = ps;

            if (subscribers.compareAndSet(array, next)) {
                return true;
            }
        }
    }

    @Override
    protected void subscribeActual(Observer<? super T> t) {
        PublishDisposable<T> ps = new PublishDisposable<T>(t, this);
        // The observer gets its Disposable before it is registered, so no onNext can reach it
        // ahead of onSubscribe.
        t.onSubscribe(ps);
        if (add(ps)) {
            // if disposed while being added, the removal had no effect,
            // so it is done again
            if (ps.isDisposed()) {
                remove(ps);
            }
        } else {
            // add fails only in the TERMINATED state, so a late observer receives the terminal
            // signal right away instead of being registered.
            Throwable ex = error;
            if (ex != null) {
                t.onError(ex);
            } else {
                t.onComplete();
            }
        }
    }

    @Override
    public void onSubscribe(Disposable s) {
        // An upstream that subscribes after termination is disposed at once; otherwise its
        // Disposable is not kept.
        if (subscribers.get() == TERMINATED) {
            s.dispose();
        }
    }

    /**
     * Finds ps by reference and publishes a copy without it, and leaves the state unchanged if ps
     * is absent or the state is empty or terminated. Example: removing index 1 from a length-3
     * array copies index 0, then index 2 into slot 1. Removing the only observer swaps in the
     * shared EMPTY, so the reference check above matches again.
     */
    @SuppressWarnings("unchecked")
    void remove(PublishDisposable<T> ps) {
        for (; ; ) {
            PublishDisposable<T>[] array = subscribers.get();
            if (array == TERMINATED || array == EMPTY) {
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
            PublishDisposable<T>[] next;
            if (n == 1) {
                next = EMPTY;
            } else {
                next = new PublishDisposable[n - 1];
                System.arraycopy(array, 0, next, 0, j);
                System.arraycopy(array, j + 1, next, j, n - j - 1);
            }
            if (subscribers.compareAndSet(array, next)) {
                return;
            }
        }
    }

    @Override
    public void onNext(T t) {
        ObjectHelper.requireNonNull(t, "onNext called with null. Null values are generally not allowed "
                + "in 2.x operators and sources.");
        // Walks a single snapshot: observers added during the loop miss this item, and ones
        // disposed meanwhile are skipped by their own flag.
        for (PublishDisposable<T> pd : subscribers.get()) {
            pd.onNext(t);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onError(Throwable t) {
        ObjectHelper.requireNonNull(t, "onError called with null. Null values are generally not allowed "
                + "in 2.x operators and sources.");
        // After termination no observers remain, so a further error goes to the global plugin
        // handler.
        if (subscribers.get() == TERMINATED) {
            RxJavaPlugins.onError(t);
            return;
        }
        error = t;

        // getAndSet installs TERMINATED and returns the array that was live at that instant in one
        // step, so observers added up to the swap receive the error.
        for (PublishDisposable<T> pd : subscribers.getAndSet(TERMINATED)) {
            pd.onError(t);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onComplete() {
        // error stays null on this path, which is how late subscribers tell completion from
        // failure.
        if (subscribers.get() == TERMINATED) {
            return;
        }
        for (PublishDisposable<T> pd : subscribers.getAndSet(TERMINATED)) {
            pd.onComplete();
        }
    }

    /**
     * The AtomicBoolean value is the disposed flag; once true, downstream receives no further
     * onNext or onComplete.
     */
    static final class PublishDisposable<T> extends AtomicBoolean implements Disposable {

        final Observer<? super T> downstream;
        final a_2<T> parent;

        PublishDisposable(Observer<? super T> actual, a_2<T> parent) {
            this.downstream = actual;
            this.parent = parent;
        }

        public void onNext(T t) {
            if (!get()) {
                downstream.onNext(t);
            }
        }

        public void onError(Throwable t) {
            // An error arriving after dispose goes to the plugin handler instead of downstream.
            if (get()) {
                RxJavaPlugins.onError(t);
            } else {
                downstream.onError(t);
            }
        }

        public void onComplete() {
            if (!get()) {
                downstream.onComplete();
            }
        }

        @Override
        public void dispose() {
            // compareAndSet lets only the first dispose call remove the entry; later calls do
            // nothing.
            if (compareAndSet(false, true)) {
                parent.remove(this);
            }
        }

        @Override
        public boolean isDisposed() {
            return get();
        }
    }
}
