package butterknife.internal;

/**
 * Test helper: ButterKnife's click debounce turns itself back on through a main-looper post, which
 * Robolectric drops when a test ends; a test that clicks a bound view first clears it here.
 */
public final class Debounce {
    public static void reset() {
        DebouncingOnClickListener.enabled = true;
    }
}
