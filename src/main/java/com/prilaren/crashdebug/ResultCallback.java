/*
 * Single-method callback through which CrashRecorder hands back asynchronous results.
 */
package com.prilaren.crashdebug;

public interface ResultCallback<T> {

    void onResult(T result);

}
