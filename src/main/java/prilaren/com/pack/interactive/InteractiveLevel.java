/*
 * Two public ints; InteractiveListPanel looks levels up by lvl and compares their exp thresholds.
 */
package prilaren.com.pack.interactive;

/**
 * A tutorial level (cfg_interactivetutorial_level.json): reached from exp experience points on.
 */
public class InteractiveLevel {
    public int lvl;
    public int exp;
}
