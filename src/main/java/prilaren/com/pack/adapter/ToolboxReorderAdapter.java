/*
 * Lists toolbox entries in a RecyclerView; each cell shows the entry's name, icon and background
 * plus an on/off switch. Tapping the switch area flips the entry's closeState in place, updates
 * the switch image directly, logs an event and saves the order through ToolboxReorderHelper.
 * Entries whose canEditState is 0 show a switch that stays on, and tapping them only vibrates.
 */
package prilaren.com.pack.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cerdillac.phototool.R;

import java.util.List;

import prilaren.com.pack.MyApplication;
import prilaren.com.pack.analytics.EventLogger;
import prilaren.com.pack.bean.ToolboxItem;
import prilaren.com.pack.helper.ToolboxReorderHelper;
import prilaren.com.pack.util.ScreenUtil;
import prilaren.com.pack.util.VibrateUtil;
import prilaren.com.pack.view.GothicBoldTextView;

public class ToolboxReorderAdapter extends RecyclerView.Adapter<ToolboxReorderAdapter.ViewHolder> {

    /**
     * setItems keeps the caller's list itself, so toggles made here change the same entry objects
     * the caller holds.
     */
    private List<ToolboxItem> items;

    public ToolboxReorderAdapter(Context context) {
    }

    public void setItems(List<ToolboxItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.bindItem(position);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View layout = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_toolbox_reorder, parent, false);
        return new ViewHolder(layout);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ivBackground)
        ImageView ivBackground;
        @BindView(R.id.ivIcon)
        ImageView ivIcon;
        @BindView(R.id.tvName)
        GothicBoldTextView tvName;
        @BindView(R.id.switchEdit)
        ImageView switchEdit;
        @BindView(R.id.switchArea)
        View switchArea;

        public ViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);

            ViewGroup.LayoutParams lp = itemView.getLayoutParams();
            // Cell height scales with screen width as (width - 138dp) * 29 / 69 plus 30dp,
            // multiplying before the integer division. For example, at 1080px wide with 1dp equal
            // to 3px: (1080 - 414) * 29 / 69 = 279, plus 90 gives 369px.
            lp.height = (MyApplication.screenWidth - ScreenUtil.dpToPx(138.0f)) * 29 / 69 + ScreenUtil.dpToPx(30.0f);
            itemView.setLayoutParams(lp);
        }

        public void bindItem(int position) {
            ToolboxItem item = items.get(position);
            if (item == null) {
                return;
            }

            tvName.setText(item.showNameId);
            // Any failure while loading the images is logged and swallowed, so the switch below is
            // still set up.
            try {
                ToolboxReorderHelper.instance.loadIcon(item, ivIcon);
                ToolboxReorderHelper.instance.loadBackground(item, ivBackground);
            } catch (Throwable throwable) {
                Log.e("ToolboxReorderAdapter", "bindData: ", throwable);
            }

            // canEditState 0 marks a fixed entry: the switch shows selected and is disabled.
            // Otherwise, closeState 0 shows the switch selected and any other value shows it
            // unselected.
            if (item.canEditState == 0) {
                switchEdit.setSelected(true);
                switchEdit.setEnabled(false);
            } else {
                switchEdit.setEnabled(true);
                if (item.closeState == 0) {
                    switchEdit.setSelected(true);
                } else {
                    switchEdit.setSelected(false);
                }
            }

            // The handler uses the item captured at bind time and flips closeState between 0 and
            // 1. It updates only the switch image, without a rebind, and saves the order after
            // every flip.
            switchArea.setOnClickListener(view -> {
                if (item.canEditState == 0) {
                    VibrateUtil.vibrate();
                    return;
                } else {
                    if (item.closeState == 0) {
                        item.closeState = 1;
                        switchEdit.setSelected(false);
                        // The event name joins a fixed prefix with the entry's hintName; turning
                        // off and turning on use different prefixes.
                        EventLogger.logEvent("手动关闭_" + item.hintName);
                    } else {
                        item.closeState = 0;
                        switchEdit.setSelected(true);
                        EventLogger.logEvent("手动开启_" + item.hintName);
                    }
                    ToolboxReorderHelper.instance.saveOrder();
                }
            });
        }

    }
}
