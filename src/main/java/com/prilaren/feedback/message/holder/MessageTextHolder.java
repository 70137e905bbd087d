/*
 * A chat row that shows only a message's text. The view is looked up once in the constructor, and
 * bind just sets the content on each reuse.
 */
package com.prilaren.feedback.message.holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prilaren.feedback.message.Message;
import com.prilaren.resource.IdRes;

/**
 * A text bubble, the user's on the right or the service's on the left.
 */
public class MessageTextHolder extends RecyclerView.ViewHolder {

    private final TextView contentText;

    public MessageTextHolder(View itemView) {
        super(itemView);
        contentText = itemView.findViewById(IdRes.chat_item_content_text);
    }

    public void bind(Message message) {
        contentText.setText(message.content);
    }
}
