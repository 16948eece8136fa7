// Stand-in for RxJava 2's Disposable under its ProGuard-renamed name.
package c.b.b;

public interface b_2 {
    void dispose();

    /** isDisposed */
    boolean a();
}
