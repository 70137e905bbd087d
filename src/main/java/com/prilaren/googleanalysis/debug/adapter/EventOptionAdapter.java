/*
 * Lists VersionEvent rows, each with the event name, a marker that is green when the event is
 * active and grey otherwise, and a bottom divider on the last row only. Tapping a row flips that
 * event's active flag in place, rebinds the row and reports the event to the EventClickListener.
 * setEvents keeps the caller's list by reference, so each toggle changes the caller's VersionEvent
 * objects directly.
 */
package com.prilaren.googleanalysis.debug.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prilaren.googleanalysis.debug.bean.VersionEvent;
import com.prilaren.resource.IdRes;
import com.prilaren.resource.LayoutRes2;

import java.util.List;

public class EventOptionAdapter extends RecyclerView.Adapter<EventOptionAdapter.EventViewHolder> {
    private List<VersionEvent> events;
    private EventClickListener listener;

    /**
     * Only size - 1 matches. A null list gives false, and an empty list gives -1, which no real
     * position equals.
     */
    public boolean isLastPosition(int position) {
        return events != null && events.size() - 1 == position;
    }

    @Override
    public void onBindViewHolder(@NonNull EventOptionAdapter.EventViewHolder holder, int position) {
        holder.bind(position, events.get(position));
    }

    @Override
    public int getItemCount() {
        return events != null ? events.size() : 0;
    }

    @NonNull
    @Override
    public EventOptionAdapter.EventViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(LayoutRes2.item_event_option, parent, false);
        return new EventViewHolder(itemView);
    }

    public void setEventClickListener(EventClickListener listener) {
        this.listener = listener;
    }

    public void setEvents(List<VersionEvent> events) {
        this.events = events;
        notifyDataSetChanged();
    }

    class EventViewHolder extends RecyclerView.ViewHolder {
        private TextView eventText;
        private View selectView;
        private View bottomLine;

        public EventViewHolder(View itemView) {
            super(itemView);
            eventText = itemView.findViewById(IdRes.tv_event);
            selectView = itemView.findViewById(IdRes.view_select);
            bottomLine = itemView.findViewById(IdRes.view_line_bottom);
        }

        public void bind(final int position, final VersionEvent event) {
            eventText.setText(event.event);
            selectView.setBackgroundColor(Color.parseColor(event.active ? "#06B106" : "#838282"));
            // With 3 events, only position 2 shows the divider.
            bottomLine.setVisibility(isLastPosition(position) ? View.VISIBLE : View.GONE);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag is flipped before notifyItemChanged, so the rebind draws the new
                    // marker colour.
                    event.active = !event.active;
                    notifyItemChanged(position);
                    if (listener != null) {
                        listener.onEventClick(event);
                    }
                }
            });
        }
    }

    public interface EventClickListener {
        void onEventClick(VersionEvent event);
    }
}
