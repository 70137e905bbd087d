/*
 * Checks the shared RetouchHistory instance. Pushing two more alter steps than maxSteps shows the
 * oldest steps are dropped. Mixed steps show that undo and redo reach the listener for each step's
 * kind. A new step empties the redo stack. Both stacks live on the singleton across tests, so
 * tearDown empties them after each run.
 */
package prilaren.com.pack.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import prilaren.com.pack.edit.cutout.record.ActionRecord;

/** The retouch screen's history: bounded, routed to the tool that made each step. */
@RunWith(RobolectricTestRunner.class)
public class RetouchHistoryTest {
    /**
     * The singleton, not a fresh object, so listeners and stacks set here stay on it after the
     * test.
     */
    private final RetouchHistory history = RetouchHistory.instance;

    @After
    public void tearDown() {
        // Without clearing, steps from this test would fill the next test's stacks and upset its
        // size assertions.
        history.undoStack.clear();
        history.redoStack.clear();
    }

    /**
     * Each listener logs its name, the direction and the step's type, so the log shows which tool
     * each step was routed to.
     */
    private static RetouchHistory.StepListener recorder(List<String> log, String name) {
        return new RetouchHistory.StepListener() {
            @Override
            public void undo(ActionRecord step) {
                log.add(name + " undo " + step.type);
            }

            @Override
            public void redo(ActionRecord step) {
                log.add(name + " redo " + step.type);
            }
        };
    }

    @Test
    public void stepsGoBackToTheirToolAndTheOldestFallsOff() {
        List<String> log = new ArrayList<>();
        history.eraseListener = recorder(log, "erase");
        history.brushListener = recorder(log, "brush");
        history.alterListener = recorder(log, "alter");
        history.goListener = recorder(log, "go");

        // There are maxSteps + 2 pushes with i from 0, so the steps from i = 0 and i = 1 drop off
        // and index 0 holds the step from alter(2, 3).
        for (int i = 0; i < history.maxSteps + 2; i++) {
            history.alter(i, i + 1);
        }
        assertEquals(history.maxSteps, history.undoStack.size());
        assertEquals(2, history.undoStack.get(0).offsetY);

        // Undo pops the go step first and then the quickRepair step. The log expects them at
        // eraseListener with type 6 and at alterListener with type 4.
        history.quickRepair(40, 41);
        history.go(41, 42, null, null, -1, -1);
        history.undo();
        history.undo();
        assertEquals(2, history.redoStack.size());
        // This replays only the most recently undone step, the quickRepair one, leaving the go
        // step on the redo stack.
        history.redo();
        assertEquals(List.of("erase undo 6", "alter undo 4", "alter redo 4"), log);

        // a new step ends the redo branch
        history.alter(50, 51);
        assertTrue(history.redoStack.isEmpty());
        // A step recorded by alter carries type 3.
        assertEquals(3, history.undoStack.peek().type);
    }
}
