/*
 * Shows crash and ANR records as RecyclerView rows, each with the last time, count, a resolved
 * checkbox, a title and the stack text. setLogs replaces the whole list and redraws every row.
 * Clicks on the time, title or content area go to onItemClick. A click on the checkbox flips the
 * record's resolved flag in place before onResolveChanged is called, so the listener receives the
 * record already changed.
 */
package com.prilaren.crash.adapter;

import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prilaren.crash.bean.AnrLog;
import com.prilaren.crash.bean.CrashLog;
import com.prilaren.crash.bean.ExceptionLog;
import com.prilaren.resource.IdRes;
import com.prilaren.resource.LayoutRes2;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class CrashLogAdapter extends RecyclerView.Adapter<CrashLogAdapter.ViewHolder> {

    private List<CrashLog> logs;
    private OnActionListener listener;

    /**
     * Built once and shared by every row; a lastCrashTime is shown as month-day hour:minute in the
     * default locale.
     */
    private SimpleDateFormat dateFormat;

    public CrashLogAdapter() {
        dateFormat = new SimpleDateFormat("MM-dd HH:mm");
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutRes2.item_crash_log, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.bind(position, logs.get(position));
    }

    @Override
    public int getItemCount() {
        // Before setLogs supplies a list the adapter reports zero rows, so onBindViewHolder never
        // reads a null list.
        return logs != null ? logs.size() : 0;
    }

    public void setLogs(List<CrashLog> logs) {
        this.logs = logs;
        // Redraws every row with no diffing, because the new list is kept as given.
        notifyDataSetChanged();
    }

    public void setListener(OnActionListener listener) {
        this.listener = listener;
    }

    public interface OnActionListener {

        void onResolveChanged(int position, CrashLog log);

        void onItemClick(int position, CrashLog log);

    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView timeView;
        private TextView countView;
        private CheckBox resolveBox;
        private TextView titleView;
        private TextView traceView;
        private LinearLayout contentLayout;

        public ViewHolder(View view) {
            super(view);
            timeView = view.findViewById(IdRes.tv_time);
            countView = view.findViewById(IdRes.tv_count);
            resolveBox = view.findViewById(IdRes.cb_resolve);
            titleView = view.findViewById(IdRes.tv_exception_name);
            traceView = view.findViewById(IdRes.tv_exception_trace);
            contentLayout = view.findViewById(IdRes.ll_exception_content);
        }

        public void bind(final int position, final CrashLog log) {
            timeView.setText(dateFormat.format(new Date(log.lastCrashTime)));
            // Appending "" turns the count into text; TextView.setText(int) would treat the number
            // as a resource id.
            countView.setText(log.crashCount + "");
            resolveBox.setChecked(log.resolved);

            // title and trace content
            if (log.type == CrashLog.CRASH) {
                // Any type other than CRASH, ANR included, takes the anr branch; a missing part
                // shows empty text.
                titleView.setText(log.exception != null ? log.exception.exceptionClass : "");
                traceView.setText(log.exception != null ? log.exception.getStackTraceContent() : "");
            } else {
                titleView.setText(log.anr != null ? log.anr.activity : "");
                traceView.setText(log.anr != null ? log.anr.getStackTraceContent() : "");
            }

            // Rows are recycled, so the flag is always set: strike-through for resolved, 0 for
            // unresolved so an old strike does not carry over.
            titleView.setPaintFlags(log.resolved ? Paint.STRIKE_THRU_TEXT_FLAG : 0);
            traceView.setPaintFlags(log.resolved ? Paint.STRIKE_THRU_TEXT_FLAG : 0);

            // listener is read at click time, so a listener set after binding still receives
            // clicks; position is the one captured at bind time.
            View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(position, log);
                    }
                }
            };

            timeView.setOnClickListener(clickListener);
            titleView.setOnClickListener(clickListener);
            contentLayout.setOnClickListener(clickListener);

            // The checkbox toggles its own check mark; strike-through is only redrawn when the row
            // is bound again.
            resolveBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    log.resolved = !log.resolved;
                    if (listener != null) {
                        listener.onResolveChanged(position, log);
                    }
                }
            });
        }
    }
}
