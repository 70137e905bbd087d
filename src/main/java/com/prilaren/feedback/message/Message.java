/*
 * Data read from and written to JSON through its public fields. The local-only display fields are
 * marked JsonIgnore, so they are neither stored nor read back. The two factories build the
 * on-screen ask and robot items. sameContent compares the server-sent fields to tell whether a
 * stored copy has changed.
 */
package com.prilaren.feedback.message;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.prilaren.feedback.http.response.AppQuestion;

import java.util.List;

/**
 * One chat message. Messages from the server (the user's own, the service's replies and the
 * automatic answers) are stored; the ask and robot messages live only on screen.
 */
public class Message {

    public static final int TYPE_TEXT = 0;
    public static final int TYPE_ASK = 1;
    public static final int TYPE_ROBOT = 2;

    /**
     * Identifies a stored message; MessageManager and MessageAdapter match and replace messages by
     * this id.
     */
    public long msgId;
    public String content;
    public boolean fromMe;
    public boolean autoReply;
    // the service closed this round of the conversation
    public boolean boutEnd;
    public long time;
    public int questionId;

    /**
     * Left out of JSON, so every message read back from storage or the server starts as TYPE_TEXT.
     */
    @JsonIgnore
    public int type = TYPE_TEXT;
    @JsonIgnore
    public List<AppQuestion> questions;
    @JsonIgnore
    public boolean optionsHidden;

    public static Message createAskMessage() {
        Message message = new Message();
        message.type = TYPE_ASK;
        return message;
    }

    public static Message createRobotMessage(String content, List<AppQuestion> questions) {
        Message message = new Message();
        message.type = TYPE_ROBOT;
        message.content = content;
        message.questions = questions;
        return message;
    }

    public long getMsgId() {
        return msgId;
    }

    public boolean isFromMe() {
        return fromMe;
    }

    public boolean isAutoReply() {
        return autoReply;
    }

    public boolean isBoutEnd() {
        return boutEnd;
    }

    /**
     * msgId, time and questionId are not compared; pullMessages uses this to decide whether a
     * stored copy must be replaced. A null content equals only a null content.
     */
    public boolean sameContent(Message other) {
        return fromMe == other.fromMe && autoReply == other.autoReply && boutEnd == other.boutEnd
                && (content == null ? other.content == null : content.equals(other.content));
    }
}
