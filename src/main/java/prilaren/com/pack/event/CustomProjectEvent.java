package prilaren.com.pack.event;

/**
 * Asks the home screen to show its projects page.
 */
public class CustomProjectEvent {
}
