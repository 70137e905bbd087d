/*
 * Plain data filled from server JSON by field name. When the user picks the question, its id is
 * sent along with the question text.
 */
package com.prilaren.feedback.http.response;

/**
 * A question the feedback server offers for the app, with the answer it sends back automatically
 * when the user picks it.
 */
public class AppQuestion {
    public int id;
    public String question;
    public String answer;
}
