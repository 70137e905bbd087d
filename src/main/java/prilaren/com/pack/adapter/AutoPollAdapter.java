/*
 * Feeds a RecyclerView a looping list of VIP features. setFeatures keeps only features that have a
 * thumbnail for the chosen mode, getItemCount reports a huge count, and each adapter position is
 * mapped back into the list by modulo. The mode also picks the row layout and the thumbnail path
 * Glide loads. A tap hands the feature to an OnFeatureClickListener.
 */
package prilaren.com.pack.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cerdillac.phototool.R;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import prilaren.com.pack.bean.VipFeature;

/**
 * Endlessly repeating list of VIP features.
 */
public class AutoPollAdapter extends RecyclerView.Adapter<AutoPollAdapter.ViewHolder> {

    private Activity activity;
    private List<VipFeature> features;
    private AutoPollAdapter.OnFeatureClickListener listener;
    /**
     * Mode 1 selects item_auto_list1 and the thumbnail1 field; any other value uses item_auto_list
     * and thumbnail.
     */
    private int thumbnailMode;

    public AutoPollAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public AutoPollAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(
                thumbnailMode != 1 ? R.layout.item_auto_list : R.layout.item_auto_list1, parent, false);
        return new AutoPollAdapter.ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(AutoPollAdapter.ViewHolder holder, int position) {
        // With 5 features, position 12 binds feature 12 % 5 = 2; an empty list reports zero items,
        // so this division never sees a size of zero.
        holder.bind(position % features.size());
    }

    @Override
    public int getItemCount() {
        // positions wrap around the feature list, so the list never ends
        return features == null || features.isEmpty() ? 0 : Integer.MAX_VALUE;
    }

    /**
     * Builds a fresh list, so later changes to the caller's list do not show here. The mode is
     * stored before notifying, so rows created afterwards inflate the matching layout.
     */
    public void setFeatures(List<VipFeature> features, int mode) {
        this.features = new ArrayList<>();
        if(mode != 1) {
            for (VipFeature f : features) {
                if(!TextUtils.isEmpty(f.thumbnail)){
                    this.features.add(f);
                }
            }
        } else {
            for (VipFeature f : features) {
                if(!TextUtils.isEmpty(f.thumbnail1)){
                    this.features.add(f);
                }
            }
        }

        this.thumbnailMode = mode;
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.ivShow)
        ImageView ivShow;
        @BindView(R.id.tvName)
        TextView tvName;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        void bind(int position) {
            VipFeature feature = features.get(position);
            if (feature == null) return;
            // Glide is only started while the activity is alive, because loading with a destroyed
            // activity fails; the name is set either way.
            if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
                Glide.with(activity).load(feature.getThumbnailPath(thumbnailMode)).into(ivShow);
            }
            tvName.setText(feature.getLcName());

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onFeatureClick(feature);
                    }
                }
            });
        }
    }

    public interface OnFeatureClickListener {
        void onFeatureClick(VipFeature feature);
    }
}
