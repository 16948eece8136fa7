/*
 * Holds process-wide default Scheduler instances for single, computation, IO, trampoline and
 * new-thread work, each stored once when this class initializes. For four of them a Callable is
 * handed to an RxJavaPlugins init hook, which can return a replacement instead of the default.
 * Each Callable reads a nested holder's static field, so a default scheduler object is constructed
 * only when that holder class is first loaded. computation() and io() pass the stored instance
 * through a per-call plugin hook before returning it.
 */
package c.b.g;

import io.reactivex.Scheduler;
import io.reactivex.internal.schedulers.ComputationScheduler;
import io.reactivex.internal.schedulers.IoScheduler;
import io.reactivex.internal.schedulers.NewThreadScheduler;
import io.reactivex.internal.schedulers.SingleScheduler;
import io.reactivex.internal.schedulers.TrampolineScheduler;
import io.reactivex.plugins.RxJavaPlugins;

import java.util.concurrent.Callable;

public final class b_2 {

    static final Scheduler SINGLE =
            RxJavaPlugins.initSingleScheduler(new SingleTask());

    static final Scheduler COMPUTATION =
            RxJavaPlugins.initComputationScheduler(new ComputationTask());

    static final Scheduler IO =
            RxJavaPlugins.initIoScheduler(new IOTask());

    /**
     * Unlike the other fields, this one comes straight from TrampolineScheduler.instance(), with no
     * Callable or holder in between.
     */
    static final Scheduler TRAMPOLINE = TrampolineScheduler.instance();

    static final Scheduler NEW_THREAD =
            RxJavaPlugins.initNewThreadScheduler(new NewThreadTask());

    /**
     * The hook is applied on every call, so a handler installed through RxJavaPlugins after this
     * class has initialized still affects what callers receive.
     */
    public static Scheduler computation() {
        return RxJavaPlugins.onComputationScheduler(COMPUTATION);
    }

    public static Scheduler io() {
        return RxJavaPlugins.onIoScheduler(IO);
    }

    /**
     * call() is the first access to ComputationHolder, so the ComputationScheduler is built only
     * if the init path actually invokes this Callable.
     */
    static final class ComputationTask implements Callable<Scheduler> {
        @Override
        public Scheduler call() throws Exception {
            return ComputationHolder.DEFAULT;
        }
    }

    static final class SingleTask implements Callable<Scheduler> {
        @Override
        public Scheduler call() throws Exception {
            return SingleHolder.DEFAULT;
        }
    }

    static final class NewThreadTask implements Callable<Scheduler> {
        @Override
        public Scheduler call() throws Exception {
            return NewThreadHolder.DEFAULT;
        }
    }

    static final class IOTask implements Callable<Scheduler> {
        @Override
        public Scheduler call() throws Exception {
            return IoHolder.DEFAULT;
        }
    }

    // Holders create each default instance only when first requested.
    static final class NewThreadHolder {
        static final Scheduler DEFAULT = new NewThreadScheduler();
    }

    static final class IoHolder {
        static final Scheduler DEFAULT = new IoScheduler();
    }

    static final class ComputationHolder {
        static final Scheduler DEFAULT = new ComputationScheduler();
    }

    static final class SingleHolder {
        static final Scheduler DEFAULT = new SingleScheduler();
    }
}
