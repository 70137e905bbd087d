/*
 * A plain holder whose items list may be null; InteractiveListPanel checks for that.
 */
package prilaren.com.pack.interactive;

import java.util.List;

/**
 * A category of interactive tutorials (cfg_interactivetutorial_categories.json).
 */
public class InteractiveGroup {
    public List<Interactive> items;
}
