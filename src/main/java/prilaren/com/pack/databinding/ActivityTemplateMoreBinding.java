/*
 * Implements ViewBinding with one private rootView field, which getRoot returns typed as a
 * LinearLayout rather than View.
 */
package prilaren.com.pack.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivityTemplateMoreBinding implements ViewBinding {
    @NonNull
    private LinearLayout rootView;


    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

}
