/*
 * Receives one result; DebugRecorder calls it on its worker thread.
 */
package com.prilaren.debugtrack;

public interface ResultCallback<T> {
    void onResult(T result);
}
