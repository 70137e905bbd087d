/*
 * Carries nothing but an int code telling a listener which event it is.
 */
package prilaren.com.pack.event;

/**
 * EventBus event told apart by its code (1000 purchase state, 1001 configs loaded, ...).
 */
public class BaseEvent {
    private int eventType;

    public BaseEvent(int eventType) {
        this.eventType = eventType;
    }

    public int getEventType() {
        return eventType;
    }
}
