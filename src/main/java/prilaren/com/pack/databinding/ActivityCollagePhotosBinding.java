/*
 * Binds the views of the activity_collage_photos layout to typed fields. inflate builds the view
 * tree from the layout resource and passes its root to bind. bind looks up sixteen ids in order
 * and either builds the binding through the private constructor or throws, naming the first absent
 * id. A built binding therefore holds one non-null view per field, all from the same tree, with
 * getRoot giving its top RelativeLayout.
 */
package prilaren.com.pack.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.cerdillac.phototool.R;

import prilaren.com.pack.view.DrawableAppUIBoldTextView;
import prilaren.com.pack.view.WrapRecycleView.WrapRecyclerView;

public final class ActivityCollagePhotosBinding implements ViewBinding {
    /**
     * Holds the view bind was given, cast to RelativeLayout; it is not among the views looked up
     * by id.
     */
    @NonNull
    private final RelativeLayout rootView;

    /**
     * One public final field per looked-up id, each assigned once in the constructor and never
     * null on a built binding; types must match the layout's views or bind throws
     * ClassCastException.
     */
    @NonNull
    public final FrameLayout adBanner;
    @NonNull
    public final ImageView btnDeletePictures;
    @NonNull
    public final TextView btnNext;
    @NonNull
    public final LinearLayout btnSort;
    @NonNull
    public final ImageView ivBack;
    @NonNull
    public final ImageView ivCamera;
    @NonNull
    public final RelativeLayout navBar;
    @NonNull
    public final RelativeLayout rlFileKind;
    @NonNull
    public final RecyclerView rvChoosePictures;
    @NonNull
    public final RecyclerView rvFileItem;
    /**
     * Typed as WrapRecyclerView rather than plain RecyclerView, so the view at this id must be
     * that class or a subclass for bind to succeed.
     */
    @NonNull
    public final WrapRecyclerView rvFileKind;
    @NonNull
    public final RelativeLayout tabBottom;
    @NonNull
    public final RelativeLayout tabPictures;
    @NonNull
    public final DrawableAppUIBoldTextView tvAlbum;
    @NonNull
    public final TextView tvChoosePictures;
    @NonNull
    public final TextView tvGalleryFindHint;

