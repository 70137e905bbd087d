/*
 * Lists effects as RecyclerView rows with a thumbnail, a title, an optional badge and a selection
 * mark. The adapter keeps the list and the selected effect, and bind draws each row from both.
 * setSelectedEffect refreshes only the rows whose look can change. A tap either selects the effect
 * and tells the listener or, for show state 3, opens VipActivity and redraws the row when its
 * callback runs, leaving the selection as it was.
 */
package prilaren.com.pack.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cerdillac.phototool.R;

import com.bumptech.glide.Glide;

import java.util.List;

import prilaren.com.pack.activity.vip.VipActivity;
import prilaren.com.pack.bean.Effect;

/**
 * 特效列表
 */
public class EffectListAdapter extends RecyclerView.Adapter {
    private List<Effect> effects;
    private Effect selectedEffect;
    private OnEffectSelectedListener listener;
    /**
     * Kept only to be passed to VipActivity.start from a row tap.
     */
    private Activity activity;

    public EffectListAdapter(Activity activity, int jumpFrom) {
        this.activity = activity;
    }

    private void updateSelection(Effect lastEffect, Effect selectEffect) {
        this.selectedEffect = selectEffect;

        // Row 0 is always refreshed, since bind marks it selected while the selection is null.
        // Later rows are refreshed when their id matches the old or the new effect. effects must
        // be non-null here.
        notifyItemChanged(0);
        for (int i = 1; i < effects.size(); i++) {
            if (lastEffect != null && effects.get(i).id == lastEffect.id) {
                notifyItemChanged(i);
            }
            if (selectEffect != null && effects.get(i).id == selectEffect.id) {
                notifyItemChanged(i);
            }
        }
    }

    @Override
    public int getItemCount() {
        return effects == null ? 0 : effects.size();
    }

    /**
     * Returns the index of the first effect whose id equals the selected one, or 0 when nothing is
     * selected or no id matches. With ids 5, 8 and 9 and 8 selected, it returns 1.
     */
    public int getSelectedPosition() {
        int position = 0;
        if (selectedEffect != null) {
            for (int i = 0; i < effects.size(); i++) {
                if (effects.get(i).id == selectedEffect.id) {
                    position = i;
                    break;
                }
            }
        }
        return position;
    }

    public void setEffects(List<Effect> list) {
        this.effects = list;
        notifyDataSetChanged();
    }

    public void setOnEffectSelectedListener(OnEffectSelectedListener listener) {
        this.listener = listener;
    }

    public void setSelectedEffect(Effect seleEffect) {
        if (seleEffect == selectedEffect) {
            return;
        }
        updateSelection(selectedEffect, seleEffect);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder holder1 = (ViewHolder) holder;
        holder1.bind(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_effect_list, viewGroup, false);
        return new ViewHolder(v);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ivShow)
        ImageView ivShow;
        @BindView(R.id.ivIcon)
        ImageView ivIcon;
        @BindView(R.id.ivSelect)
        ImageView ivSelect;
        @BindView(R.id.tvName)
        TextView tvName;

        ViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }

        void bind(int position) {
            Effect effect = effects.get(position);
            if (effect == null) {
                return;
            }
            Glide.with(itemView.getContext())
                    .load(effect.getThumbnailPath())
                    .into(ivShow);

            // Reset to visible because a recycled holder may still have the badge GONE from an
            // earlier bind.
            ivIcon.setVisibility(View.VISIBLE);
            // Read once here, so the tap below acts on the state as of this bind, not on any later
            // change.
            int showState = effect.getShowState();
            switch (showState) {
                case 1:
                    ivIcon.setImageResource(R.drawable.tag_pro);
                    break;
                case 3:
                    ivIcon.setImageResource(R.drawable.pop_ins_logo);
                    break;
                case 4:
                    ivIcon.setImageResource(R.drawable.icon_free_limited);
                    break;
                default:
                    ivIcon.setVisibility(View.GONE);
                    break;
            }

            ///显示选中
            if (selectedEffect == null && position == 0 || selectedEffect != null && effect.id == selectedEffect.id) {
                ivSelect.setVisibility(View.VISIBLE);
                tvName.setSelected(true);
            } else {
                ivSelect.setVisibility(View.INVISIBLE);
                tvName.setSelected(false);
            }

            tvName.setText(effect.title);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (effect == selectedEffect) {
                        return;
                    }

                    // This branch neither selects the effect nor calls the listener. The callback
                    // updates the effect's show state and rebinds this row, so the next tap sees
                    // the new state.
                    if (showState == 3) {
                        VipActivity.start(activity, true, 1, 3, effect.title, null, () -> {
                            effect.updateShowState();
                            notifyItemChanged(position);
                        });
                    } else {
                        setSelectedEffect(effect);

                        if (listener != null) {
                            listener.onSelected(effect);
                        }
                    }
                }
            });
        }

    }

    public interface OnEffectSelectedListener {
        /** 切换特效时的回调 */
        void onSelected(Effect effect);
    }

}
