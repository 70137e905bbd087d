/*
 * Shows collage layouts as thumbnails with an optional badge and name. Tapping one opens
 * CollagePhotosActivity, passing the layout's layer count as the number of photos to pick, and
 * logs an analytics event. The context comes either directly or from a fragment, and whether a
 * fragment is present decides which event name is logged. bindThumbnail is the overridable step
 * that sizes each cell and loads its thumbnail, and a subclass replaces it to change the cell
 * size.
 */
package prilaren.com.pack.adapter.collage;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cerdillac.phototool.R;

import com.bumptech.glide.Glide;

import java.util.List;

import prilaren.com.pack.activity.collage.CollagePhotosActivity;
import prilaren.com.pack.bean.collage.CollageLayout;
import prilaren.com.pack.bean.template.TemplateGroup;
import prilaren.com.pack.analytics.EventLogger;
import prilaren.com.pack.util.ScreenUtil;

public class CollageTemplateListAdapter extends RecyclerView.Adapter {

    private Context context;
    private Fragment fragment;
    private List<CollageLayout> layouts;

    /**
     * Read during bind, so changing it only affects rows bound afterwards unless the adapter is
     * notified.
     */
    public boolean showName = false;

    public CollageTemplateListAdapter(Context context) {
        this.context = context;
    }

    public CollageTemplateListAdapter(Fragment fragment) {
        this.context = fragment.getContext();
        this.fragment = fragment;
    }

    @Override
    public int getItemCount() {
        return layouts == null ? 0 : layouts.size();
    }

    /**
     * Cell size is the shared collage group's width and height in dp, scaled by 1.3 and then
     * converted to pixels. For example, a width of 100 becomes dpToPx(130).
     */
    protected void bindThumbnail(ImageView ivImage, CollageLayout layout, int position){
        ViewGroup.LayoutParams params = ivImage.getLayoutParams();
        params.width = ScreenUtil.dpToPx(TemplateGroup.collageTemplateGroup.width * 1.3f);
        params.height = ScreenUtil.dpToPx(TemplateGroup.collageTemplateGroup.height * 1.3f);
        ivImage.setLayoutParams(params);
        // These 5s are raw pixels, not dp, so the visible inset varies with screen density.
        ivImage.setPadding(5, 5, 5, 5);
        Glide.with(ivImage.getContext())
                .load(layout.getThumbnailPath())
                .fitCenter()
                .placeholder(R.drawable.template_icon_loading)
                .into(ivImage);
    }

    /**
     * Null or empty input is ignored and the previous list stays, so this method cannot empty the
     * grid.
     */
    public void setLayouts(List<CollageLayout> layouts) {
        if (layouts != null && layouts.size() > 0) {
            this.layouts = layouts;
            notifyDataSetChanged();
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.bind(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.item_template_list, parent, false);
        return new ViewHolder(view);
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.ivImage) ImageView ivImage;
        @BindView(R.id.ivIcon) ImageView ivIcon;
        @BindView(R.id.tvName) TextView tvName;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        private void openPhotos(CollageLayout layout) {
            Intent intent = new Intent(context, CollagePhotosActivity.class);
            // Along with the fromType value, the next screen receives the layer count as the
            // number of photos to select and the layout id.
            intent.putExtra("fromType", 3);
            intent.putExtra("selectPhotosCount", layout.layers.size());
            intent.putExtra("collageLayoutId", layout.id);
            context.startActivity(intent);
            // With a fragment (the Fragment constructor) the shorter event name is logged. With a
            // plain Context a longer prefix is used. Both names embed the layer count and the
            // layout name.
            if (fragment != null) {
                EventLogger.logEvent("模板_" + layout.layers.size() + "张图_" + layout.name + "布局");
            } else {
                EventLogger.logEvent("模板_拼图_更多_" + layout.layers.size() + "张图_" + layout.name + "布局");
            }

        }

        void bind(int position) {
            final CollageLayout layout = layouts.get(position);
            if (layout == null) {
                return;
            }

            bindThumbnail(ivImage, layout, position);

            // Visibility is reset to VISIBLE first because a recycled row may have been hidden by
            // the default branch.
            ivIcon.setVisibility(View.VISIBLE);
            // Show states 1, 3 and 4 each select their own badge drawable; any other value hides
            // the icon.
            switch (layout.getShowState()) {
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

            tvName.setVisibility(showName ? View.VISIBLE : View.GONE);
            tvName.setText(layout.name);

            // The listener captures this row's layout, so a tap opens the layout bound last, not
            // one looked up at click time.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("TemplateListAdapter", "onClick: 点击了" + layout.name);
                    openPhotos(layout);
                }
            });
        }
    }
}
