/*
 * Hooks into Robolectric's per-test lifecycle. Only beforeTest does any work; the other two hooks
 * exist because the interface requires them and are left empty.
 */
package prilaren.com.pack;

import org.robolectric.TestLifecycleApplication;

import java.lang.reflect.Method;

import butterknife.internal.Debounce;

/**
 * Robolectric starts this test version of the application (Test + the manifest's name): before
 * each test it turns ButterKnife's click debounce back on, which Robolectric leaves off when the
 * main-looper post that re-enables it is dropped at the end of the previous test.
 */
public class TestMyApplication extends MyApplication implements TestLifecycleApplication {
    @Override
    public void beforeTest(Method method) {
        // Runs before every test, so that test's first click is never swallowed by a debounce left
        // over from the previous test.
        Debounce.reset();
    }

    @Override
    public void prepareTest(Object test) {
    }

    @Override
    public void afterTest(Method method) {
    }
}
