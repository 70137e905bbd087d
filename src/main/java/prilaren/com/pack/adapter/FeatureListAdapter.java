/*
 * Feeds a RecyclerView with Feature cards, each half the screen width, with one tutorial card
 * inserted at position 8. setFeatures copies the incoming list and adds the tutorial entry;
 * getItemViewType marks position 8 as type 1, and onCreateViewHolder builds a TutorialViewHolder
 * for it and a FeatureViewHolder for every other position. The shared ViewHolder.bind sizes each
 * card from the feature's aspect ratio and then calls the subclass hooks setMediaHeight and
 * bindMedia. The tutorial card plays a looping local video when the file exists; otherwise it
 * shows a still image and schedules a download. The host can pause or resume that video through
 * pauseVideo and resumeVideo.
 */
package prilaren.com.pack.adapter;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cerdillac.phototool.R;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import prilaren.com.pack.activity.TutorialAdvanceActivity;
import prilaren.com.pack.analytics.EventLogger;
import prilaren.com.pack.bean.TutorialAdvance;
import prilaren.com.pack.bean.feature.Feature;
import prilaren.com.pack.data.ConfigManager;
import prilaren.com.pack.data.PathManager;
import prilaren.com.pack.util.ScreenUtil;
import prilaren.com.pack.util.ThreadUtil;
import prilaren.com.pack.download.DownloadHelper;
import prilaren.com.pack.download.DownloadStatus;
import prilaren.com.pack.view.VideoView.MutedVideoView;

public class FeatureListAdapter extends RecyclerView.Adapter<FeatureListAdapter.ViewHolder> {
    /**
     * Built once when the class loads, from the videos directory PathManager reports at that
     * moment; the tutorial holder checks this file to choose between video and image.
     */
    public static final String tutorialVideoPath = PathManager.getInstance().getVideosDir() + "tutorialsAdvance/贴纸框.mp4";

    private Activity activity;
    private List<Feature> features;

    private OnFeatureClickListener listener;
    /**
     * The tutorial card's video view from its latest bind with the file present. It stays null
     * until then, and while it is null pauseVideo and resumeVideo do nothing.
     */
    private MutedVideoView videoView;

    public FeatureListAdapter(Activity activity) {
        this.activity = activity;
    }


    /**
     * Opens TutorialAdvanceActivity with the fromTutorialType extra set to 2, then logs two click
     * events.
     */
    private void openTutorial() {
        Intent intent = new Intent(activity, TutorialAdvanceActivity.class);
        intent.putExtra("fromTutorialType", 2);
        activity.startActivity(intent);
        EventLogger.logEvent("Features", "P图学院", "点击");
        EventLogger.logEvent("Features", "教程", "点击");
    }

