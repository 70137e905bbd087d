/*
 * A chat row with yes and no buttons. A tap on yes reports true and a tap on no reports false, to
 * a listener fixed when the holder is built. The holder has no bind step, so every row it is
 * reused for reports to that same listener.
 */
package com.prilaren.feedback.message.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.prilaren.resource.IdRes;

/**
 * Asks whether the service's last answer solved the problem, with yes and no.
 */
public class MessageAskHolder extends RecyclerView.ViewHolder {

    public MessageAskHolder(View itemView, final AskClickListener listener) {
        super(itemView);
        // With a null listener both buttons stay clickable but do nothing.
        itemView.findViewById(IdRes.tv_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(true);
                }
            }
        });
        itemView.findViewById(IdRes.tv_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(false);
                }
            }
        });
    }

    public interface AskClickListener {
        void onClick(boolean resolved);
    }
}
