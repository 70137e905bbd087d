/*
 * Shows a list of EventRecord rows, each with the event name and the time the event was recorded.
 * setRecords replaces the list and redraws every row.
 */
package com.prilaren.googleanalysis.debug.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prilaren.googleanalysis.debug.bean.EventRecord;
import com.prilaren.resource.IdRes;
import com.prilaren.resource.LayoutRes2;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class EventRecordAdapter extends RecyclerView.Adapter<EventRecordAdapter.EventRecordHolder> {
    /**
     * One formatter serves all rows and keeps only the time of day in the default time zone,
     * followed by a trailing space. Records made at the same clock time on different days
     * therefore show the same text.
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss ");
    private List<EventRecord> records;

    @Override
    public void onBindViewHolder(@NonNull EventRecordHolder holder, int position) {
        // onBindViewHolder assumes setRecords has given a non-null list, and getItemCount reports
        // 0 until then.
        holder.bind(position, records.get(position));
    }

    @NonNull
    @Override
    public EventRecordHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(LayoutRes2.item_event_record, parent, false);
        return new EventRecordHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return records != null ? records.size() : 0;
    }

    public void setRecords(List<EventRecord> records) {
        this.records = records;
        notifyDataSetChanged();
    }

    class EventRecordHolder extends RecyclerView.ViewHolder {
        private TextView eventText;
        private TextView timeText;

        public EventRecordHolder(View itemView) {
            super(itemView);
            eventText = itemView.findViewById(IdRes.tv_event);
            timeText = itemView.findViewById(IdRes.tv_time);
        }

        public void bind(int position, EventRecord record) {
            eventText.setText(record.event);
            // recordTime is read as milliseconds since the epoch. A value of 0 prints "00:00:00 "
            // when the zone is UTC.
            timeText.setText(timeFormat.format(new Date(record.recordTime)));
        }
    }
}
