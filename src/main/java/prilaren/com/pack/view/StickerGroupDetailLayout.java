/*
 * A full-screen overlay for one sticker group, showing its title, a price or use label, a banner
 * header and a four-column grid of its stickers. inflate3 builds it from
 * layout_sticker_group_detail and runs init, which binds the views and remembers the parent.
 * bindGroupDetail then fills it from a StickerGroup and starts a full download of the group,
 * refreshing the grid when that succeeds. attach and detach add it to and remove it from that
 * parent and track the attached flag. Taps on the banner or on any sticker are forwarded to
 * llDownload.
 */
package prilaren.com.pack.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cerdillac.phototool.R;
import com.prilaren.GlideApp;

import prilaren.com.pack.MyApplication;
import prilaren.com.pack.adapter.StickerStoreListAdapter;
import prilaren.com.pack.feature.text.StickerGroup;
import prilaren.com.pack.feature.text.StickerItem;
import prilaren.com.pack.helper.StickerHelper;
import prilaren.com.pack.util.ScreenUtil;
import prilaren.com.pack.util.ThreadUtil;
import prilaren.com.pack.view.WrapRecycleView.WrapRecyclerView;

public class StickerGroupDetailLayout extends RelativeLayout {


    @BindView(R.id.ivBack)
    public ImageView ivBack;

    @BindView(R.id.tvTitle)
    public TextView tvTitle;

    @BindView(R.id.llDownload)
    public LinearLayout llDownload;

    @BindView(R.id.ivState)
    public ImageView ivState;

    @BindView(R.id.tvPrice)
    public TextView tvPrice;

    /**
     * A WrapRecyclerView is needed for addHeaderView, which places the banner above the grid.
     */
    @BindView(R.id.rvList)
    WrapRecyclerView rvList;

    Context context;

    StickerStoreListAdapter adapter;
    ViewGroup parent;
    public int useStatus = 0;
    public StickerGroup stickerGroup;
    public boolean attached = false;

    public static StickerGroupDetailLayout inflate3(Context context, ViewGroup parent){
        // Inflated with no root, so no layout params are applied here; attach supplies
        // MATCH_PARENT params when it adds the view. The cast holds only while the layout's root
        // element is this class.
        View itemView = LayoutInflater.from(context).inflate(R.layout.layout_sticker_group_detail, null, false);
        StickerGroupDetailLayout layout = (StickerGroupDetailLayout)itemView;
        layout.init(context, parent);
        return layout;
    }


    public StickerGroupDetailLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public void init(Context context, ViewGroup parent){
        this.context = context;
        this.parent = parent;
        ButterKnife.bind(this);

        // Even an empty listener makes the overlay clickable, so taps on its background stop here
        // instead of reaching views underneath.
        setOnClickListener(v -> {

        });

    }


    public void attach(){
        ViewGroup.LayoutParams layoutParam =  new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // parent is the one given to init. Calling attach again without detach would add a view
        // that already has a parent, which Android rejects with an exception.
        parent.addView(this, layoutParam);
        attached = true;
    }

    public void detach(){
        attached = false;
        parent.removeView(this);
    }

    public void bindGroup(StickerGroup group){
        bindGroupDetail(group, 0);
    }

    /**
     * With downloadType 0 the label is chosen by the group's show state; any other value always
     * shows Use. bindGroup passes 0.
     */
    public void bindGroupDetail(StickerGroup group, int downloadType){

        stickerGroup = group;
        rvList.setClipToPadding(false);
        // The 80dp bottom padding, with clipping off, lets the last grid row scroll up past the
        // bottom 80dp while items still draw into the padded area.
        rvList.setPadding(0, 0, 0, ScreenUtil.dpToPx(80.0F));
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 4);


        rvList.setLayoutManager(gridLayoutManager);
        adapter = new StickerStoreListAdapter();
        adapter.setOnItemClickListener(new StickerStoreListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(StickerItem item) {
                Log.e("TAG", "initData: " + item.name);
                llDownload.callOnClick();
            }
        });
        adapter.setItems(group.items);
        tvTitle.setText(group.getName());
        ImageView ivThumb = new ImageView(context);
        ivThumb.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        ivThumb.setBackgroundResource(R.drawable.border_image);
        ivThumb.setImageResource(R.drawable.template_icon_loading);

        ImageView iv = new ImageView(context);
        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);

        RelativeLayout header = new RelativeLayout(context);
        // The banner takes the full width, and its height is screen width minus 30dp. For example,
        // a screenWidth of 1080 and a dpToPx(30) of 90 give 990 px. The same params object is
        // shared by both images and by the header.
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                MyApplication.screenWidth - ScreenUtil.dpToPx(30.0F)
        );


        iv.setLayoutParams(lp);
        ivThumb.setLayoutParams(lp);

        // Order matters: iv is added last and draws over ivThumb, so the loading icon shows until
        // Glide puts the store detail image into iv.
        header.addView(ivThumb);
        header.addView(iv);
        header.setLayoutParams(lp);

        rvList.addHeaderView(header);
        header.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                llDownload.callOnClick();
            }
        });

        GlideApp.with(this).load(group.getStoreDetailUrl()).into(iv);

        rvList.setAdapter(adapter);
        rvList.getAdapter().notifyDataSetChanged();
        useStatus = StickerHelper.INSTANCE.updateGroupState(group);
        if (downloadType == 0) {
            // Show states 0 and 4 hide ivState and show Use. State 1 shows "$" followed by
            // group.price. State 2 shows ivState with Free. Any other state leaves ivState and
            // tvPrice as an earlier binding set them.
            switch (group.getShowState()) {
                case 0:
                case 4:
                    ivState.setVisibility(View.GONE);
                    if (useStatus == 0) {
                        tvPrice.setText(R.string.Use);
                    } else {
                        tvPrice.setText(R.string.Use);
                    }

                    break;
                case 1:
                    ivState.setVisibility(View.GONE);
                    tvPrice.setText("$" + group.price);
                    break;
                case 2:
                    ivState.setVisibility(View.VISIBLE);
                    tvPrice.setText(R.string.Free);
                    break;
            }
        } else {
            ivState.setVisibility(View.GONE);
            tvPrice.setText(R.string.Use);
        }


        // The grid refresh is posted to the main thread because RecyclerView must be updated
        // there. A failed download leaves the grid as first drawn, and progress reports are
        // ignored.
        StickerHelper.INSTANCE.downloadGroupFully(group, new StickerHelper.DownloadCallback() {
            @Override
            public void onProgress(int index, int total, float progress) {

            }

            @Override
            public void onComplete(boolean success) {
                if (success) {
                    ThreadUtil.runOnMainThread(() -> {
                        rvList.getAdapter().notifyDataSetChanged();
                    });
                }
            }
        });
    }
}
