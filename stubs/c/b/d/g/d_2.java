// Stand-in for RxJava 2's IoScheduler under its ProGuard-renamed name: RxJava's own io scheduler.
package c.b.d.g;

import c.b.m;
import io.reactivex.schedulers.Schedulers;

public final class d_2 extends m {
    public d_2() {
        super(Schedulers.io());
    }
}
