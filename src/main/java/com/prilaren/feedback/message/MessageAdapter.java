/*
 * RecyclerView adapter over its own copy of the messages. It picks one of four layouts per item:
 * ask, robot, right for the user's text and left for the rest, and it binds the text and robot
 * holders. The mutation methods keep the list and the notify calls in step: setMessages replaces
 * everything, addOlderMessages puts a page in front, and addMessage appends or replaces by msgId.
 * hideOptions and restoreQuestion act on the last robot item. getAskedMessage and removeAskMessage
 * act on the first ask item.
 */
package com.prilaren.feedback.message;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prilaren.feedback.http.response.AppQuestion;
import com.prilaren.feedback.message.holder.MessageAskHolder;
import com.prilaren.feedback.message.holder.MessageRobotHolder;
import com.prilaren.feedback.message.holder.MessageTextHolder;
import com.prilaren.resource.LayoutRes2;

import java.util.ArrayList;
import java.util.List;

/**
 * The chat list: the user's messages on the right, the service's on the left, the "was it solved"
 * ask and the robot's question list.
 */
public class MessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int VIEW_LEFT = 0;
    private static final int VIEW_RIGHT = 1;
    private static final int VIEW_ASK = 2;
    private static final int VIEW_ROBOT = 3;

    private final List<Message> messages = new ArrayList<>();
    /**
     * Handed to robot holders when they are created, so setting it after the holders exist does
     * not reach them; askClickListener works the same way.
     */
    private OptionAdapter.OptionListener optionListener;
    private MessageAskHolder.AskClickListener askClickListener;

    public void setOptionListener(OptionAdapter.OptionListener optionListener) {
        this.optionListener = optionListener;
    }

    public void setAskClickListener(MessageAskHolder.AskClickListener askClickListener) {
        this.askClickListener = askClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        Message message = messages.get(position);
        // Ask and robot items are checked before fromMe, because the local items keep the default
        // fromMe false and would otherwise get the left layout.
        if (message.type == Message.TYPE_ASK) {
            return VIEW_ASK;
        }
        if (message.type == Message.TYPE_ROBOT) {
            return VIEW_ROBOT;
        }
        return message.isFromMe() ? VIEW_RIGHT : VIEW_LEFT;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case VIEW_ASK:
                return new MessageAskHolder(inflater.inflate(LayoutRes2.item_chat_ask, parent, false), askClickListener);
            case VIEW_ROBOT:
                return new MessageRobotHolder(inflater.inflate(LayoutRes2.item_chat_robot, parent, false), optionListener);
            case VIEW_RIGHT:
                return new MessageTextHolder(inflater.inflate(LayoutRes2.item_chat_right, parent, false));
            default:
                return new MessageTextHolder(inflater.inflate(LayoutRes2.item_chat_left, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Ask holders are not bound here; no message data reaches them after creation.
        if (holder instanceof MessageTextHolder) {
            ((MessageTextHolder) holder).bind(messages.get(position));
        } else if (holder instanceof MessageRobotHolder) {
            ((MessageRobotHolder) holder).bind(messages.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    public int getMessageCount() {
        return messages.size();
    }

    public int getLastPosition() {
        // Returns -1 when the list is empty, so callers that scroll to it must check first.
        return messages.size() - 1;
    }

    // time of the oldest stored message shown, 0 when none
    public long getFirstMessageTime() {
        // Local ask and robot items are skipped, so it returns the time of the first text message
        // in list order. For example, [robot, text at 50, text at 80] gives 50.
        for (Message message : messages) {
            if (message.type == Message.TYPE_TEXT) {
                return message.time;
            }
        }
        return 0;
    }

    public void setMessages(List<Message> list) {
        messages.clear();
        // Copies the items, so later changes to the caller's list do not affect the adapter.
        messages.addAll(list);
        notifyDataSetChanged();
    }

    public void addOlderMessages(List<Message> list) {
        messages.addAll(0, list);
        // Inserting the range at 0 shifts the existing rows down without rebinding them all; an
        // empty list notifies nothing.
        notifyItemRangeInserted(0, list.size());
    }

    public void addMessages(List<Message> list) {
        for (Message message : list) {
            addMessage(message);
        }
    }

    // a stored message already shown is replaced in place
    public void addMessage(Message message) {
        // Only text items are matched by msgId, so ask and robot items are always appended. For
        // example, an incoming message with msgId 7 that is already shown at index 3 replaces
        // index 3.
        if (message.type == Message.TYPE_TEXT) {
            for (int i = 0; i < messages.size(); i++) {
                Message shown = messages.get(i);
                if (shown.type == Message.TYPE_TEXT && shown.msgId == message.msgId) {
                    messages.set(i, message);
                    notifyItemChanged(i);
                    return;
                }
            }
        }
        messages.add(message);
        notifyItemInserted(messages.size() - 1);
    }

    private int lastRobotIndex() {
        // Searches from the end, so only the newest robot item is changed; earlier ones keep their
        // state.
        for (int i = messages.size() - 1; i >= 0; i--) {
            if (messages.get(i).type == Message.TYPE_ROBOT) {
                return i;
            }
        }
        return -1;
    }

    public void hideOptions() {
        int index = lastRobotIndex();
        if (index >= 0) {
            messages.get(index).optionsHidden = true;
            notifyItemChanged(index);
        }
    }

    // shows the question list again, the given question among it
    public void restoreQuestion(AppQuestion question) {
        int index = lastRobotIndex();
        if (index < 0) {
            return;
        }
        Message robot = messages.get(index);
        // AppQuestion does not override equals, so contains compares identity and only the same
        // instance is kept from being added twice. When questions is null, nothing is added, but
        // the options are still shown again.
        if (robot.questions != null && !robot.questions.contains(question)) {
            robot.questions.add(question);
        }
        robot.optionsHidden = false;
        notifyItemChanged(index);
    }

    private int askIndex() {
        // Searches from the start, so both methods act on the first ask item only.
        for (int i = 0; i < messages.size(); i++) {
            if (messages.get(i).type == Message.TYPE_ASK) {
                return i;
            }
        }
        return -1;
    }

    // the message the ask follows
    public Message getAskedMessage() {
        int index = askIndex();
        // Returns null when there is no ask item or when it sits at position 0 with nothing before
        // it.
        return index > 0 ? messages.get(index - 1) : null;
    }

    public void removeAskMessage() {
        int index = askIndex();
        if (index >= 0) {
            messages.remove(index);
            notifyItemRemoved(index);
        }
    }
}
