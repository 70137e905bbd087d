/*
 * Shows a list of questions as tappable rows. setQuestions swaps in the whole list and redraws
 * every row. Each row shows a question's text, and a tap hands that question to the listener that
 * is set at the time of the tap.
 */
package com.prilaren.feedback.message;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prilaren.feedback.http.response.AppQuestion;
import com.prilaren.resource.IdRes;
import com.prilaren.resource.LayoutRes2;

import java.util.List;

/**
 * The robot's question list; tapping a question hands it to the OptionListener.
 */
public class OptionAdapter extends RecyclerView.Adapter<OptionAdapter.OptionHolder> {

    private List<AppQuestion> questions;
    private OptionListener listener;

    public void setQuestions(List<AppQuestion> questions) {
        // The list is held by reference, not copied. notifyDataSetChanged makes every visible row
        // rebind from it.
        this.questions = questions;
        notifyDataSetChanged();
    }

    public void setOptionListener(OptionListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public OptionHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutRes2.item_chat_option, parent, false);
        return new OptionHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull OptionHolder holder, int position) {
        holder.bind(questions.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so onBindViewHolder never indexes a null list.
        return questions != null ? questions.size() : 0;
    }

    public interface OptionListener {
        void onOptionClick(AppQuestion question);
    }

    class OptionHolder extends RecyclerView.ViewHolder {
        private final TextView textView;

        OptionHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(IdRes.tv_content);
        }

        void bind(final AppQuestion question) {
            textView.setText(question.question);
            // The click listener is set again on every bind, so a recycled row reports the
            // question it now shows and not an earlier one.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read when the tap happens, so one set after the rows were
                    // bound still gets the click, and a null listener makes taps do nothing.
                    if (listener != null) {
                        listener.onOptionClick(question);
                    }
                }
            });
        }
    }
}
