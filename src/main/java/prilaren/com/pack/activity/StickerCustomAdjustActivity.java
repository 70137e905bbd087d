/*
 * Lets the user rearrange and delete their custom stickers in a five-column grid. A long press
 * starts a drag, and each move reorders the stickers list and saves it right away through
 * StickerHelper. A tap toggles a sticker in or out of selectedStickers, which the adapter draws as
 * selected and which the delete button removes as a batch. Back and cancel both finish with
 * RESULT_OK, so the caller always rebuilds its custom list.
 */
package prilaren.com.pack.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cerdillac.phototool.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import prilaren.com.pack.adapter.StickerCustomAdjustAdapter;
import prilaren.com.pack.feature.text.StickerItem;
import prilaren.com.pack.helper.StickerHelper;

public class StickerCustomAdjustActivity extends Activity {
    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.topBar)
    RelativeLayout topBar;
    @BindView(R.id.rvList)
    RecyclerView rvList;
    @BindView(R.id.rootView)
    RelativeLayout rootView;
    @BindView(R.id.ivCancel)
    TextView ivCancel;
    @BindView(R.id.ivDelete)
    TextView ivDelete;

    /**
     * The custom stickers from StickerHelper, in display order; drag moves reorder this list in
     * place.
     */
    private List<StickerItem> stickers;
    /**
     * Stickers marked for deletion. The same list object is handed to the adapter on each tap, so
     * what it draws as selected always matches this list.
     */
    private List<StickerItem> selectedStickers;
    private StickerCustomAdjustAdapter adapter;

    @Override
    public void onBackPressed() {
        // RESULT_OK is set even when nothing changed, because a reorder is saved during the drag
        // and the caller should reload either way.
        setResult(RESULT_OK);
        finish();
    }

    @OnClick({R.id.ivBack, R.id.topBar})
    public void onClick(View view) {
        // A topBar tap also reaches here but matches no case, so it does nothing.
        switch (view.getId()) {
            case R.id.ivBack:
                onBackPressed();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sticker_custom_adjust);
        ButterKnife.bind(this);

        setupViews();
    }

    private void setupViews() {
        selectedStickers = new ArrayList<>();
        stickers = StickerHelper.INSTANCE.getCustomItems();
        GridLayoutManager layoutManager2 = new GridLayoutManager(this, 5);
        rvList.setLayoutManager(layoutManager2);
        adapter = new StickerCustomAdjustAdapter();
        adapter.setOnStickerItemClickListener(new StickerCustomAdjustAdapter.OnStickerItemClickListener() {
            @Override
            public void onStickerItemClick(StickerItem item, int position) {
                // contains and remove use StickerItem equality, so a second tap on the same item
                // unselects it.
                if (selectedStickers.contains(item)) {
                    selectedStickers.remove(item);
                } else {
                    selectedStickers.add(item);
                }
                adapter.setSelectedItems(selectedStickers);
                // Only the tapped cell is redrawn; the rest of the grid keeps its current state.
                adapter.notifyItemChanged(position);

                updateDeleteState();
            }
        });
        adapter.setItems(stickers);
        rvList.setAdapter(adapter);

        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
            @Override
            public boolean isLongPressDragEnabled() {
                return true;
            }

            @Override
            public boolean isItemViewSwipeEnabled() {
                return false;
            }

            @Override
            public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
                int dragFlags;
                int swipeFlags;
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                // GridLayoutManager extends LinearLayoutManager, so the grid check must come first
                // or grids would only drag vertically.
                if (layoutManager instanceof GridLayoutManager) {
                    dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                    swipeFlags = 0;
                } else if (layoutManager instanceof LinearLayoutManager) {
                    dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
                    swipeFlags = 0;
                } else {
                    dragFlags = 0;
                    swipeFlags = 0;
                }
                return makeMovementFlags(dragFlags, swipeFlags);
            }

            @Override
            public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder sourceHolder, @NonNull RecyclerView.ViewHolder targetHolder) {
                Log.e("StickerCustomAdjustActi", "onMove: " + sourceHolder.getAdapterPosition() + " / " + targetHolder.getAdapterPosition());
                int sourcePosition = sourceHolder.getAdapterPosition();
                int targetPosition = targetHolder.getAdapterPosition();
                // Adjacent swaps shift the item one step at a time. For source 1 and target 3, the
                // swaps (1,2) and (2,3) put the dragged item at 3 and move the items that were at
                // 2 and 3 to 1 and 2.
                if (sourcePosition < targetPosition) {
                    for (int i = sourcePosition; i < targetPosition; i++) {
                        Collections.swap(stickers, i, i + 1);
                    }
                } else {
                    for (int i = sourcePosition; i > targetPosition; i--) {
                        Collections.swap(stickers, i, i - 1);
                    }
                }

                adapter.notifyItemMoved(sourcePosition, targetPosition);
                // Runs on every step of a drag, so the saved order keeps up with what is on
                // screen.
                StickerHelper.INSTANCE.saveCustomItems();
                return true;
            }

            @Override
            public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int i) {

            }

            @Override
            public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
                super.clearView(recyclerView, viewHolder);
                Log.e("StickerCustomAdjustActi", "clearView: ");
                // Once the drag ends the adapter is reloaded from stickers. The reload is skipped
                // while RecyclerView is still computing layout.
                if (!recyclerView.isComputingLayout()) {
                    adapter.setItems(stickers);
                }
            }
        });
        itemTouchHelper.attachToRecyclerView(rvList);

        ivCancel.setOnClickListener(v -> onBackPressed());
        ivDelete.setOnClickListener(v -> {
            // An empty selection does nothing, so an unhighlighted delete button does nothing on a
            // tap.
            if (selectedStickers.size() == 0) return;

            // StickerHelper removes the items; stickers is then set on the adapter again so the
            // grid shows the result.
            StickerHelper.INSTANCE.removeItems(selectedStickers);
            selectedStickers.clear();
            adapter.setItems(stickers);
            ivDelete.setSelected(false);

        });
    }

    private void updateDeleteState() {
        // The delete button is highlighted through its selected state whenever at least one
        // sticker is marked.
        if (selectedStickers.size() > 0) {
            ivDelete.setSelected(true);
        } else {
            ivDelete.setSelected(false);
        }
    }
}
