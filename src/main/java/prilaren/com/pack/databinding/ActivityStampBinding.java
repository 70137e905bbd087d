/*
 * Implements ViewBinding with one private rootView field, which getRoot returns typed as the
 * layout's RelativeLayout root.
 */
package prilaren.com.pack.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivityStampBinding implements ViewBinding {
    @NonNull
    private RelativeLayout rootView;


    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

}
