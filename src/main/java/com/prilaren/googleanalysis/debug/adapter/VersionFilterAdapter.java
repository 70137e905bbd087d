/*
 * Lists VersionRecord rows, each with a label, a checkbox and a divider on the last row only. The
 * checked records are kept in a set owned by the adapter, so the checked state does not depend on
 * which recycled row shows a record. A tap anywhere on a row is forwarded to the checkbox. The
 * checkbox's change listener updates the set and then reports the change to the
 * VersionCheckedListener.
 */
package com.prilaren.googleanalysis.debug.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prilaren.googleanalysis.debug.bean.VersionRecord;
import com.prilaren.resource.IdRes;
import com.prilaren.resource.LayoutRes2;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class VersionFilterAdapter extends RecyclerView.Adapter<VersionFilterAdapter.VersionFilterHolder> {
    private List<VersionRecord> versions;
    private VersionCheckedListener listener;
    /**
     * Membership here depends on how VersionRecord defines equals and hashCode. setVersions does
     * not clear this set, so it keeps records checked under an earlier list.
     */
    private final Set<VersionRecord> checkedVersions = new HashSet<>();

    public boolean isLastPosition(int position) {
        // A null list gives false, and an empty list gives -1, which no real position equals.
        return versions != null && versions.size() - 1 == position;
    }

    @Override
    public void onBindViewHolder(@NonNull VersionFilterHolder holder, int position) {
        holder.bind(position, versions.get(position));
    }

    @Override
    public int getItemCount() {
        return versions != null ? versions.size() : 0;
    }

    @NonNull
    @Override
    public VersionFilterHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(LayoutRes2.item_version_filter, parent, false);
        return new VersionFilterHolder(itemView);
    }

    public void setVersions(List<VersionRecord> versions) {
        this.versions = versions;
        notifyDataSetChanged();
    }

    public void setVersionCheckedListener(VersionCheckedListener listener) {
        this.listener = listener;
    }

    public interface VersionCheckedListener {
        void onVersionChecked(VersionRecord version, boolean isChecked);
    }

    class VersionFilterHolder extends RecyclerView.ViewHolder {
        private CheckBox checkBox;
        private View bottomLine;
        private TextView versionText;

        public VersionFilterHolder(View itemView) {
            super(itemView);
            versionText = itemView.findViewById(IdRes.tv_version);
            checkBox = itemView.findViewById(IdRes.cb_select);
            bottomLine = itemView.findViewById(IdRes.view_line_bottom);
        }

        public void bind(int position, final VersionRecord record) {
            // "old_version" is shown as it is, and any other value gets a "v" prefix, so "1.2"
            // becomes "v1.2".
            String version = "old_version".equals(record.version) ? record.version : "v" + record.version;
            versionText.setText(version);
            bottomLine.setVisibility(isLastPosition(position) ? View.VISIBLE : View.GONE);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // performClick toggles the checkbox, so a row tap fires the same change
                    // listener as tapping the box itself.
                    checkBox.performClick();
                }
            });
            // The checkbox state is restored from the versions checked so far, so a recycled row
            // does not keep the checked state of the version it showed before.
            checkBox.setOnCheckedChangeListener(null);
            checkBox.setChecked(checkedVersions.contains(record));
            // The new listener is attached only after the state is restored, so setting the
            // restored state does not count as a user check and is not reported.
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        checkedVersions.add(record);
                    } else {
                        checkedVersions.remove(record);
                    }
                    // The set is updated before the listener is told, so the set already holds the
                    // new state when the callback runs.
                    if (listener != null) {
                        listener.onVersionChecked(record, isChecked);
                    }
                }
            });
        }
    }
}
