/*
 * Single-method interface, so callers can pass a lambda.
 */
package prilaren.com.pack.callback;

/**
 * Hands back the result of an asynchronous job.
 */
public interface ResultCallback<T> {
    void onResult(T result);
}
