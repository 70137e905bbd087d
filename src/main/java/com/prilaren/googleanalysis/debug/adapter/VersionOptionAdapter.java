/*
 * Shows each VersionRecord as a header with a coloured marker and, below it, a nested list of its
 * events. Every holder owns one EventOptionAdapter, and each bind hands it the row's eventList.
 * Tapping the version label or the marker toggles the whole version through activeEvents, redraws
 * the row and its events, and reports onVersionClick. Tapping an event toggles only that event
 * inside EventOptionAdapter, and this adapter then reports it through onEventChecked together with
 * its parent version.
 */
package com.prilaren.googleanalysis.debug.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prilaren.googleanalysis.debug.bean.VersionEvent;
import com.prilaren.googleanalysis.debug.bean.VersionRecord;
import com.prilaren.resource.IdRes;
import com.prilaren.resource.LayoutRes2;

import java.util.List;

public class VersionOptionAdapter extends RecyclerView.Adapter<VersionOptionAdapter.VersionOptionHolder> {
    private List<VersionRecord> versions;
    private VersionOptionListener listener;

    @Override
    public void onBindViewHolder(@NonNull VersionOptionHolder holder, int position) {
        holder.bind(position, versions.get(position));
    }

    @NonNull
    @Override
    public VersionOptionHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(LayoutRes2.item_version_option, parent, false);
        return new VersionOptionHolder(itemView);
    }

    @Override
    public int getItemCount() {
        // onBindViewHolder assumes setVersions has given a non-null list, and the count stays 0
        // until then.
        return versions != null ? versions.size() : 0;
    }

    public void setVersionOptionListener(VersionOptionListener listener) {
        this.listener = listener;
    }

    public void setVersions(List<VersionRecord> versions) {
        this.versions = versions;
        notifyDataSetChanged();
    }

    public interface VersionOptionListener {
        void onEventChecked(VersionRecord version, VersionEvent event);

        void onVersionClick(VersionRecord version);
    }

    class VersionOptionHolder extends RecyclerView.ViewHolder {
        private RecyclerView eventsView;
        private TextView versionText;
        private View selectView;

        /**
         * Created once per holder and reused when the holder is recycled. Only its event list and
         * click listener are replaced on each bind.
         */
        private EventOptionAdapter eventAdapter;

        public VersionOptionHolder(View itemView) {
            super(itemView);
            versionText = itemView.findViewById(IdRes.tv_version);
            selectView = itemView.findViewById(IdRes.view_select);
            eventsView = itemView.findViewById(IdRes.rv_events);

            eventAdapter = new EventOptionAdapter();

            eventsView.setLayoutManager(new LinearLayoutManager(itemView.getContext(), RecyclerView.VERTICAL, false));
            ((DefaultItemAnimator) eventsView.getItemAnimator()).setSupportsChangeAnimations(false);
            eventsView.setAdapter(eventAdapter);
        }

        public void bind(final int position, final VersionRecord version) {
            // "old_version" is shown as it is, and any other value gets a "v" prefix, so "2.0"
            // shows as "v2.0".
            String curVersion = "old_version".equals(version.version) ? version.version : "v" + version.version;
            versionText.setText(curVersion);
            selectView.setBackgroundColor(Color.parseColor(version.active ? "#06B106" : "#838282"));
            eventAdapter.setEvents(version.eventList);

            versionText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The label click takes the same path as a marker click, using the selectView
                    // listener set a few lines below in this bind.
                    selectView.callOnClick();
                }
            });

            selectView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // activeEvents gets the opposite of the current flag: an active version is
                    // passed false. Then the row and the nested event list are both refreshed.
                    version.activeEvents(!version.active);
                    notifyItemChanged(position);
                    eventAdapter.notifyDataSetChanged();
                    if (listener != null) {
                        listener.onVersionClick(version);
                    }
                }
            });
            // The listener is set again on every bind, so event taps are reported against the
            // version this holder currently shows, not one it showed before being recycled.
            eventAdapter.setEventClickListener(new EventOptionAdapter.EventClickListener() {
                @Override
                public void onEventClick(VersionEvent event) {
                    if (listener != null) {
                        listener.onEventChecked(version, event);
                    }
                }
            });
        }
    }
}
