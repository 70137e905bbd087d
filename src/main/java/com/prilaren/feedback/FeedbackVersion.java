/*
 * Lists the two build variants the feedback module can be set to; Feedback.init stores the choice
 * in Feedback.edition.
 */
package com.prilaren.feedback;

public enum FeedbackVersion {
    VERSION_GP, VERSION_CN
}
