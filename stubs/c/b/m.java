// Stand-in for RxJava 2's Scheduler under its ProGuard-renamed name: hands the work to a real RxJava scheduler.
package c.b;

import io.reactivex.Scheduler;

public abstract class m extends Scheduler {
    private final Scheduler scheduler;

    protected m(Scheduler scheduler) {
        this.scheduler = scheduler;
    }

    @Override
    public Worker createWorker() {
        return scheduler.createWorker();
    }
}
