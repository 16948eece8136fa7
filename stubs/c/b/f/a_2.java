// Stand-in for RxJava 2's RxJavaPlugins under its ProGuard-renamed name: no hooks; errors go to RxJavaPlugins.onError.
package c.b.f;

import c.b.m;
import io.reactivex.plugins.RxJavaPlugins;

import java.util.concurrent.Callable;

public final class a_2 {
    private a_2() {
    }

    /** onComputationScheduler */
    public static m a(m scheduler) {
        return scheduler;
    }

    /** onIoScheduler */
    public static m b(m scheduler) {
        return scheduler;
    }

    /** initComputationScheduler */
    public static m b(Callable<m> task) {
        return init(task);
    }

    /** initIoScheduler */
    public static m c(Callable<m> task) {
        return init(task);
    }

    /** initNewThreadScheduler */
    public static m d(Callable<m> task) {
        return init(task);
    }

    /** initSingleScheduler */
    public static m e(Callable<m> task) {
        return init(task);
    }

    /** onError */
    public static void b(Throwable error) {
        RxJavaPlugins.onError(error);
    }

    private static m init(Callable<m> task) {
        try {
            return c.b.d.b.b_2.a(task.call(), "Scheduler Callable result can't be null");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
