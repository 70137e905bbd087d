/*
 * Runs the feedback chat screen: a message list with pull-down loading of older pages, and an
 * input bar for text. onCreate wires views, adapter and input handling, then registers as
 * MessageManager's listener, prepares it, loads page 0 and, 200 ms later, pulls messages. Most
 * listener callbacks post view changes to the UI thread with runOnUiThread. Once loading is idle,
 * either the robot question flow starts or the input bar is shown. An ask row lets the user mark
 * the latest service reply resolved or not; onDestroy releases the manager.
 */
package com.prilaren.feedback;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.prilaren.feedback.util.KeyboardObserver;
import com.prilaren.feedback.http.response.AppQuestion;
import com.prilaren.feedback.message.Message;
import com.prilaren.feedback.message.MessageAdapter;
import com.prilaren.feedback.message.MessageManager;
import com.prilaren.feedback.message.OptionAdapter;
import com.prilaren.feedback.message.callback.ResultCallback;
import com.prilaren.feedback.message.holder.MessageAskHolder;
import com.prilaren.resource.IdRes;
import com.prilaren.resource.LayoutRes2;
import com.prilaren.resource.StringRes2;

import java.util.List;

public class FeedbackActivity extends Activity {

    private SwipeRefreshLayout swipeLayout;
    private RecyclerView recyclerView;
    private EditText inputView;
    private View sendButton;
    private View addMediaButton;
    private RelativeLayout inputBar;

    private MessageAdapter adapter;

    // inserts an ask message after the last unresolved service message
    private List<Message> ensureAskMessage(List<Message> messages) {
        if (messages == null) {
            return null;
        }

        // Only the last qualifying service message counts, and a bout-end one cancels any earlier
        // pick. Example: [service, mine, service not bout end] gives askIndex 2, so the ask goes
        // at 3; if that last one were bout end, no ask is added.
        int askIndex = -1;
        for (int i = 0; i < messages.size(); i++) {
            final Message msg = messages.get(i);
            if (!msg.isAutoReply() && !msg.isFromMe() && !MessageManager.getInstance().isMarked(msg.getMsgId())) {
                // 机器人/自己/不处理 的消息，即需要用户服务的消息
                if (msg.isBoutEnd()) {
                    askIndex = -1;
                } else {
                    askIndex = i;
                }
            }
        }

        if (askIndex != -1) {
            Message ask = Message.createAskMessage();
            // Mutates the given list, so it must accept add; the same list is returned.
            messages.add(askIndex + 1, ask);
        }

        return messages;
    }

    private void initViews() {
        swipeLayout = findViewById(IdRes.swipe_layout);
        recyclerView = findViewById(IdRes.recycler_view);
        inputView = findViewById(IdRes.text_input_view);
        sendButton = findViewById(IdRes.btn_send_msg);
        addMediaButton = findViewById(IdRes.btn_add_media);
        inputBar = findViewById(IdRes.input_bar);
    }

