/*
 * Feeds a RecyclerView with strings that are either live search suggestions or, when none are
 * given, the stored history. setSuggestions and setHistory share the suggestions list and the
 * showingHistory flag. Each row reads both of these when it is bound, so history rows show a
 * delete button and suggestion rows hide it. A tap on a row, or on its delete button, passes that
 * row's string to the registered listener.
 */
package prilaren.com.pack.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cerdillac.phototool.R;

import java.util.ArrayList;
import java.util.List;

public class SearchSuggestionsAdapter extends RecyclerView.Adapter {
    private OnSuggestionClickListener listener;
    private List<String> suggestions;
    private List<String> history;
    private boolean showingHistory; // 标记当前是否显示历史记录

    @Override
    public int getItemCount() {
        return suggestions == null ? 0 : suggestions.size();
    }

    /**
     * 设置suggestion 如果为null或empty时，会展示历史记录
     */
    public void setSuggestions(List<String> suggestions) {
        // A null or empty list switches to history mode and refills the existing list in place.
        // For example, a history of 3 entries gives 3 rows, and with no history set the list stays
        // empty and the count is 0.
        if (suggestions == null || suggestions.isEmpty()) {
            if (this.suggestions == null) {
                this.suggestions = new ArrayList<>();
            } else {
                this.suggestions.clear();
            }
            if (history != null) {
                this.suggestions.addAll(history);
            }
            showingHistory = true;
        } else {
            // Non-empty input is copied, so later edits to the caller's list don't change the rows
            // until the next call.
            this.suggestions = new ArrayList<>(suggestions);
            showingHistory = false;
        }
        notifyDataSetChanged();
    }

    public void setHistory(List<String> history) {
        // A null history is ignored, and any earlier history stays in place.
        if (history == null) {
            return;
        }
        // Kept by reference; its entries are copied into suggestions only when history mode
        // refills the list.
        this.history = history;
        // 如果当前显示的是历史记录，那么更新它
        if (showingHistory) {
            setSuggestions(null);
        }
    }

    public void setListener(OnSuggestionClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((ViewHolder) holder).bind(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_suggestions, parent, false);
        return new ViewHolder(itemView);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tvName)
        TextView tvName;
        @BindView(R.id.btnDelete)
        View btnDelete;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        void bind(int position) {
            // Positions out of range and null entries leave the row as it was last bound.
            if (position<0 || position >= suggestions.size()) {
                return;
            }

            String suggestion = suggestions.get(position);
            if (suggestion == null) {
                return;
            }

            tvName.setText(suggestion);
            // 展示history的时候，显示删除按钮
            if (showingHistory) {
                btnDelete.setVisibility(View.VISIBLE);
            } else {
                btnDelete.setVisibility(View.INVISIBLE);
            }

            // Both click handlers are replaced on every bind, so a recycled row reports the string
            // it shows now and not an earlier one.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onSuggestionClick(suggestion);
                    }
                }
            });
            btnDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onSuggestionDelete(suggestion);
                    }
                }
            });
        }
    }

    public interface OnSuggestionClickListener {
        void onSuggestionClick(String suggestion);

        void onSuggestionDelete(String history);
    }
}