    @Override
    public int getItemCount() {
        return features == null ? 0 : features.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.bind(position);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Type 1 comes only from getItemViewType, for position 8.
        if (viewType == 1) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_feature_tutorial_list, parent, false);
            return new TutorialViewHolder(itemView);
        }

        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_feature_list, parent, false);
        return new FeatureViewHolder(itemView);
    }

    public void pauseVideo() {
        if (videoView != null && videoView.canPause()) {
            videoView.pause();
        }
    }

    public void resumeVideo() {
        // Resuming is also gated by canPause, so a view that reports it cannot pause is not
        // restarted here.
        if (videoView != null && videoView.canPause()) {
            videoView.start();
        }
    }

    /**
     * Null or empty input is ignored and the previous list stays. The copy leaves the caller's
     * list unchanged when the tutorial entry is inserted, and the input needs at least eight
     * features for index 8 to be a valid insert position.
     */
    public void setFeatures(List<Feature> features) {
        if (features != null && features.size() > 0) {
            this.features = new ArrayList<>(features);

            // The tutorial entry always sits at position 8
            Feature tutorialFeature = new Feature(activity.getString(R.string.Crazy_Tutorials), 580, 780);
            this.features.add(8, tutorialFeature);
            notifyDataSetChanged();
        }
    }

    public void setOnFeatureClickListener(OnFeatureClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // Must agree with the insert index in setFeatures and with notifyItemChanged(8) in the
        // tutorial holder.
        if (position == 8) {
            return 1;
        }
        return 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tabContent)
        View tabContent;
        @BindView(R.id.ivShow)
        ImageView ivShow;
        @BindView(R.id.tvName)
        TextView tvName;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Show analytics are logged once per Feature object, tracked by its haveSendShowAnalysis
         * flag, so scrolling back does not log them again. The ArrayList copy in setFeatures is
         * shallow, so the flags survive a reload that uses the same objects.
         */
        void bind(int position) {
            final Feature feature = features.get(position);
            if (feature == null) {
                return;
            }
            if (!feature.haveSendShowAnalysis) {
                feature.haveSendShowAnalysis = true;
                EventLogger.logEvent("Features", feature.getAnalyzeName(), "展示");
                EventLogger.logEvent("Features", "总展示", "");
            }

            float w, h;
            // A missing dimension falls back to a square card, which also avoids dividing by zero
            // in w / h.
            if (feature.width == 0 || feature.height == 0) {
                w = 1;
                h = 1;
            } else {
                w = feature.width;
                h = feature.height;
            }
            // The card width is half of the screen width less 20dp, and the height keeps the
            // feature's ratio. Example: a 1080px screen where 20dp is 60px gives a width of 510,
            // and the tutorial's 580 by 780 then gives 510 / 0.7436, about 685.
            float wh = w / h;
            float totalWidth = ScreenUtil.getMetricsWidth() - ScreenUtil.dpToPx(20.0F);
            float width = totalWidth / 2;
            float height = width / wh;

            ViewGroup.LayoutParams layoutParams = tabContent.getLayoutParams();
            layoutParams.height = (int) height;
            tabContent.setLayoutParams(layoutParams);

            layoutParams = ivShow.getLayoutParams();
            layoutParams.height = (int) height;
            ivShow.setLayoutParams(layoutParams);

            // The height is set before bindMedia, so the tutorial video view already has its size
            // when playback is set up.
            setMediaHeight((int) height);

            bindMedia(feature);

            tvName.setText(feature.name);
        }

        /**
         * Hook for subclasses; the base does nothing.
         */
        protected void setMediaHeight(int height) {
        }


        protected void bindMedia(Feature feature) {
        }
    }

    class FeatureViewHolder extends ViewHolder {

        FeatureViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void bindMedia(Feature feature) {
            super.bindMedia(feature);
            List<String> previews = feature.previews;
            // Loads the last preview only while the activity is alive, because Glide rejects a
            // destroyed activity.
            if (previews != null && !previews.isEmpty()
                    && !activity.isFinishing() && !activity.isDestroyed()) {
                Glide.with(activity).load(feature.getPreviewPath(feature.previews.get(feature.previews.size() - 1))).into(ivShow);
            }

            // A new listener on every bind keeps the click tied to the feature currently shown.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onFeatureClick(feature);
                    }
                }
            });
        }

    }

    class TutorialViewHolder extends ViewHolder {
        @BindView(R.id.textureVideo)
        MutedVideoView textureVideo;

        TutorialViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void setMediaHeight(int height) {
            super.setMediaHeight(height);

            ViewGroup.LayoutParams layoutParams = textureVideo.getLayoutParams();
            layoutParams.height = height;

            textureVideo.setLayoutParams(layoutParams);
        }

        @Override
        protected void bindMedia(Feature feature) {
            super.bindMedia(feature);

            String videoPath = tutorialVideoPath;
            // Existence is checked on every bind, so a rebind after the file appears switches the
            // card from image to video.
            if (new File(videoPath).exists()) {
                // Stored so that pauseVideo and resumeVideo reach this view.
                videoView = textureVideo;
                textureVideo.setVisibility(View.VISIBLE);
                ivShow.setVisibility(View.INVISIBLE);

                // Playback starts on prepare and again on completion, so the muted video loops.
                textureVideo.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        textureVideo.start();
                    }
                });
                textureVideo.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        textureVideo.start();
                    }
                });
                // Returning true marks the error as handled, so the video view does not report it
                // further; playback just stops.
                textureVideo.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {

                        try {
                            textureVideo.stopPlayback();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return true;
                    }
                });
                try {
                    textureVideo.setVideoPath(videoPath);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            } else {
                textureVideo.setVisibility(View.INVISIBLE);
                ivShow.setVisibility(View.VISIBLE);

                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    Glide.with(activity).load("file:///android_asset/tutorialsAdvance/sticker_box_5.webp").into(ivShow);
                }

                // Fetch the tutorial video after a delay and refresh the item once it is on disk
                ThreadUtil.executeDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Looks up the tutorial entry with id 9 in ConfigManager; nothing is
                        // downloaded when it is absent.
                        TutorialAdvance tutorialAdvance = ConfigManager.getInstance().getTutorialAdvanceById(9);
                        if (tutorialAdvance == null) {
                            return;
                        }

                        File videoFile = new File(tutorialAdvance.getShowPath());
                        // The status decides the branch; anything other than SUCCESS or FAIL is
                        // only logged as progress.
                        DownloadHelper.getInstance().download(tutorialAdvance.showName, tutorialAdvance.getShowUrl(), videoFile.getAbsolutePath(), (path, current, total, status) -> {
                            if (status == DownloadStatus.SUCCESS) {
                                // Skips the UI update once the activity is finishing or destroyed.
                                if (activity.isDestroyed() || activity.isFinishing()) {
                                    return;
                                }
                                ThreadUtil.runOnMainThread(() -> {
                                    // Rebinding row 8 reruns bindMedia, which checks
                                    // tutorialVideoPath again.
                                    if (videoFile.exists()) {
                                        tutorialAdvance.setDownloaded(true);
                                        notifyItemChanged(8);
                                    }
                                });
                            } else if (status == DownloadStatus.FAIL) {
                                Log.e("download failed", tutorialAdvance.getShowUrl());
                            } else {
                                Log.e(path, current + "--" + total + "--" + 1.0f * current / total + status);
                            }
                        });
                    }
                }, 5000L);
            }

            // Every tap on the tutorial card opens the tutorial screen, whichever branch was taken
            // above.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openTutorial();
                }
            });
        }

    }

    /**
     * Receives taps on ordinary feature cards; the tutorial card never calls it.
     */
    public interface OnFeatureClickListener {
        void onFeatureClick(Feature feature);
    }
}
