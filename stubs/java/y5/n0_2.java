/*
 * Stand-in for the billing library's result callback (renamed y5.n0_2). The store is a billing
 * service and is not rebuilt: a is the success, b the error with its code.
 */
package y5;

public interface n0_2<T> {
    void a(T result);

    void b(int code, Exception error);
}
