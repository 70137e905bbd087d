/*
 * Gives typed access to the views of the activity_splash layout. Both inflate overloads build the
 * tree from R.layout.activity_splash and pass its root to bind. bind looks up the required
 * children by id and throws a NullPointerException naming the first one that is absent. An
 * instance only ever comes from bind.
 */
package prilaren.com.pack.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cerdillac.phototool.R;

public final class ActivitySplashBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final RelativeLayout rlSnow;

    @NonNull
    public final LinearLayout splashLayout;

    @NonNull
    public final TextView tvHint;

    private ActivitySplashBinding(@NonNull LinearLayout rootView, @NonNull RelativeLayout rlSnow,
            @NonNull LinearLayout splashLayout, @NonNull TextView tvHint) {
        this.rootView = rootView;
        this.rlSnow = rlSnow;
        this.splashLayout = splashLayout;
        this.tvHint = tvHint;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The inflater always gets attachToRoot false, so it returns the new root rather than the
     * parent, and that root is what bind needs. Attaching is done by hand afterwards. Passing
     * attachToParent true with a null parent throws at addView.
     */
    @NonNull
    public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_splash, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivitySplashBinding bind(@NonNull View rootView) {
        // Looks up each required view; the first missing one breaks out with its id.
        int id;
        missingId: {
            id = R.id.rl_snow;
            RelativeLayout rlSnow = rootView.findViewById(id);
            if (rlSnow == null) {
                break missingId;
            }

            // splashLayout needs no lookup: it is the root itself cast to LinearLayout, so it and
            // rootView are the same object. A root of any other type throws ClassCastException
            // here.
            LinearLayout splashLayout = (LinearLayout) rootView;

            id = R.id.tvHint;
            TextView tvHint = rootView.findViewById(id);
            if (tvHint == null) {
                break missingId;
            }

            return new ActivitySplashBinding((LinearLayout) rootView, rlSnow, splashLayout,
                    tvHint);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
