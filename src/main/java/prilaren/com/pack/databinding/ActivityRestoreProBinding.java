/*
 * Binds a layout whose root is a RelativeLayout; only getRoot is offered, returning the private
 * rootView field, with no child views.
 */
package prilaren.com.pack.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivityRestoreProBinding implements ViewBinding {
    @NonNull
    private RelativeLayout rootView;

    @Override
    @NonNull
    public RelativeLayout getRoot()
    {
        return rootView;
    }
}
