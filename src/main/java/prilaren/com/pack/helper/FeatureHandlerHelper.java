/*
 * checkResources builds a list with at most one item, an ArtStyle or a Filter, from the feature's
 * params. It hands that list to downloadNext, which drops items already present and downloads the
 * first missing one. A listener carries the same list on so the chain can continue. When the list
 * empties, the callback reports true with the dialog it was given.
 */
package prilaren.com.pack.helper;

import android.app.Dialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import prilaren.com.pack.bean.ArtStyle;
import prilaren.com.pack.bean.Filter;
import prilaren.com.pack.bean.feature.Feature;
import prilaren.com.pack.data.ConfigManager;
import prilaren.com.pack.dialog.FeaturesProgressDialog;
import prilaren.com.pack.download.DownloadHelper;
import prilaren.com.pack.download.DownloadStatus;

/**
 * Makes sure the resources a feature's params name (its art style model or its filter's look-up
 * image) are on the device, downloading the missing ones one after another, then reports
 * whether all are there.
 */
public class FeatureHandlerHelper {

    public interface ResourceCheckCallback {
        void onChecked(boolean isReady, Dialog dialog);
    }

    public static void checkResources(Feature feature, boolean forceUpdate, FeaturesProgressDialog dialog, ResourceCheckCallback callback) {
        // Holds ArtStyle or Filter objects only; downloadNext and isPresent cast to one or the
        // other.
        List<Object> resources = new ArrayList<>();
        // A null feature, null params or a filterId of 0 leaves the list empty, so the callback
        // fires with true at once.
        Feature.Params params = feature == null ? null : feature.params;
        if (params != null && params.filterId != 0) {
            if ("art".equals(params.filterType)) {
                ArtStyle artStyle = ConfigManager.getInstance().getArtStyleById(params.filterId);
                // Styles drawn by the engine have no model file to fetch.
                if (artStyle.getType() < 0) resources.add(artStyle);
            } else {
                resources.add(ConfigManager.getInstance().getFilterById(params.filterId));
            }
        }
        downloadNext(resources, forceUpdate, dialog, callback);
    }

    /**
     * Downloads the first resource of the list; FeatureUpdateTask removes it once done and calls
     * this again. Resources already on the device are skipped unless forceUpdate.
     */
    static void downloadNext(List list, Boolean forceUpdate, FeaturesProgressDialog dialog, ResourceCheckCallback callback) {
        // With forceUpdate, nothing is skipped and the head is downloaded even when its file
        // exists.
        while (!list.isEmpty() && !forceUpdate && isPresent(list.get(0))) {
            list.remove(0);
        }
        if (list.isEmpty()) {
            callback.onChecked(true, dialog);
            return;
        }
        // The listener gets the same list, callback, dialog and flag, so each completion can
        // continue from where the chain is.
        FeatureProgressCallback listener = new FeatureProgressCallback(callback, dialog, list, forceUpdate);
        Object head = list.get(0);
        // Anything that is not an ArtStyle is treated as a Filter.
        if (head instanceof ArtStyle) {
            ArtStyle artStyle = (ArtStyle) head;
            DownloadHelper.getInstance().download(artStyle.name, artStyle.getModelUrl(), artStyle.getModelPath(), listener);
        } else {
            Filter filter = (Filter) head;
            DownloadHelper.getInstance().download(filter.tag, filter.getImageUrl(), filter.getImagePath(), listener);
        }
    }

    /** Marks a resource whose file is on the device as downloaded. */
    private static boolean isPresent(Object resource) {
        if (resource instanceof ArtStyle) {
            ArtStyle artStyle = (ArtStyle) resource;
            // A file found on disk marks the item SUCCESS. A missing file does not clear an
            // earlier SUCCESS, so the item still counts as present.
            if (new File(artStyle.getModelPath()).exists()) artStyle.downloadState = DownloadStatus.SUCCESS;
            return artStyle.downloadState == DownloadStatus.SUCCESS;
        }
        Filter filter = (Filter) resource;
        if (new File(filter.getImagePath()).exists()) filter.downloadState = DownloadStatus.SUCCESS;
        return filter.downloadState == DownloadStatus.SUCCESS;
    }
}
