/*
 * Feeds a banner carousel with drawable resource ids, showing each image with a caption and a tap
 * action that opens a tool in the ToolboxFragment. The constructor sizes the Banner view to the
 * screen width minus 20 dp at a 694 by 350 aspect ratio and scales a caption box from that design
 * space. Every holder then places its caption using that box, and binding picks the caption and
 * action by matching the drawable id.
 */
package prilaren.com.pack.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cerdillac.phototool.R;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

import prilaren.com.pack.fragment.ToolboxFragment;
import prilaren.com.pack.util.RectMath;
import prilaren.com.pack.util.ScreenUtil;

public class ToolboxBannerAdapter extends BannerAdapter<Integer, ToolboxBannerAdapter.BannerHolder>{

    private ToolboxFragment toolboxFragment;
    /**
     * Caption box in pixels for the current screen. It is set once in the constructor and read by
     * every holder created afterwards.
     */
    private RectMath.Rect2 bannerParams;

    public ToolboxBannerAdapter(List<Integer> datas, ToolboxFragment toolboxFragment, Banner banner) {
        super(datas);
        this.toolboxFragment = toolboxFragment;

        // 设置 raw 大小变化
        final int screenWidth = ScreenUtil.getMetricsWidth() - ScreenUtil.dpToPx(20);
        // Keeps the 694:350 aspect ratio. Example: a 1080 px screen where 20 dp is 60 px gives
        // screenWidth 1020 and rawHeight (int)(1020 / 1.9829) = 514.
        final int rawHeight = (int) (screenWidth / (694 / 350f));

        // Scale factors from design units to pixels. With the numbers above, ratioX is about 1.470
        // and ratioY about 1.469; they differ slightly because rawHeight was truncated.
        final float ratioX = screenWidth / 694f;
        final float ratioY = rawHeight / 350f;

        bannerParams = new RectMath.Rect2(
            25 * ratioX, 195 * ratioY,
            240 * ratioX, 95 * ratioY
        );

        // Constructing the adapter also resizes the banner view passed in, so the banner's layout
        // params must already exist.
        ViewGroup.LayoutParams adjustParams = banner.getLayoutParams();
        adjustParams.width = screenWidth;
        adjustParams.height = rawHeight;
        banner.setLayoutParams(adjustParams);
    }

    @Override
    public BannerHolder onCreateHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(
            R.layout.item_toolbox_banner, parent, false
        );
        return new BannerHolder(itemView);
    }

    @Override
    public void onBindView(BannerHolder holder, Integer data, int position, int size) {
        holder.bind(data, position, size);
    }

    class BannerHolder extends RecyclerView.ViewHolder {

        private ImageView imageView;
        private TextView textView;

        BannerHolder(View itemView) {
            super(itemView);

            imageView = itemView.findViewById(R.id.ivBanner);
            textView = itemView.findViewById(R.id.tvBanner);

            // The cast requires the caption's parent in item_toolbox_banner to be a FrameLayout,
            // and the float box is truncated to whole pixels.
            FrameLayout.LayoutParams tvLP = (FrameLayout.LayoutParams) textView.getLayoutParams();
            tvLP.leftMargin = (int) bannerParams.x;
            tvLP.topMargin = (int) bannerParams.y;
            tvLP.width = (int) bannerParams.width;
            tvLP.height = (int) bannerParams.height;
            textView.setLayoutParams(tvLP);
        }

        void bind(Integer data, int position, int size) {
            imageView.setImageResource(data);

            // Any id other than these four sets only the image; the caption and click listener
            // stay as a previous bind left them on this recycled holder.
            switch (data) {
                case R.drawable.top_banner_artfiltrt:
                    textView.setText(R.string.Artistic_Filter1);
                    itemView.setOnClickListener(v -> onArtClick(v));
                    break;
                case R.drawable.top_banner_filters:
                    textView.setText(R.string.Magic_Filters1);
                    itemView.setOnClickListener(v -> onFiltersClick(v));
                    break;
                case R.drawable.top_banner_eraser:
                    textView.setText(R.string.Auto_Eraser1);
                    itemView.setOnClickListener(v -> onEraserClick(v));
                    break;
                case R.drawable.top_banner_scissor:
                    textView.setText(R.string.Auto_Cutout1);
                    itemView.setOnClickListener(v -> onCutoutClick(v));
                    break;
            }
        }

        private void onArtClick(View v) {
            toolboxFragment.toArtisticFilter();
        }

        private void onFiltersClick(View v) {
            toolboxFragment.toMagicFilters();
        }

        private void onEraserClick(View v) {
            toolboxFragment.toAutoEraser();
        }

        private void onCutoutClick(View v) {
            toolboxFragment.toAutoCutout();
        }

    }
}
