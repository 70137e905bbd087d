/*
 * A plain record of an event name, its version and a recording time.
 */
package com.prilaren.googleanalysis.debug.bean;

public class EventRecord {
    public String version;
    public String event;
    public long recordTime;
}
