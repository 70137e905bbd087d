/*
 * Gives typed access to the views of the activity_splash_guide layout, whose root is a
 * RelativeLayout. Either inflate overload inflates R.layout.activity_splash_guide without
 * attaching it and passes the root to bind. bind can also be called on a tree that is already
 * built. It runs nine findViewById lookups in a fixed order and builds the binding only when all
 * of them succeed. Otherwise it throws a NullPointerException naming the first missing id.
 */
package prilaren.com.pack.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cerdillac.phototool.R;

import prilaren.com.pack.view.AppUIBoldTextView;
import prilaren.com.pack.view.NoScrollViewPager;

public final class ActivitySplashGuideBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView ivShadow;

    @NonNull
    public final RadioButton page1;

    @NonNull
    public final RadioButton page2;

    @NonNull
    public final RadioButton page3;

    @NonNull
    public final RadioButton page4;

    @NonNull
    public final RadioGroup pagePointer;

    /**
     * Refers to the same view as rootView: bind gets it by casting the root, not by an id lookup.
     */
    @NonNull
    public final RelativeLayout relativeLayout;

    @NonNull
    public final TextView tvNext;

    @NonNull
    public final AppUIBoldTextView tvTitle;

    @NonNull
    public final NoScrollViewPager viewPager;

    private ActivitySplashGuideBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivShadow,
            @NonNull RadioButton page1, @NonNull RadioButton page2, @NonNull RadioButton page3,
            @NonNull RadioButton page4, @NonNull RadioGroup pagePointer,
            @NonNull RelativeLayout relativeLayout, @NonNull TextView tvNext,
            @NonNull AppUIBoldTextView tvTitle, @NonNull NoScrollViewPager viewPager) {
        this.rootView = rootView;
        this.ivShadow = ivShadow;
        this.page1 = page1;
        this.page2 = page2;
        this.page3 = page3;
        this.page4 = page4;
        this.pagePointer = pagePointer;
        this.relativeLayout = relativeLayout;
        this.tvNext = tvNext;
        this.tvTitle = tvTitle;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivitySplashGuideBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Passing false to the inflater makes it return the inflated root rather than parent, so bind
     * sees the layout's own root. parent still supplies layout params. The root is attached
     * afterwards through addView, and only when attachToParent is true.
     */
    @NonNull
    public static ActivitySplashGuideBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_splash_guide, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivitySplashGuideBinding bind(@NonNull View rootView) {
        // Looks up each required view; the first missing one breaks out with its id.
        int id;
        // id is reassigned before each lookup, so at the break it holds the first one that failed.
        // If both tvNext and tvTitle were absent, the message would name tvNext, because it is
        // checked first.
        missingId: {
            id = R.id.ivShadow;
            ImageView ivShadow = rootView.findViewById(id);
            if (ivShadow == null) {
                break missingId;
            }

            id = R.id.page1;
            RadioButton page1 = rootView.findViewById(id);
            if (page1 == null) {
                break missingId;
            }

            id = R.id.page2;
            RadioButton page2 = rootView.findViewById(id);
            if (page2 == null) {
                break missingId;
            }

            id = R.id.page3;
            RadioButton page3 = rootView.findViewById(id);
            if (page3 == null) {
                break missingId;
            }

            id = R.id.page4;
            RadioButton page4 = rootView.findViewById(id);
            if (page4 == null) {
                break missingId;
            }

            id = R.id.pagePointer;
            RadioGroup pagePointer = rootView.findViewById(id);
            if (pagePointer == null) {
                break missingId;
            }

            // A root that is not a RelativeLayout throws ClassCastException here, after the six
            // earlier lookups have succeeded.
            RelativeLayout relativeLayout = (RelativeLayout) rootView;

            id = R.id.tvNext;
            TextView tvNext = rootView.findViewById(id);
            if (tvNext == null) {
                break missingId;
            }

            id = R.id.tvTitle;
            AppUIBoldTextView tvTitle = rootView.findViewById(id);
            if (tvTitle == null) {
                break missingId;
            }

            id = R.id.viewPager;
            NoScrollViewPager viewPager = rootView.findViewById(id);
            if (viewPager == null) {
                break missingId;
            }

            return new ActivitySplashGuideBinding((RelativeLayout) rootView, ivShadow, page1,
                    page2, page3, page4, pagePointer, relativeLayout, tvNext, tvTitle, viewPager);
        }
        // getResourceName turns the numeric id into its full package:type/entry name for the
        // message. An id these resources do not know would make it throw
        // Resources.NotFoundException instead.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
