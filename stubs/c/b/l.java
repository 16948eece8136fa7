// Stand-in for RxJava 2's Observer under its ProGuard-renamed name (used by c/b/h/a_2.java).
package c.b;

public interface l<T> {
    /** onSubscribe */
    void a(c.b.b.b_2 d);

    /** onNext */
    void a(T t);

    /** onError */
    void a(Throwable e);

    /** onComplete */
    void b();
}
