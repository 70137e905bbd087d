/*
 * Turns the activity_perspective layout into one object holding typed references to its root
 * RelativeLayout, four top-bar ImageViews and the ReshapeView. Callers either inflate, which
 * builds the view tree and then runs bind, or call bind directly on a tree they already have. Both
 * paths end in the private constructor, so every instance holds all five child views non-null.
 */
package prilaren.com.pack.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cerdillac.phototool.R;

import prilaren.com.pack.view.ReshapeView;

/**
 * Views of activity_perspective: the top bar's back, undo, redo and done, and the ReshapeView
 * with the picture's four corners.
 */
public final class ActivityPerspectiveBinding implements ViewBinding {
    /**
     * Root of the layout, kept private and read only through getRoot; bind fills it by casting the
     * view it receives.
     */
    @NonNull
    private final RelativeLayout rootView;
    @NonNull
    public final ImageView ivBack;
    @NonNull
    public final ImageView ivUndo;
    @NonNull
    public final ImageView ivRedo;
    @NonNull
    public final ImageView ivDone;
    @NonNull
    public final ReshapeView reshapeView;

    private ActivityPerspectiveBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivBack,
            @NonNull ImageView ivUndo, @NonNull ImageView ivRedo, @NonNull ImageView ivDone,
            @NonNull ReshapeView reshapeView) {
        this.rootView = rootView;
        this.ivBack = ivBack;
        this.ivUndo = ivUndo;
        this.ivRedo = ivRedo;
        this.ivDone = ivDone;
        this.reshapeView = reshapeView;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot()
    {
        return rootView;
    }

    @NonNull
    public static ActivityPerspectiveBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root gets no layout params from a container and is left
        // detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityPerspectiveBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false here and then adding the view by hand still lets the parent supply layout
        // params, and bind runs on the same root either way; with attachToParent true the parent
        // must be non-null, since addView is called on it.
        View root = inflater.inflate(R.layout.activity_perspective, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Throws when a view of the layout is missing. */
    @NonNull
    public static ActivityPerspectiveBinding bind(@NonNull View rootView) {
        ImageView ivBack = rootView.findViewById(R.id.ivBack);
        ImageView ivUndo = rootView.findViewById(R.id.ivUndo);
        ImageView ivRedo = rootView.findViewById(R.id.ivRedo);
        ImageView ivDone = rootView.findViewById(R.id.ivDone);
        ReshapeView reshapeView = rootView.findViewById(R.id.reshapeView);
        if (ivBack == null || ivUndo == null || ivRedo == null || ivDone == null || reshapeView == null) {
            throw new NullPointerException("Missing required view in activity_perspective");
        }
        // The root must itself be a RelativeLayout, otherwise this cast throws ClassCastException
        // rather than the missing-view error.
        return new ActivityPerspectiveBinding((RelativeLayout) rootView, ivBack, ivUndo, ivRedo, ivDone, reshapeView);
    }
}
