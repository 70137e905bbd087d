/*
 * Single-method callback that receives the count of unread service replies.
 */
package com.prilaren.feedback.message.callback;

/**
 * Told how many replies from the service the user has not read yet.
 */
public interface FeedbackCallback {
    void onUnreadCount(int count);
}
