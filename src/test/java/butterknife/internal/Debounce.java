/*
 * A single switch that turns ButterKnife's click debounce back on for Robolectric tests.
 */
package butterknife.internal;

/**
 * Test helper: ButterKnife's click debounce turns itself back on through a main-looper post, which
 * Robolectric drops when a test ends; TestMyApplication clears it before each test, and a test
 * that clicks twice without running the main looper clears it between the clicks.
 */
public final class Debounce {
    public static void reset() {
        // Writes the listener's static flag directly, since this class shares the listener's
        // package.
        DebouncingOnClickListener.enabled = true;
    }
}
