/*
 * Shows gradient fill items as rows in a RecyclerView and keeps one selected item. setItems keeps
 * a private copy of the list. Each bind works out the item's download state from FillHelper, shows
 * a lock icon on pro items for non-VIP users and marks the selected row. A tap on a gradient that
 * is not downloaded starts a DownloadHelper download and shows progress. A tap on a downloaded
 * gradient makes it the selection and reports it to ItemSelectListener.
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

import prilaren.com.pack.dialog.ErrorTipsDialog;
import prilaren.com.pack.download.DownloadHelper;
import prilaren.com.pack.download.DownloadStatus;
import prilaren.com.pack.feature.tool.FillItem;
import prilaren.com.pack.helper.FillHelper;
import prilaren.com.pack.member.StatusData;
import prilaren.com.pack.startup.PurchaseUtil;
import prilaren.com.pack.util.ScreenUtil;
import prilaren.com.pack.util.ThreadUtil;

public class FillGradientListAdapter extends RecyclerView.Adapter {

    /**
     * Called only after a tapped item is downloaded and has become the selection.
     */
    public interface ItemSelectListener{
        void onItemSelected(FillItem fillItem);
    }
    /**
     * Stays null until setItems gets a non-null list, and getItemCount reports 0 until then.
     */
    private List<FillItem>items;
    /**
     * Null when nothing is selected or when the requested item was not in the list.
     */
    private FillItem selectedItem;
    private ItemSelectListener selectListener;

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Returns the first position whose img is the same reference as the selected item's img. It
     * also returns 0 when nothing is selected or nothing matches, so row 0 is refreshed as a
     * fallback. For example, a selection at index 3 gives 3, and no selection gives 0.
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



    public void setItems(List<FillItem>items){
        // A null list is ignored and the current rows stay as they are.
        if(items == null)
            return;
        // Copying means later changes to the caller's list do not change the rows until setItems
        // is called again.
        this.items = new ArrayList<>();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void setSelectListener(ItemSelectListener listener){
        this.selectListener = listener;
    }

    /**
     * The old position is read before the field changes, so both the old and the new row are
     * redrawn and the check mark moves. For example, moving the selection from index 2 to index 5
     * refreshes rows 2 and 5. An item that is not in the list clears the selection, and row 0 is
     * refreshed then.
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
        // attachToRoot is false because RecyclerView adds the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fill_list,parent,false);
        return new ViewHolder(view);
    }

    class ViewHolder extends RecyclerView.ViewHolder {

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
            // The views must be bound first, because ivShow is null until then.
            ButterKnife.bind(this, itemView);
            ivShow.setCornerRadius(ScreenUtil.dpToPx(18.0F));
        }

        /**
         * SUCCESS hides the overlay. FAIL shows it with the bar unselected, and ING shows it
         * selected. Any other state leaves the visibility as it was.
         */
        private void updateProgress(FillItem colorItem) {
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
            // bind() refreshes downloadState from the file state, but keeps an in-progress ING
            // state when the row is rebound.
            FillItem item = items.get(position);
            if (item == null) return;
            // Rows are recycled, so the overlay is reset here and shown again only for FAIL or
            // ING.
            progressContainer.setVisibility(View.GONE);

            if (StatusData.getInstance().checkFreeLimit()){
                ivIcon.setImageResource(R.drawable.icon_free_limited_small);
            }else {
                ivIcon.setImageResource(R.drawable.icon_color_lock);
            }
            // INVISIBLE keeps the icon's space in the layout, so rows line up whether or not a
            // lock is shown.
            ivIcon.setVisibility( item.pro && !PurchaseUtil.isVip()? View.VISIBLE : View.INVISIBLE);

            FillHelper.instance.showGradientThumb(item,ivShow);
            if (item.downloadState != DownloadStatus.ING)
                item.downloadState = FillHelper.instance.getGradientState(item) == 0 ? DownloadStatus.FAIL : DownloadStatus.SUCCESS;
            updateProgress(item);

            // The selected row is matched by equal img values, not by object identity.
            if(selectedItem != null && selectedItem.img.equals(item.img)){
                ivSelect.setVisibility(View.VISIBLE);
            }else {
                ivSelect.setVisibility(View.INVISIBLE);
            }

            // The listener is set again on each bind, so it acts on the item now shown in this
            // recycled row.
            itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    FillItem tmp = item;
                    // The download is keyed by item.img and saved to the gradient path. The state
                    // is set to ING right after starting it, so another tap neither starts a
                    // second download nor selects the item.
                    if (item.downloadState == DownloadStatus.FAIL) {
                        DownloadHelper.getInstance().download(item.img, FillHelper.instance.getGradientUrl(item),FillHelper.instance.getGradientPath(item), new DownloadHelper.ProgressListener() {
                            @Override
                            public void onProgress(String url, long total, long current, DownloadStatus status) {
                                if (status == DownloadStatus.SUCCESS) {
                                    tmp.downloadState = DownloadStatus.SUCCESS;
                                    FillItem item2 = item;
                                    ThreadUtil.runOnMainThread(()-> {
                                        if (item2 == tmp) {
                                            updateProgress(tmp);
                                        }
                                    });
                                } else if (status == DownloadStatus.FAIL) {
                                    // The error dialog is shown from the row's own view, and the
                                    // overlay then shows the failed state so the user can tap to
                                    // retry.
                                    tmp.downloadState = DownloadStatus.FAIL;
                                    if (item == tmp) {
                                        ThreadUtil.runOnMainThread(()-> {
                                            new ErrorTipsDialog(view.getContext()
                                                    , view.getContext().getString(R.string.Something_went_wrong)
                                                    , view.getContext().getString(R.string.Got_it)
                                            ).show();
                                            updateProgress(tmp);
                                        });

                                    }
                                }
                            }
                        });
                        item.downloadState = DownloadStatus.ING;
                        updateProgress(item);
                    }

                    // Only a downloaded item goes on to selection. A tap that has just started a
                    // download returns here, because the state is now ING.
                    if (item.downloadState != DownloadStatus.SUCCESS)
                        return;

                    // The adapter's selection is updated before the listener is told, so the check
                    // mark has moved when onItemSelected runs.
                    setSelectedItem(tmp);
                    if(selectListener != null)
                        selectListener.onItemSelected(item);

                }
            });
        }
    }
}
