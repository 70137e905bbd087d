/*
 * Singleton that owns the stored conversation, both in memory and in feedback_messages.json.
 * prepare loads the file, and loadMessages hands out pages of it. pullMessages merges the server's
 * list, saves it, reports additions and changes, and advances the read time. The robot step works
 * in order: needRobotAsk decides whether it is needed, startRobotAsk fetches the questions and
 * shows them or skips, and selectQuestion sends the chosen question. Every send merges the
 * returned messages and saves them. Locking on the instance guards the list and questionSelected;
 * each callback copies listener into a local first, because release may clear it from another
 * thread.
 */
package com.prilaren.feedback.message;

import android.os.Handler;
import android.os.Looper;

import com.fasterxml.jackson.core.type.TypeReference;
import com.prilaren.feedback.http.HttpError;
import com.prilaren.feedback.http.HttpManager;
import com.prilaren.feedback.http.response.AppQuestion;
import com.prilaren.feedback.message.callback.ResultCallback;
import com.prilaren.resource.StringRes2;
import com.prilaren.utils.AppContextHolder;
import com.prilaren.utils.JsonUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the conversation with the feedback server: the stored messages (feedback_messages.json),
 * pulling new ones, sending the user's messages, the robot's question list and the resolved marks.
 * Listener calls may come on worker threads, except onMessagesLoaded, which is posted to the main
 * thread.
 */
public class MessageManager {

    /**
     * For example, with 45 stored messages, page 0 returns indices 25 to 44.
     */
    private static final int PAGE_SIZE = 20;

    /**
     * deliverLoaded posts through this handler, which is why onMessagesLoaded always runs on the
     * main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    // the stored conversation, oldest first
    private final List<Message> messages = new ArrayList<>();
    private MessageListener listener;
    /**
     * Set once the robot step is over, either by a successful question send or by a skip;
     * needRobotAsk reads it, and prepare resets it.
     */
    private boolean questionSelected;
    /**
     * Remembered so that later typed messages carry its id; it is set before the send and cleared
     * again if that send fails.
     */
    private AppQuestion selectedQuestion;

    private MessageManager() {
    }

    public static MessageManager getInstance() {
        return Holder.INSTANCE;
    }

    public void setMessageListener(MessageListener listener) {
        this.listener = listener;
    }

    /**
     * Resets the robot state and reloads the list from disk; until it runs, loadMessages and
     * needRobotAsk see whatever the list holds.
     */
    public synchronized void prepare() {
        questionSelected = false;
        selectedQuestion = null;
        messages.clear();
        messages.addAll(readMessages());
    }

    public void release() {
        // Only the listener is dropped; the list and the flags stay until the next prepare.
        listener = null;
    }

    //---------------------------------------- local messages

    private File messageFile() {
        // Needs AppContextHolder.appContext to be set before any read or save.
        return new File(AppContextHolder.appContext.getFilesDir(), "feedback_messages.json");
    }

