/*
 * Drives the feedback screen end to end against a local feedback server: each test points the
 * screen at the server through shared preferences, opens it the way the app does, works its views,
 * and then reads what the server received. The server is started before every test and stopped
 * after it, and open() keeps the latest ActivityController so tearDown can end whichever screen is
 * still alive. Background work is awaited with waitFor, which advances the paused main looper
 * while polling, so assertions do not race the network threads.
 */
package com.prilaren.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.prilaren.resource.IdRes;
import com.prilaren.resource.StringRes2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import standin.feedback.FeedbackServer;

@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    /**
     * A new server for each test instance; its list of received messages, in arrival order, is
     * what the tests assert on.
     */
    private final FeedbackServer server = new FeedbackServer();
    /**
     * Holds only the most recently opened screen; tests that reopen the screen destroy the earlier
     * one themselves first.
     */
    private ActivityController<FeedbackActivity> controller;

    @Before
    public void setUp() throws Exception {
        server.start();
        // commit() writes synchronously, so the URL is stored before any test opens the screen.
        RuntimeEnvironment.getApplication().getSharedPreferences("feedback_config", Context.MODE_PRIVATE)
                .edit().putString("server_url", server.getUrl()).commit();
    }

    @After
    public void tearDown() {
        // Null when a test ended before open() ran.
        if (controller != null) controller.pause().stop().destroy();
        server.stop();
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // Ten-second budget on the wall clock, since the awaited work runs on real threads.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.call() && System.currentTimeMillis() < end) {
            // Each round runs 50 ms of queued main-thread work, then sleeps 10 ms to give
            // background threads time to finish.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        // The condition is checked once more after the loop, so one that turns true on the last
        // round still passes, and a timeout fails the test here.
        assertTrue(condition.call());
    }

    // opened as the app opens it, through Feedback
    private FeedbackActivity open() {
        // openFeedback needs an activity to start the screen from; the host's recorded started
        // Intent carries whatever extras Feedback adds.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Feedback.getInstance().openFeedback(host);
        // Building from that Intent gives the screen the same extras it gets in the app.
        controller = Robolectric.buildActivity(FeedbackActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        return controller.get();
    }

    @Test
    public void answeredQuestionThenTypedMessageReachServer() throws Exception {
        // Question id 7 under the app name; the third argument comes back as the content of the
        // first message the screen sends.
        server.addQuestion("phototool", 7, "Saving fails", "Free some storage and try again.");
        FeedbackActivity activity = open();
        final RecyclerView list = activity.findViewById(IdRes.recycler_view);
        // Waits for one card in the conversation with one option inside it, the single question
        // just added.
        waitFor(() -> list.getChildCount() == 1
                && ((RecyclerView) list.getChildAt(0).findViewById(IdRes.rv_options)).getChildCount() == 1);

        ((RecyclerView) list.getChildAt(0).findViewById(IdRes.rv_options)).getChildAt(0).performClick();
        final View inputBar = activity.findViewById(IdRes.input_bar);
        // Picking the option shows the input bar and grows the conversation from one row to three.
        waitFor(() -> inputBar.getVisibility() == View.VISIBLE && list.getChildCount() == 3);

        ((EditText) activity.findViewById(IdRes.text_input_view)).setText("  It still fails  ");
        activity.findViewById(IdRes.btn_send_msg).performClick();
        // Two messages: picking the option sent the question's text, and the send button sent the
        // typed text.
        waitFor(() -> server.getReceived().size() == 2);

        List<ObjectNode> got = server.getReceived();
        assertEquals("Saving fails", got.get(0).get("content").asText());
        // Leading and trailing spaces are trimmed before sending.
        assertEquals("It still fails", got.get(1).get("content").asText());
        // The typed message is tied to the question picked before it, by both id and app name.
        assertEquals(7, got.get(1).get("questionId").asInt());
        assertEquals("phototool", got.get(1).get("app").asText());
    }

    @Test
    public void messageTypedAfterReturningIsShownAndKeepsTheQuestion() throws Exception {
        server.addQuestion("phototool", 7, "Saving fails", "Free some storage and try again.");
        FeedbackActivity activity = open();
        final RecyclerView list = activity.findViewById(IdRes.recycler_view);
        waitFor(() -> list.getChildCount() == 1
                && ((RecyclerView) list.getChildAt(0).findViewById(IdRes.rv_options)).getChildCount() == 1);
        ((RecyclerView) list.getChildAt(0).findViewById(IdRes.rv_options)).getChildAt(0).performClick();
        waitFor(() -> list.getChildCount() == 3);

        // Leaves and returns to the same screen instance, which must still remember the picked
        // question.
        controller.pause().stop().restart().start().resume();
        ((EditText) activity.findViewById(IdRes.text_input_view)).setText("It still fails");
        activity.findViewById(IdRes.btn_send_msg).performClick();
        // The fourth row shows the sent message on screen as well as on the server.
        waitFor(() -> server.getReceived().size() == 2 && list.getChildCount() == 4);
        assertEquals(7, server.getReceived().get(1).get("questionId").asInt());
    }

    @Test
    public void blankMessageIsNotSent() throws Exception {
        FeedbackActivity activity = open();
        final View inputBar = activity.findViewById(IdRes.input_bar);
        waitFor(() -> inputBar.getVisibility() == View.VISIBLE);
        EditText input = activity.findViewById(IdRes.text_input_view);

        // Whitespace only: the field is cleared and nothing is sent.
        input.setText("   ");
        activity.findViewById(IdRes.btn_send_msg).performClick();
        assertEquals("", input.getText().toString());
        input.setText("hello");
        activity.findViewById(IdRes.btn_send_msg).performClick();
        // Waits by content, because a count alone could not tell the real message from a blank
        // one.
        waitFor(() -> server.getReceived().stream().anyMatch(m -> m.get("content").asText().equals("hello")));

        // Exactly one message shows that the blank send made no request.
        assertEquals(1, server.getReceived().size());
    }

    @Test
    public void serviceReplyIsAskedAboutAndAnswerIsSent() throws Exception {
        FeedbackActivity activity = open();
        final View inputBar = activity.findViewById(IdRes.input_bar);
        waitFor(() -> inputBar.getVisibility() == View.VISIBLE);
        ((EditText) activity.findViewById(IdRes.text_input_view)).setText("Crops are blurry");
        activity.findViewById(IdRes.btn_send_msg).performClick();
        waitFor(() -> server.getReceived().size() == 1);
        // The reply is added only after the first message arrived and before the screen is closed,
        // so only later openings can see it.
        server.addReply("phototool", "Update to the new version", false);
        controller.pause().stop().destroy();

        // the reply is pulled and stored on this opening, and asked about on the next
        final RecyclerView first = open().findViewById(IdRes.recycler_view);
        // Second opening: the sent message and the reply.
        waitFor(() -> first.getChildCount() == 2);
        controller.pause().stop().destroy();
        final RecyclerView list = open().findViewById(IdRes.recycler_view);
        // Third opening: a third row carrying a yes control.
        waitFor(() -> list.getChildCount() == 3 && list.getChildAt(2).findViewById(IdRes.tv_yes) != null);

        list.getChildAt(2).findViewById(IdRes.tv_yes).performClick();
        waitFor(() -> server.getReceived().size() == 2);

        // Answering yes sends the feedback_resolved string as the message content.
        assertEquals(controller.get().getString(StringRes2.feedback_resolved),
                server.getReceived().get(1).get("content").asText());
        // The three rows remain, but the yes control is gone once it has been answered.
        waitFor(() -> list.getChildCount() == 3 && list.getChildAt(2).findViewById(IdRes.tv_yes) == null);
    }

    @Test
    public void unreachableServerIsReportedAndTypingStaysOpen() throws Exception {
        // Stopped before the screen opens, so its requests cannot reach the server.
        server.stop();
        FeedbackActivity activity = open();
        final View inputBar = activity.findViewById(IdRes.input_bar);
        waitFor(() -> inputBar.getVisibility() == View.VISIBLE);

        // The failure is shown by a toast while the input bar still appears.
        assertEquals(activity.getString(StringRes2.network_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unreadRepliesAreCountedUntilTheScreenShowsThem() throws Exception {
        FeedbackActivity activity = open();
        final View inputBar = activity.findViewById(IdRes.input_bar);
        waitFor(() -> inputBar.getVisibility() == View.VISIBLE);
        ((EditText) activity.findViewById(IdRes.text_input_view)).setText("Where are my drafts?");
        activity.findViewById(IdRes.btn_send_msg).performClick();
        waitFor(() -> server.getReceived().size() == 1);
        controller.pause().stop().destroy();
        server.addReply("phototool", "In the projects list", false);

        // -1 marks that the callback has not run yet; the AtomicInteger gives the lambda a value
        // it can write and the test thread can read.
        final AtomicInteger unread = new AtomicInteger(-1);
        Feedback.getInstance().setCallback(unread::set);
        // The count reaches 1 while no screen is open.
        waitFor(() -> unread.get() == 1);

        final RecyclerView list = open().findViewById(IdRes.recycler_view);
        waitFor(() -> list.getChildCount() == 2);
        // Reset and registered again, so only a call made after the screen showed the reply can
        // end the next wait.
        unread.set(-1);
        Feedback.getInstance().setCallback(unread::set);
        waitFor(() -> unread.get() == 0);
    }
}
