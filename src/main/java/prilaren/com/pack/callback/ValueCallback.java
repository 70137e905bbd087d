/*
 * Single-method generic interface that a lambda can implement.
 */
package prilaren.com.pack.callback;

/**
 * Hands back a value once it is ready.
 */
public interface ValueCallback<T> {
    void onCallback(T value);
}
