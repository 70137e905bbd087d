package prilaren.com.pack.view.clippathlayout.transition;

import android.graphics.Path;

import prilaren.com.pack.view.clippathlayout.transition.clip.ClipPathTransitionAdapter;

/**
 * Where a TransitionFrameLayout's reveal starts: setMargins places its centre that far from the
 * layout's left and top edges (the spot of the button that opens the page).
 */
public class TransitionAdapter {

    private final ClipPathTransitionAdapter clipAdapter;
    private int marginLeft;
    private int marginTop;

    public TransitionAdapter(ClipPathTransitionAdapter clipAdapter) {
        this.clipAdapter = clipAdapter;
    }

    public void setMargins(int left, int top) {
        marginLeft = left;
        marginTop = top;
    }

    public Path getClipPath(int width, int height, float fraction) {
        return clipAdapter.getClipPath(width, height, marginLeft, marginTop, fraction);
    }
}
