/*
 * Builds a full-screen dialog of actions on the editor's current layer. Each action button sends
 * the listener an integer code, and then the dialog dismisses itself. onCreate inflates the layout
 * and binds the views. refreshLayout then puts the option bar at the given top margin and sets the
 * lock, hide, replace and edit buttons from the StickerView's state and layer type. A touch that
 * lifts on the root view closes the dialog. If it lifts over the passed RecyclerView, the point is
 * turned into a row position and reported through onLayerMoved.
 */
package prilaren.com.pack.dialog;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.cerdillac.phototool.R;

import prilaren.com.pack.bean.layers.ImageLayer;
import prilaren.com.pack.bean.layers.Layer;
import prilaren.com.pack.view.StickerView;

public class ShowLayersDialog extends SafeDialog {

    private StickerView layerItem;
    private RecyclerView recyclerView;
    private int topMargin;

    @BindView(R.id.tabOptions)
    public View tabOptions;

    @BindView(R.id.btnLock)
    TextView btnLock;

    @BindView(R.id.btnHide)
    TextView btnHide;

    @BindView(R.id.btnReplace)
    TextView btnReplace;

    @BindView(R.id.btnEdit)
    TextView btnEdit;

    private ActionListener listener;

    public ShowLayersDialog(Context context, StickerView layerItem, RecyclerView recyclerView, int topMargin, ActionListener listener) {
        super(context, R.style.CommonDialog);
        this.layerItem = layerItem;
        this.recyclerView = recyclerView;
        this.topMargin = topMargin;
        this.listener = listener;
    }

    /**
     * Takes a y offset measured from the RecyclerView's top and assumes every row is as tall as
     * the first visible row. Example: first visible position 3, its top at -20, height 100, y 250
     * gives 3 + 270 / 100 = 5. Returns -1 when no row is visible or the first row has no view. The
     * layout manager must be a LinearLayoutManager or the cast fails.
     */
    private int getPositionAt(RecyclerView recyclerView, int y) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int startPos = layoutManager.findFirstVisibleItemPosition();
        if (startPos == -1) return -1;
        View startView = layoutManager.findViewByPosition(startPos);
        if (startView == null) return -1;
        int itemHeight = startView.getHeight();
        return startPos + (y - startView.getTop()) / itemHeight;
    }

    /**
     * Turns raw screen coordinates into a y offset inside the view, or -1 when the point is
     * outside its bounds; edges count as inside. Example: a view at screen y 400 with height 300
     * and rawY 550 gives 150.
     */
    private int getYInView(View view, float rawX, float rawY) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        if (rawX < location[0] || rawX > location[0] + view.getWidth() || rawY < location[1] || rawY > location[1] + view.getHeight()) {
            return -1;
        }
        return (int) rawY - location[1];
    }

    /**
     * Needs the views bound by ButterKnife, so onCreate calls it after bind. tabOptions' parent
     * must hand out RelativeLayout params.
     */
    private void refreshLayout() {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) tabOptions.getLayoutParams();
        lp.topMargin = topMargin;
        tabOptions.setLayoutParams(lp);
        // isHide is read only after the null check on the layer below.
        if (layerItem != null) {
            updateLockButton(layerItem.isLocked());

            Layer layer = layerItem.getLayer();
            if (layer != null) {
                updateHideButton(layer.isHide);
                // Image layers offer Replace, and every other layer type offers Edit. Only one of
                // the two buttons shows at a time.
                if (layer instanceof ImageLayer) {
                    btnReplace.setVisibility(View.VISIBLE);
                    btnEdit.setVisibility(View.GONE);
                } else {
                    btnReplace.setVisibility(View.GONE);
                    btnEdit.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    private void updateHideButton(boolean hide) {
        if (hide) {
            btnHide.setSelected(true);
            btnHide.setText(R.string.Unhide);
        } else {
            btnHide.setSelected(false);
            btnHide.setText(R.string.Hide);
        }
    }

    private void updateLockButton(boolean locked) {
        if (locked) {
            btnLock.setSelected(true);
            btnLock.setText(R.string.Unlock);
        } else {
            btnLock.setSelected(false);
            btnLock.setText(R.string.Lock);
        }
    }

    /**
     * Action codes are 0 duplicate, 1 replace, 2 merge, 3 delete, 4 lock toggle, 5 edit and 6 hide
     * toggle. Each handler notifies the listener, if any, before dismissing.
     */
    @OnClick(R.id.btnDuplicate)
    void clickDuplicate() {
        if (listener != null) {
            listener.onAction(0);
        }
        dismiss();
    }

    @OnClick(R.id.btnDelete)
    void clickDelete() {
        if (listener != null) {
            listener.onAction(3);
        }
        dismiss();
    }

    @OnClick(R.id.btnReplace)
    void clickReplace() {
        if (listener != null) {
            listener.onAction(1);
        }
        dismiss();
    }

    @OnClick(R.id.btnMerge)
    void clickMerge() {
        if (listener != null) {
            listener.onAction(2);
        }
        dismiss();
    }

    @OnClick(R.id.btnLock)
    void clickLock() {
        if (layerItem != null) {
            // Only the button label flips to the opposite of the current state. The lock itself is
            // left to the listener's handling of code 4.
            updateLockButton(!layerItem.isLocked());
        }
        if (listener != null) {
            listener.onAction(4);
        }
        dismiss();
    }

    @OnClick(R.id.btnEdit)
    void clickEdit() {
        if (listener != null) {
            listener.onAction(5);
        }
        dismiss();
    }

    @OnClick(R.id.btnHide)
    public void clickHide() {
        if (layerItem != null) {
            updateHideButton(!layerItem.isHidden());
        }
        if (listener != null) {
            listener.onAction(6);
        }
        dismiss();
    }

    @OnTouch(R.id.rootView)
    boolean touchRoot(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // up dismiss
            dismiss();
            // check layers
            int distance = getYInView(recyclerView, event.getRawX(), event.getRawY());
            Log.e("ShowLayersDialog", "distance:" + distance);
            if (distance >= 0) {
                // distance is already relative to the list's top edge, which is what getPositionAt
                // expects.
                int position = getPositionAt(recyclerView, distance);
                Log.e("ShowLayersDialog", "position:" + position);
                if (listener != null && position >= 0) {
                    // The first argument is the pixel offset inside the list and the second is the
                    // row under the finger.
                    listener.onLayerMoved(distance, position);
                }
            }
        }

        // consume every touch while the dialog is shown
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_show_layers);
        // the root covers the screen, so a finger that comes up over the editor's layers list lands on it
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Binding must come before refreshLayout, which reads the bound fields.
        ButterKnife.bind(this);

        refreshLayout();
    }

    public interface ActionListener {
        void onAction(int code);

        /**
         * onAction gets one of the codes listed above clickDuplicate.
         */
        void onLayerMoved(int startPos, int endPos);
    }
}
