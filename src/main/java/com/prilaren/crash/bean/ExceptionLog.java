/*
 * Holds one exception record: class name, message and stack frames, with a no-arg constructor for
 * Jackson. equalsObj decides whether two records are the same error, and getStackTraceContent
 * renders message and frames as text.
 */
package com.prilaren.crash.bean;

import com.fasterxml.jackson.annotation.JsonIgnore;

public class ExceptionLog {

    public String exceptionClass;

    public String message;

    public StackTraceElement[] stackTracks;

    public ExceptionLog() {
    }

    public ExceptionLog(String exceptionClass, String message, StackTraceElement[] stackTracks) {
        this.exceptionClass = exceptionClass;
        this.message = message;
        this.stackTracks = stackTracks;
    }

    /**
     * @return  异常类名、异常信息、调用栈深度相同，则改异常与该 Exception 对象一致
     */
    @JsonIgnore
    public boolean equalsObj(ExceptionLog obj) {
        // name
        if (exceptionClass == null ? obj.exceptionClass != null : !exceptionClass.equals(obj.exceptionClass)) {
            return false;
        }

        // msg
        if (message == null ? obj.message != null : !message.equals(obj.message)) {
            // Beyond the class name and message, the frames must match in both count and each
            // element.
            return false;
        }

        // stack tracks
        if (stackTracks == null || obj.stackTracks == null) {
            // When either array is null, the records match only if both are null.
            return stackTracks == obj.stackTracks;
        }
        if (stackTracks.length != obj.stackTracks.length) {
            return false;
        }
        for (int i = 0; i < stackTracks.length; i++) {
            if (!stackTracks[i].equals(obj.stackTracks[i])) {
                return false;
            }
        }

        return true;
    }

    /**
     * Keeps Jackson from writing this getter out as an extra stackTraceContent property.
     */
    @JsonIgnore
    public String getStackTraceContent() {
        // With no frames the result is "", even if a message is set.
        if (stackTracks == null) {
            return "";
        }

        // The message comes first, then a blank line; a null message is written as the text null.
        // Example: message "boom" with one frame gives "boom\n\n\tat <frame>\n".
        String res = "";

        // msg
        res += message + "\n\n";

        // stack tracks
        for (StackTraceElement ele : stackTracks) {
            res += "\tat " + ele + "\n";
        }

        return res;
    }

}
