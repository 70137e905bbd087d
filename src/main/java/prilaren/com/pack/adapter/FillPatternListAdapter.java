/*
 * Shows pattern fill items as rows in a RecyclerView and keeps one selected item, the same way as
 * the gradient list. Each bind works out the download state from FillHelper's pattern state, shows
 * a lock on pro items for non-VIP users and marks the selected row. Taps go to an
 * ItemClickListener made for each bind. That listener loads a missing pattern through Glide, or
 * selects a downloaded one by calling back into this adapter's setSelectedItem and selectListener.
 */
package prilaren.com.pack.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cerdillac.phototool.R;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

import prilaren.com.pack.download.DownloadStatus;
import prilaren.com.pack.feature.tool.FillItem;
import prilaren.com.pack.helper.FillHelper;
import prilaren.com.pack.member.StatusData;
import prilaren.com.pack.startup.PurchaseUtil;
import prilaren.com.pack.util.ScreenUtil;

public class FillPatternListAdapter extends RecyclerView.Adapter {

    public interface PatternSelectListener{
        void onItemSelected(FillItem fillItem);
    }
    private List<FillItem>items;
    private FillItem selectedItem;
    /**
     * This field is package-private so ItemClickListener can read it through the holder's adapter
     * field.
     */
    PatternSelectListener selectListener;

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Compares img by reference and returns 0 when nothing is selected or nothing matches, so row
     * 0 is refreshed as a fallback.
     */
    public int indexOfSelected(){
        if(selectedItem != null){
            for (int i = 0; i < items.size(); i++) {
                if(items.get(i).img == selectedItem.img)
                    return i;
            }
        }
        return 0;
    }


    /**
     * The rows use a private copy, so later changes to the caller's list do not show until
     * setItems is called again.
     */
    public void setItems(List<FillItem>items){
        this.items = new ArrayList<>();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void setSelectListener(PatternSelectListener listener){
        this.selectListener = listener;
    }

    /**
     * Redraws the old and the new selected rows. An item that is not in the list clears the
     * selection, and row 0 is redrawn then.
     */
    public void setSelectedItem(FillItem item){
        if(item == selectedItem)
            return;
        int oldSelectedIndex = indexOfSelected();
        selectedItem = item;
        if(items == null || !items.contains(item))
            selectedItem = null;
        notifyItemChanged(oldSelectedIndex);
        notifyItemChanged(indexOfSelected());
    }

    @Override

    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((ViewHolder)holder).bind(position);
    }

    @NonNull
    @Override

    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fill_list,parent,false);
        return new ViewHolder(view);
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        // outer adapter, reached by ItemClickListener
        final FillPatternListAdapter adapter = FillPatternListAdapter.this;

        @BindView(R.id.ivShow)
        RoundedImageView ivShow;
        @BindView(R.id.ivIcon)
        ImageView ivIcon;
        @BindView(R.id.progressContainer)
        RelativeLayout progressContainer;
        @BindView(R.id.progressState)
        ProgressBar progressState;
        @BindView(R.id.ivSelect)
        ImageView ivSelect;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            ivShow.setCornerRadius(ScreenUtil.dpToPx(18.0F));
        }

        /**
         * Package-private so that ItemClickListener can redraw the overlay after a tap.
         */
        final void updateProgress(FillItem colorItem) {
            if (colorItem.downloadState == DownloadStatus.SUCCESS) {
                progressContainer.setVisibility(View.GONE);
            } else if (colorItem.downloadState == DownloadStatus.FAIL) {
                progressContainer.setVisibility(View.VISIBLE);
                progressState.setSelected(false);
            } else if (colorItem.downloadState == DownloadStatus.ING) {
                progressContainer.setVisibility(View.VISIBLE);
                progressState.setSelected(true);
            }
        }

        void bind(int position) {
            FillItem item = items.get(position);
            if (item == null) return;
            // Rows are recycled, so the overlay is hidden first and updateProgress shows it again
            // for FAIL or ING.
            progressContainer.setVisibility(View.GONE);

            FillHelper.instance.showPatternThumb(item,ivShow);
            // A helper state of 0 means the pattern file is absent. An in-progress state is kept
            // when the row is rebound.
            if (item.downloadState != DownloadStatus.ING)
                item.downloadState = FillHelper.instance.getPatternState(item) == 0 ? DownloadStatus.FAIL : DownloadStatus.SUCCESS;
            updateProgress(item);

            // The lock icon depends on the free-limit status. It is shown only on pro items while
            // the user is not VIP.
            if (StatusData.getInstance().checkFreeLimit()){
                ivIcon.setImageResource(R.drawable.icon_free_limited_small);
            }else {
                ivIcon.setImageResource(R.drawable.icon_color_lock);
            }
            ivIcon.setVisibility( item.pro && !PurchaseUtil.isVip()? View.VISIBLE : View.INVISIBLE);

            if(selectedItem != null && selectedItem.img.equals(item.img)){
                ivSelect.setVisibility(View.VISIBLE);
            }else {
                ivSelect.setVisibility(View.INVISIBLE);
            }

            // A new listener is made on each bind, so the tap acts on the item this recycled row
            // now shows.
            itemView.setOnClickListener(new ItemClickListener(this,item));
        }
    }
}