    private List<Message> readMessages() {
        File file = messageFile();
        if (!file.exists()) {
            return new ArrayList<>();
        }
        try (FileInputStream in = new FileInputStream(file)) {
            // The buffer is sized from the file length. The loop runs because a single read may
            // return fewer bytes, and it stops early at end of file, so only the bytes actually
            // read are decoded.
            byte[] data = new byte[(int) file.length()];
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) break;
                read += n;
            }
            List<Message> list = JsonUtil.readValue(new String(data, 0, read, StandardCharsets.UTF_8),
                    new TypeReference<ArrayList<Message>>() {});
            // A null result becomes an empty list, so callers never get null.
            return list != null ? list : new ArrayList<Message>();
        } catch (IOException e) {
            // A read failure also gives an empty list, so an unreadable file looks like no
            // history.
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    /**
     * Synchronized, so the list cannot change while it is serialized; the whole file is rewritten
     * every time, and FileOutputStream truncates the old content first.
     */
    private synchronized void saveMessages() {
        try (FileOutputStream out = new FileOutputStream(messageFile())) {
            out.write(JsonUtil.writeValueAsString(messages).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private int indexOf(long msgId) {
        for (int i = 0; i < messages.size(); i++) {
            if (messages.get(i).msgId == msgId) {
                return i;
            }
        }
        return -1;
    }

    // page 0 is the newest page; any other value gives the page before that message time
    public void loadMessages(long page) {
        List<Message> result;
        synchronized (this) {
            int end = messages.size();
            if (page != 0) {
                end = 0;
                // page is a message time, and end stops at the first message whose time is not
                // below it. For example, times [10, 20, 30, 40] with page 30 give end 2 and the
                // page [10, 20]. This relies on the list being in time order.
                while (end < messages.size() && messages.get(end).time < page) {
                    end++;
                }
            }
            // Copies the sublist, so the listener gets a snapshot rather than a live view of the
            // shared list.
            result = new ArrayList<>(messages.subList(Math.max(0, end - PAGE_SIZE), end));
        }
        MessageListener l = listener;
        if (l != null) {
            l.onMessagesPage(page, result);
        }
    }

    //---------------------------------------- marks

    public boolean isMarked(long msgId) {
        // Uses contains, so a message marked unresolved still counts as marked; only a message
        // never marked reads false.
        return FeedbackManager.getInstance().getPrefs().contains("mark_" + msgId);
    }

    public void markResolved(long msgId) {
        // Marks go into FeedbackManager's preferences under "mark_" plus the msgId.
        FeedbackManager.getInstance().getPrefs().edit().putBoolean("mark_" + msgId, true).apply();
    }

    public void markUnresolved(long msgId) {
        FeedbackManager.getInstance().getPrefs().edit().putBoolean("mark_" + msgId, false).apply();
    }

    // the service's replies stored so far count as read
    public synchronized void markRead() {
        // Starts from the stored time, so the read time never moves back. For example, a stored
        // 100 with replies at 80 and 150 becomes 150.
        long last = FeedbackManager.getInstance().getLastReadTime();
        for (Message message : messages) {
            if (!message.fromMe && message.time > last) {
                last = message.time;
            }
        }
        FeedbackManager.getInstance().setLastReadTime(last);
    }

    //---------------------------------------- server

    public void pullMessages() {
        HttpManager.getInstance().request(FeedbackManager.getInstance().buildUrl("feedback/messages"), new HttpManager.HttpCallback() {
            @Override
            public void onError(HttpError e, String msg) {
                MessageListener l = listener;
                if (l != null) {
                    // A failed pull reports both the network failure and the idle state, so the
                    // listener can end its loading state.
                    l.onNetworkFailed();
                    l.onMessagesIdle();
                }
            }

            @Override
            public void onSuccess(String responseStr) {
                List<Message> pulled = JsonUtil.deserialize(responseStr, List.class, Message.class);
                if (pulled == null) {
                    // A body that cannot be read as a message list is treated as a response error.
                    onError(HttpError.RESPONSE, responseStr);
                    return;
                }
                List<Message> added = new ArrayList<>();
                List<Message> updated = new ArrayList<>();
                synchronized (MessageManager.this) {
                    for (Message message : pulled) {
                        // Messages are matched by msgId: new ones are appended, changed ones are
                        // replaced in place, and unchanged ones are skipped.
                        int index = indexOf(message.msgId);
                        if (index < 0) {
                            messages.add(message);
                            added.add(message);
                        } else if (!messages.get(index).sameContent(message)) {
                            messages.set(index, message);
                            updated.add(message);
                        }
                    }
                }
                // Saves even when nothing changed and even when no listener is set.
                saveMessages();
                MessageListener l = listener;
                // With no listener, markRead is skipped too, so the unread count is not reset.
                if (l == null) {
                    return;
                }
                for (Message message : added) {
                    l.onMessageAdded(message);
                }
                for (Message message : updated) {
                    l.onMessageUpdated(message);
                }
                // The read time moves forward only after a listener has been given the new
                // messages.
                markRead();
                l.onMessagesIdle();
            }
        });
    }

    // with no open conversation, the robot offers the app's questions first
    public synchronized boolean needRobotAsk() {
        // For example, an empty history or a last message with boutEnd set gives true, unless a
        // question has already been chosen or skipped.
        return !questionSelected && (messages.isEmpty() || messages.get(messages.size() - 1).isBoutEnd());
    }

    public void startRobotAsk() {
        HttpManager.getInstance().request(FeedbackManager.getInstance().buildUrl("feedback/questions"), new HttpManager.HttpCallback() {
            @Override
            public void onError(HttpError e, String msg) {
                MessageListener l = listener;
                if (l != null) {
                    l.onConnectError();
                }
                // After a connection error the robot step is skipped, so the user can still write.
                skipRobotAsk();
            }

            @Override
            public void onSuccess(String responseStr) {
                List<AppQuestion> questions = JsonUtil.deserialize(responseStr, List.class, AppQuestion.class);
                MessageListener l = listener;
                // An empty reply or a missing listener also skips, and questionSelected is set
                // either way.
                if (questions == null || questions.isEmpty() || l == null) {
                    skipRobotAsk();
                    return;
                }
                l.onLoadingEnd();
                String hello = AppContextHolder.appContext.getString(StringRes2.default_hello);
                // The robot message goes only to the listener; it is never added to the list, so
                // it is never saved.
                l.onMessageAdded(Message.createRobotMessage(hello, questions));
            }
        });
    }

    // without questions the user writes straight away
    private void skipRobotAsk() {
        synchronized (this) {
            questionSelected = true;
        }
        // Posts an empty list through onMessagesLoaded on the main thread.
        deliverLoaded(Collections.<Message>emptyList());
    }

    private void deliverLoaded(final List<Message> list) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                MessageListener l = listener;
                if (l != null) {
                    l.onMessagesLoaded(list);
                }
            }
        });
    }

    public void selectQuestion(final AppQuestion question, final ResultCallback callback) {
        selectedQuestion = question;
        send(question.question, question.id, new SendCallback() {
            @Override
            public void onSent(List<Message> sent) {
                synchronized (MessageManager.this) {
                    // Set only after a successful send, so a failed pick leaves needRobotAsk true.
                    questionSelected = true;
                }
                // The sent messages reach the listener through the main-thread onMessagesLoaded,
                // not through onMessageAdded.
                deliverLoaded(sent);
                if (callback != null) {
                    callback.onResult(true);
                }
            }

            @Override
            public void onFailed() {
                selectedQuestion = null;
                if (callback != null) {
                    callback.onResult(false);
                }
            }
        });
    }

    // a message the user typed, sent with the question picked earlier
    public void sendMessage(String content) {
        AppQuestion question = selectedQuestion;
        // Sends question id 0 when no question has been picked.
        send(content, question != null ? question.id : 0, addEach);
    }

    // the user's answer to "was it solved"
    public void sendReply(String content) {
        // Always sends question id 0.
        send(content, 0, addEach);
    }

    /**
     * Shared callback for typed messages and replies: each returned message goes to
     * onMessageAdded. A failure is reported only through the onNetworkFailed call in send.
     */
    private final SendCallback addEach = new SendCallback() {
        @Override
        public void onSent(List<Message> sent) {
            MessageListener l = listener;
            if (l == null) {
                return;
            }
            for (Message message : sent) {
                l.onMessageAdded(message);
            }
        }

        @Override
        public void onFailed() {
        }
    };

    private void send(String content, int questionId, final SendCallback callback) {
        Map<String, Object> body = new HashMap<>();
        body.put("content", content);
        // The body is, for example, {"content":"hi","questionId":3}.
        body.put("questionId", questionId);
        HttpManager.getInstance().post(FeedbackManager.getInstance().buildUrl("feedback/send"), JsonUtil.serialize(body), new HttpManager.HttpCallback() {
            @Override
            public void onError(HttpError e, String msg) {
                MessageListener l = listener;
                if (l != null) {
                    l.onNetworkFailed();
                }
                // callback is called without a null check; every caller in this class passes one.
                callback.onFailed();
            }

            @Override
            public void onSuccess(String responseStr) {
                List<Message> sent = JsonUtil.deserialize(responseStr, List.class, Message.class);
                if (sent == null) {
                    onError(HttpError.RESPONSE, responseStr);
                    return;
                }
                synchronized (MessageManager.this) {
                    for (Message message : sent) {
                        // Returned messages are only added when their msgId is new; unlike
                        // pullMessages, stored copies are never replaced here.
                        if (indexOf(message.msgId) < 0) {
                            messages.add(message);
                        }
                    }
                }
                saveMessages();
                // The callback gets the full returned list, including messages that were already
                // stored.
                callback.onSent(sent);
            }
        });
    }

    private interface SendCallback {
        void onSent(List<Message> sent);

        void onFailed();
    }

    public interface MessageListener {
        void onMessageAdded(Message message);

        void onMessageUpdated(Message message);

        void onMessagesLoaded(List<Message> newMessages);

        void onLoadingEnd();

        void onNetworkFailed();

        void onMessagesPage(long page, List<Message> messages);

        void onMessagesIdle();

        void onConnectError();

        void onError();
    }

    private static class Holder {
        private static final MessageManager INSTANCE = new MessageManager();
    }
}
