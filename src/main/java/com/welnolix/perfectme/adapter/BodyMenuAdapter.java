/*
 * RecyclerView adapter for a horizontal row of text tabs. It tracks one selected index, highlights
 * that row through the selected state, and on a tap moves the selection there and reports the new
 * index to the listener.
 */
package com.welnolix.perfectme.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cerdillac.phototool.R;

import java.util.List;

/**
 * The row of sticker category names above the sticker list; the selected one is highlighted and a
 * tap reports its position.
 */
public class BodyMenuAdapter extends RecyclerView.Adapter<BodyMenuAdapter.MenuHolder> {

    public interface OnMenuClickListener {
        void onMenuClick(int position);
    }

    private final Context context;
    private final List<String> names;
    private final OnMenuClickListener listener;
    /**
     * Starts at 0, so the first name is highlighted before any tap. It is public so callers can
     * set it directly; they must then refresh the adapter themselves.
     */
    public int selectedPosition = 0;

    public BodyMenuAdapter(Context context, List<String> names, OnMenuClickListener listener) {
        this.context = context;
        this.names = names;
        this.listener = listener;
    }

    @NonNull
    @Override
    public MenuHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_body_menu, parent, false);
        return new MenuHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MenuHolder holder, int position) {
        holder.tvName.setText(names.get(position));
        // The selected state drives the highlight, presumably through the item layout's selector.
        holder.tvName.setSelected(position == selectedPosition);
        holder.itemView.setOnClickListener(v -> {
            // The tap reads the holder's current position rather than the bound one, which may be
            // stale after the list changes. NO_POSITION means the row is being removed, so the tap
            // is ignored.
            int pos = holder.getAdapterPosition();
            if (pos == RecyclerView.NO_POSITION) {
                return;
            }
            selectedPosition = pos;
            // Every row is rebound so the old highlight clears and the new one shows.
            notifyDataSetChanged();
            if (listener != null) {
                listener.onMenuClick(pos);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows instead of throwing.
        return names == null ? 0 : names.size();
    }

    static class MenuHolder extends RecyclerView.ViewHolder {
        final TextView tvName;

        MenuHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_name);
        }
    }
}