    private void hideKeyboard(View contentView) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Any view's window token is enough to close the soft keyboard for that window.
        imm.hideSoftInputFromWindow(contentView.getWindowToken(), 0);
    }

    private void initInputWatcher() {
        // Both branches of each ternary below give the same value, so the send button stays
        // visible and the media button hidden whatever the text length.
        sendButton.setVisibility(View.VISIBLE);
        addMediaButton.setVisibility(View.INVISIBLE);

        inputView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                sendButton.setVisibility(inputView.getText().length() > 0 ? View.VISIBLE : View.VISIBLE);
                addMediaButton.setVisibility(inputView.getText().length() > 0 ? View.INVISIBLE : View.INVISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void initRecycler() {
        adapter = new MessageAdapter();
        recyclerView.setAdapter(adapter);

        // Four opaque ARGB colours cycled by the refresh spinner.
        swipeLayout.setColorSchemeColors(0xffff0000, 0xff00ff00, 0xff0000ff, 0xffffff00);
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Asks for messages older than the first one shown; the page arrives in
                // onMessagesPage, which also stops the spinner.
                MessageManager.getInstance().loadMessages(adapter.getFirstMessageTime());
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false lets the touch still reach the list, so scrolling works while
                // the keyboard closes.
                hideKeyboard(v);
                return false;
            }
        });

        new KeyboardObserver(getWindow().getDecorView(), new KeyboardObserver.KeyboardListener() {
            @Override
            public void onKeyboardShow(int rootBottomOffset) {
                // Skips the scroll on an empty list, which has no last position.
                if (adapter.getMessageCount() > 0) {
                    recyclerView.scrollToPosition(adapter.getLastPosition());
                }
            }

            @Override
            public void onKeyboardHide() {
            }
        });

        adapter.setOptionListener(new OptionAdapter.OptionListener() {
            @Override
            public void onOptionClick(final AppQuestion question) {
                // Options are hidden at once; on failure the question is restored and the input
                // bar shown, on the UI thread.
                adapter.hideOptions();
                MessageManager.getInstance().selectQuestion(question, new ResultCallback() {
                    @Override
                    public void onResult(boolean success) {
                        if (!success) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    adapter.restoreQuestion(question);
                                    inputBar.setVisibility(View.VISIBLE);
                                }
                            });
                        }
                    }
                });
            }
        });

        adapter.setAskClickListener(new MessageAskHolder.AskClickListener() {
            @Override
            public void onClick(boolean resolved) {
                // The message the ask row refers to; with none there is nothing to mark.
                Message lastMessage = adapter.getAskedMessage();
                if (lastMessage == null) {
                    return;
                }

                if (resolved) {
                    // The mark is kept by message id, the same mark ensureAskMessage checks with
                    // isMarked, so later loads add no ask for this message.
                    MessageManager.getInstance().markResolved(lastMessage.getMsgId());
                    MessageManager.getInstance().sendReply(getString(StringRes2.feedback_resolved));

                } else {
                    MessageManager.getInstance().markUnresolved(lastMessage.getMsgId());
                    MessageManager.getInstance().sendReply(getString(StringRes2.feedback_unresolve));
                }

                // The ask row is removed after the reply is sent, whichever answer was given.
                adapter.removeAskMessage();
            }
        });

    }

    private void initMessages() {
        // Registered before prepare, loadMessages and pullMessages are called below.
        MessageManager.getInstance().setMessageListener(new MessageManager.MessageListener() {
            @Override
            public void onMessageAdded(final Message message) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter.addMessage(message);
                        recyclerView.scrollToPosition(adapter.getLastPosition());
                    }
                });
            }

            @Override
            public void onMessageUpdated(final Message message) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter.addMessage(message);
                        recyclerView.scrollToPosition(adapter.getLastPosition());
                        // Unlike onMessageAdded, an update also marks messages read after showing
                        // it.
                        MessageManager.getInstance().markRead();
                    }
                });
            }

            @Override
            public void onMessagesLoaded(List<Message> newMessages) {
                adapter.addMessages(newMessages);
                // While a robot question is pending, the input bar stays as is and no scroll
                // happens here.
                if (!MessageManager.getInstance().needRobotAsk()) {
                    inputBar.setVisibility(View.VISIBLE);
                    recyclerView.scrollToPosition(adapter.getLastPosition());
                }
            }

            @Override
            public void onLoadingEnd() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The bar stays hidden until onMessagesIdle or onMessagesLoaded shows it
                        // again.
                        inputBar.setVisibility(View.GONE);
                    }
                });
            }

            @Override
            public void onNetworkFailed() {
                showNetworkError();
            }

            @Override
            public void onMessagesPage(final long page, final List<Message> messages) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Stopped first so the spinner ends even when the page is empty and the
                        // method returns early.
                        swipeLayout.setRefreshing(false);
                        if (messages == null || messages.size() == 0) {
                            return;
                        }
                        List<Message> constructMessages = ensureAskMessage(messages);
                        // Page 0 replaces the list; any other page is added as older messages.
                        if (page == 0) {
                            adapter.setMessages(constructMessages);
                        } else {
                            adapter.addOlderMessages(constructMessages);
                        }
                        // Scrolls only when more than one message is shown.
                        if (adapter.getMessageCount() > 1) {
                            recyclerView.scrollToPosition(adapter.getLastPosition());
                        }
                    }
                });
            }

            @Override
            public void onMessagesIdle() {
                // 所有数据初始化完成后判断是否需要走进机器人问询
                if (MessageManager.getInstance().needRobotAsk()) {
                    // The robot flow takes over the screen; the input bar is shown only on the
                    // other branch.
                    MessageManager.getInstance().startRobotAsk();
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            inputBar.setVisibility(View.VISIBLE);
                        }
                    });
                }
            }

            @Override
            public void onConnectError() {
                showNetworkError();
            }

            @Override
            public void onError() {
                showNetworkError();
            }
        });

        // Order matters: prepare, then load page 0, then a pull posted on inputBar, which runs on
        // the main thread 200 ms later.
        MessageManager.getInstance().prepare();

        MessageManager.getInstance().loadMessages(0);

        inputBar.postDelayed(new Runnable() {
            @Override
            public void run() {
                MessageManager.getInstance().pullMessages();
            }
        }, 200);
    }

    private void showNetworkError() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(FeedbackActivity.this, getString(StringRes2.network_error), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    //---------------------------------------- listeners

    public void onAddMediaClick(View view) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        // Request code 100 is what onActivityResult receives for this pick.
        startActivityForResult(intent, 100);
    }

    public void onBackClick(View view) {
        onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutRes2.activity_feedback);

        // Order matters: initViews fills the fields the others use, and initRecycler creates the
        // adapter that the callbacks in initMessages touch.
        initViews();
        initRecycler();
        initInputWatcher();
        initMessages();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with prepare in initMessages, ending the manager's work when the screen goes away.
        MessageManager.getInstance().release();
    }

    public void onSendBtnClick(View view) {
        // Input is cleared even when blank; e.g. "  " trims to "", so nothing is sent and the
        // keyboard stays open.
        String newMessage = inputView.getText().toString().trim();
        inputView.setText("");
        if (newMessage.length() <= 0) {
            return;
        }

        MessageManager.getInstance().sendMessage(newMessage);

        // Reached only after a non-empty message was handed to MessageManager.
        hideKeyboard(view);
    }
}
