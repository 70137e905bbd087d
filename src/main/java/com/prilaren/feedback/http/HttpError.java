/*
 * Passed to HttpCallback.onError, to tell a failed connection apart from a response with a failure
 * status.
 */
package com.prilaren.feedback.http;

/**
 * Why a request failed: no response at all, or a response the server marked as failed.
 */
public enum HttpError {
    NETWORK,
    RESPONSE
}
