/*
 * Implements ViewBinding with one private rootView field, which getRoot returns typed as a
 * ScrollView rather than a plain View.
 */
package prilaren.com.pack.databinding;

import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivityTutorialCrazyBinding implements ViewBinding {
    @NonNull
    private ScrollView rootView;


    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

}
