/*
 * A chat row holding text plus its own nested vertical list of options. The holder creates its
 * adapter and layout once. Each bind replaces the text and the questions, and hides or shows the
 * option list.
 */
package com.prilaren.feedback.message.holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prilaren.feedback.message.Message;
import com.prilaren.feedback.message.OptionAdapter;
import com.prilaren.resource.IdRes;

/**
 * The robot's greeting with the list of questions to pick from.
 */
public class MessageRobotHolder extends RecyclerView.ViewHolder {

    private final TextView contentText;
    private final RecyclerView optionsView;
    private final OptionAdapter optionAdapter;

    public MessageRobotHolder(View itemView, OptionAdapter.OptionListener listener) {
        super(itemView);
        contentText = itemView.findViewById(IdRes.chat_item_content_text);
        optionsView = itemView.findViewById(IdRes.rv_options);
        // Each holder owns one adapter for its whole life. When the row is recycled, bind swaps
        // the questions in this adapter instead of creating a new one.
        optionAdapter = new OptionAdapter();
        optionAdapter.setOptionListener(listener);
        optionsView.setLayoutManager(new LinearLayoutManager(itemView.getContext(), RecyclerView.VERTICAL, false));
        optionsView.setAdapter(optionAdapter);
    }

    public void bind(Message message) {
        contentText.setText(message.content);
        optionAdapter.setQuestions(message.questions);
        // GONE also removes the list's space, so a row with hidden options shrinks to its text.
        optionsView.setVisibility(message.optionsHidden ? View.GONE : View.VISIBLE);
    }
}
