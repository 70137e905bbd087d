/*
 * Single-method callback reporting whether a message request succeeded or failed.
 */
package com.prilaren.feedback.message.callback;

/**
 * Outcome of a message request; it may arrive on a worker thread.
 */
public interface ResultCallback {
    void onResult(boolean success);
}