    /**
     * Private and unchecked; reached only from bind, which passes views it has already found
     * non-null.
     */
    private ActivityCollagePhotosBinding(@NonNull RelativeLayout rootView, @NonNull FrameLayout adBanner,
            @NonNull ImageView btnDeletePictures, @NonNull TextView btnNext, @NonNull LinearLayout btnSort,
            @NonNull ImageView ivBack, @NonNull ImageView ivCamera, @NonNull RelativeLayout navBar,
            @NonNull RelativeLayout rlFileKind, @NonNull RecyclerView rvChoosePictures, @NonNull RecyclerView rvFileItem,
            @NonNull WrapRecyclerView rvFileKind, @NonNull RelativeLayout tabBottom, @NonNull RelativeLayout tabPictures,
            @NonNull DrawableAppUIBoldTextView tvAlbum, @NonNull TextView tvChoosePictures,
            @NonNull TextView tvGalleryFindHint) {
        this.rootView = rootView;
        this.adBanner = adBanner;
        this.btnDeletePictures = btnDeletePictures;
        this.btnNext = btnNext;
        this.btnSort = btnSort;
        this.ivBack = ivBack;
        this.ivCamera = ivCamera;
        this.navBar = navBar;
        this.rlFileKind = rlFileKind;
        this.rvChoosePictures = rvChoosePictures;
        this.rvFileItem = rvFileItem;
        this.rvFileKind = rvFileKind;
        this.tabBottom = tabBottom;
        this.tabPictures = tabPictures;
        this.tvAlbum = tvAlbum;
        this.tvChoosePictures = tvChoosePictures;
        this.tvGalleryFindHint = tvGalleryFindHint;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and no attach; the caller then places getRoot() itself.
     */
    @NonNull
    public static ActivityCollagePhotosBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The root is inflated unattached and added by hand when attachToParent is true, so the
     * returned root is the layout's view rather than parent; parent must then be non-null or
     * addView throws NullPointerException.
     */
    @NonNull
    public static ActivityCollagePhotosBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_collage_photos, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The root must be a RelativeLayout, since it is cast unchecked when the binding is built. Ids
     * are tried in the order below and only the first missing one is reported; with tvAlbum and
     * adBanner both absent, the message names adBanner.
     */
    @NonNull
    public static ActivityCollagePhotosBinding bind(@NonNull View rootView) {
        // id holds the last looked-up view id, so a missing view can be named in the exception.
        int id;
        // Leaving this block by break always means a lookup returned null; success returns from
        // inside it, so the throw below runs only on failure.
        missingId: {
            id = R.id.adBanner;
            FrameLayout adBanner = rootView.findViewById(id);
            if (adBanner == null) {
                break missingId;
            }

            id = R.id.btnDeletePictures;
            ImageView btnDeletePictures = rootView.findViewById(id);
            if (btnDeletePictures == null) {
                break missingId;
            }

            id = R.id.btnNext;
            TextView btnNext = rootView.findViewById(id);
            if (btnNext == null) {
                break missingId;
            }

            id = R.id.btnSort;
            LinearLayout btnSort = rootView.findViewById(id);
            if (btnSort == null) {
                break missingId;
            }

            id = R.id.ivBack;
            ImageView ivBack = rootView.findViewById(id);
            if (ivBack == null) {
                break missingId;
            }

            id = R.id.ivCamera;
            ImageView ivCamera = rootView.findViewById(id);
            if (ivCamera == null) {
                break missingId;
            }

            id = R.id.navBar;
            RelativeLayout navBar = rootView.findViewById(id);
            if (navBar == null) {
                break missingId;
            }

            id = R.id.rlFileKind;
            RelativeLayout rlFileKind = rootView.findViewById(id);
            if (rlFileKind == null) {
                break missingId;
            }

            id = R.id.rvChoosePictures;
            RecyclerView rvChoosePictures = rootView.findViewById(id);
            if (rvChoosePictures == null) {
                break missingId;
            }

            id = R.id.rvFileItem;
            RecyclerView rvFileItem = rootView.findViewById(id);
            if (rvFileItem == null) {
                break missingId;
            }

            id = R.id.rvFileKind;
            WrapRecyclerView rvFileKind = rootView.findViewById(id);
            if (rvFileKind == null) {
                break missingId;
            }

            id = R.id.tabBottom;
            RelativeLayout tabBottom = rootView.findViewById(id);
            if (tabBottom == null) {
                break missingId;
            }

            id = R.id.tabPictures;
            RelativeLayout tabPictures = rootView.findViewById(id);
            if (tabPictures == null) {
                break missingId;
            }

            id = R.id.tvAlbum;
            DrawableAppUIBoldTextView tvAlbum = rootView.findViewById(id);
            if (tvAlbum == null) {
                break missingId;
            }

            id = R.id.tvChoosePictures;
            TextView tvChoosePictures = rootView.findViewById(id);
            if (tvChoosePictures == null) {
                break missingId;
            }

            id = R.id.tvGalleryFindHint;
            TextView tvGalleryFindHint = rootView.findViewById(id);
            if (tvGalleryFindHint == null) {
                break missingId;
            }

            // Arguments are positional and neighbours share types (ImageView, RelativeLayout,
            // RecyclerView, TextView), so the order must track the constructor's parameters or
            // views land in wrong fields without a compile error.
            return new ActivityCollagePhotosBinding((RelativeLayout) rootView, adBanner, btnDeletePictures,
                    btnNext, btnSort, ivBack, ivCamera, navBar,
                    rlFileKind, rvChoosePictures, rvFileItem, rvFileKind,
                    tabBottom, tabPictures, tvAlbum, tvChoosePictures,
                    tvGalleryFindHint);
        }
        // id still holds the failed lookup's id here, and getResourceName gives its full
        // package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
