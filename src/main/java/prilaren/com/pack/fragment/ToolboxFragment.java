/*
 * Builds a screen of tool banner cards and turns taps on them into navigation. Each card carries a
 * numeric view tag, and the screen width sets its size. onCreateView binds the views, sends two
 * more banners to the same click handler and runs initBannerLayout. That method sizes the cards,
 * orders them from ToolboxReorderHelper's visible items and starts a looping banner video.
 * onViewClicked reads the tapped card's tag and then either starts an activity or shows a preview
 * dialog whose callback opens NewProjectActivity. The video listeners, onPause and onResume share
 * completionCount. The shop and the sticker store share request code 500, which onActivityResult
 * handles.
 */
package prilaren.com.pack.fragment;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.cerdillac.phototool.R;
import com.prilaren.cdn.ResourceManager;

import java.io.File;
import java.util.List;

import prilaren.com.pack.MyApplication;
import prilaren.com.pack.activity.EditActivity;
import prilaren.com.pack.activity.NewProjectActivity;
import prilaren.com.pack.activity.StickerStoreActivity;
import prilaren.com.pack.activity.TutorialAdvanceActivity;
import prilaren.com.pack.activity.collage.CollagePhotosActivity;
import prilaren.com.pack.activity.shop.ShopActivity;
import prilaren.com.pack.analytics.EventLogger;
import prilaren.com.pack.bean.PictureDemoFilterItem;
import prilaren.com.pack.bean.Project;
import prilaren.com.pack.bean.ToolboxItem;
import prilaren.com.pack.data.DataManager2;
import prilaren.com.pack.dialog.AgingShowDialog;
import prilaren.com.pack.dialog.ExposureShowDialog;
import prilaren.com.pack.dialog.GlitchFiltersShowDialog;
import prilaren.com.pack.dialog.MagicFiltersShowDialog;
import prilaren.com.pack.helper.AgingManager;
import prilaren.com.pack.helper.PictureDemoHelper;
import prilaren.com.pack.helper.ToolboxReorderHelper;
import prilaren.com.pack.util.ScreenUtil;
import prilaren.com.pack.util.StorageUtil;
import prilaren.com.pack.util.ThreadUtil;
import prilaren.com.pack.download.DownloadHelper;
import prilaren.com.pack.download.DownloadStatus;
import prilaren.com.pack.view.VideoView.MutedVideoView;

public class ToolboxFragment extends Fragment {

    @BindView(R.id.mutedVideoView)
    MutedVideoView mutedVideoView;
    @BindView(R.id.bannerContainer)
    LinearLayout bannerContainer;
    @BindView(R.id.ivBanner_mask_2)
    ImageView ivBannerMask2;
    @BindView(R.id.rvBannerEraser)
    RelativeLayout rvBannerEraser;
    /**
     * Lookups by tag in updateBannerOrder search this list, so every card needs a tag that parses
     * as an integer. Its order, as given in the annotation, is also the fallback display order.
     */
    @BindViews({R.id.rvBannerCutout, R.id.rvBannerEraser, R.id.rvBannerArt, R.id.rvBannerCollage, R.id.rvBannerGlitch,
            R.id.rvBannerFilter, R.id.rvBannerDouble, R.id.rvBannerAdjust, R.id.rvBannerBrush, R.id.rvBannerShape, R.id.rvBannerSticker})
    List<RelativeLayout> rlBannerList;

    private Unbinder unbinder;
    /**
     * Counts finished playbacks of the banner video for the life of this fragment instance. Once
     * it reaches 4, the video stops looping and onResume no longer restarts it.
     */
    private int completionCount = 0;

    private void initBannerLayout() {
        // Example: a 1080 px screen at density 3 makes 30 dp = 90 px. The width is then 990 and
        // the height 990*29/69 = 416, because integer division drops .08. Each card gets 416 + 90
        // = 506 px.
        int bannerWidth = MyApplication.screenWidth - ScreenUtil.dpToPx(30);
        int bannerHeight = bannerWidth * 29 / 69;
        for (int i = 0; i < rlBannerList.size(); i++) {
            RelativeLayout rlBanner = rlBannerList.get(i);
            // The cast holds only while each card's direct parent is a LinearLayout; any other
            // parent throws ClassCastException here.
            LinearLayout.LayoutParams rlParams = (LinearLayout.LayoutParams) rlBanner.getLayoutParams();
            rlParams.height = ScreenUtil.dpToPx(30) + bannerHeight;
            rlBanner.setLayoutParams(rlParams);
        }
        // Both calls read bound fields, so they must run after binding in onCreateView.
        updateBannerOrder();
        setupVideoPlayer();
    }

    private void setupVideoPlayer() {
        // the listeners keep this view even after the binding is cleared
        MutedVideoView videoView = mutedVideoView;
        if (videoView == null) {
            return;
        }
        // Returning true marks the error as handled, so MediaPlayer does not go on to call the
        // completion listener. That keeps completionCount from rising on failures.
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                try {
                    videoView.releasePlayer();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                Log.e("ToolboxFragment", "onCompletion: erase");
                // Completions 1 to 3 rewind and replay, but only while the fragment is visible.
                // Completion 4 shows the mask image over the video and releases the player.
                completionCount++;
                try {
                    if (completionCount >= 4) {
                        ivBannerMask2.setVisibility(View.VISIBLE);
                        videoView.releasePlayer();
                    } else {
                        if (isVisible()) {
                            videoView.seekTo(0);
                            videoView.start();
                        }
                    }
                } catch (Exception ignored) {
                }
            }
        });
        videoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                Log.e("ToolboxFragment", "onInfo: " + what);
                // Returning false leaves info events unconsumed; the listener only logs them.
                return false;
            }
        });
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                Log.e("ToolboxFragment", "onPrepared: ");
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) videoView.getLayoutParams();
                params.width = MyApplication.screenWidth - ScreenUtil.dpToPx(30);
                // Keeps the video's aspect ratio at card width. Example: a 1280x720 video in a 990
                // px card gives 990*720/1280 = 556.875, which is cut to 556.
                params.height = (int) ((float) params.width * mp.getVideoHeight() / mp.getVideoWidth());
                videoView.setLayoutParams(params);
                try {
                    // The mask stays up for 800 ms while playback starts. The null check covers a
                    // view binding that was cleared in the meantime.
                    ThreadUtil.runOnMainThreadDelayed(() -> {
                        if (ivBannerMask2 != null) {
                            ivBannerMask2.setVisibility(View.INVISIBLE);
                        }
                    }, 800L);
                    videoView.seekTo(0);
                    videoView.start();
                } catch (Exception ignored) {
                }
            }
        });

        // The video is cached in the ".aging" subdirectory. If it is absent, it is downloaded and
        // set as the path only on SUCCESS, so any other status leaves the view with no video.
        String videoPath = StorageUtil.getSubDir(".aging") + "home_banner_2.mp4";
        File videoFile = new File(videoPath);
        if (!videoFile.exists()) {
            String eraserVideo = "tutorials/home_toolbox_banner2_video.mp4";
            String url = ResourceManager.getInstance().buildResourceUrl(true, eraserVideo);
            DownloadHelper.getInstance().download("home_toolbox_banner2_video", url,
                    videoPath, new DownloadHelper.ProgressListener() {
                        @Override
                        public void onProgress(String onlyTag, long cur, long total, DownloadStatus status) {
                            if (status == DownloadStatus.SUCCESS) {
                                // The progress callback can arrive on another thread, and Android
                                // views must be touched on the main thread, so the path is posted
                                // there.
                                ThreadUtil.runOnMainThread(() -> videoView.setVideoPath(videoPath));
                            }
                        }
                    });
        } else {
            videoView.setVideoPath(videoPath);
        }
    }

    private void showAgingDialog() {
        AgingShowDialog dialog = new AgingShowDialog(getContext(), R.style.Dialog);
        dialog.show();
        dialog.confirmListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventLogger.logEvent("工具箱", "变老滤镜", "apply");
                // Confirming the preview opens a new project with toolbox index 8.
                openNewProject(8);
            }
        };
        // This assignment replaces whatever listener the AgingManager singleton held before. When
        // the manager refreshes, the dialog is dismissed.
        AgingManager.getInstance().refreshListener = new AgingManager.AgingRefreshListener() {
            @Override
            public void onRefresh() {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        };
    }


    private void openCollage() {
        Intent intent = new Intent(getContext(), CollagePhotosActivity.class);
        // Passes the collage picker a selection count of 10.
        intent.putExtra("selectPhotosCount", 10);
        startActivity(intent);
        EventLogger.logEvent("工具箱_拼图_点击");
    }

    private void showExposureDialog() {
        ExposureShowDialog dialog = new ExposureShowDialog(getContext(), R.style.Dialog);
        dialog.show();
        dialog.confirmListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventLogger.logEvent("工具箱", "双曝滤镜", "apply");
                openNewProject(12);
            }
        };
        // Replaces the shared filterListener on PictureDemoHelper so that an update closes this
        // dialog.
        PictureDemoHelper.instance.filterListener = new PictureDemoHelper.UpdateListener() {
            @Override
            public void onUpdate() {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        };
    }

    private void showGlitchDialog() {
        EventLogger.logEvent("工具箱", ToolboxReorderHelper.getToolboxName(11), "点击");
        GlitchFiltersShowDialog dialog = new GlitchFiltersShowDialog(getContext(), R.style.Dialog);
        dialog.show();
        dialog.selectListener = new GlitchFiltersShowDialog.FilterSelectListener() {
            @Override
            public void onSelect(PictureDemoFilterItem filterItem, int index, boolean toChoose) {
                // toChoose means the user asked for a new project rather than a preset. The
                // sub-index then becomes -1 so NewProjectActivity gets no preset.
                if (toChoose) {
                    index = -1;
                }
                Intent intent = new Intent(getContext(), NewProjectActivity.class);
                intent.putExtra("toolboxIndex", 11);
                intent.putExtra("toolboxSubIndex", index);
                startActivity(intent);
                if (toChoose) {
                    EventLogger.logEvent("工具箱", ToolboxReorderHelper.getToolboxName(11), "新建");
                } else {
                    // For a chosen preset, the index picks the event label, so index 2 logs
                    // "Glitch". The six names cover indices 0 to 5.
                    String[] array = new String[]{"Featured", "Malfunction", "Glitch", "Rhythm", "Psychedelic", "Art"};
                    EventLogger.logEvent("工具箱", ToolboxReorderHelper.getToolboxName(11), array[index]);
                }
                EventLogger.logEvent("工具箱", ToolboxReorderHelper.getToolboxName(11), "进入选图");
            }
        };
    }

    private void showMagicDialog() {
        EventLogger.logEvent("工具箱", ToolboxReorderHelper.getToolboxName(9), "点击");
        prilaren.com.pack.dialog.MagicFiltersShowDialog dialog = new MagicFiltersShowDialog(getContext(), R.style.Dialog);
        dialog.show();
        dialog.selectListener = new MagicFiltersShowDialog.FilterSelectListener() {
            @Override
            public void onSelect(PictureDemoFilterItem filterItem, int position, boolean toChoose) {

                if (toChoose) {
                    // Same -1 convention as the glitch dialog. A chosen preset instead logs its
                    // item name.
                    position = -1;
                }
                Intent intent = new Intent(getContext(), NewProjectActivity.class);
                intent.putExtra("toolboxIndex", 9);
                intent.putExtra("toolboxSubIndex", position);
                startActivity(intent);

                if (toChoose) {
                    EventLogger.logEvent("工具箱", ToolboxReorderHelper.getToolboxName(9), "新建");
                } else {
                    EventLogger.logEvent("工具箱", ToolboxReorderHelper.getToolboxName(9), filterItem.name);
                }
                EventLogger.logEvent("工具箱", ToolboxReorderHelper.getToolboxName(9), "进入选图");
            }
        };
        // Puts an empty listener in the shared demoListener slot, replacing whatever was there
        // before.
        PictureDemoHelper.instance.demoListener = new PictureDemoHelper.UpdateListener() {
            @Override
            public void onUpdate() {
            }
        };
    }

    private void openStickerStore() {
        Intent intent = new Intent(getActivity(), StickerStoreActivity.class);
        intent.putExtra("sourceFlag", 1);
        // Request code 500 is shared with openShop, and onActivityResult treats both results the
        // same way.
        startActivityForResult(intent, 500);
    }

    private void openNewProject(int toolboxIndex) {
        Intent intent = new Intent(getContext(), NewProjectActivity.class);
        intent.putExtra("toolboxIndex", toolboxIndex);
        startActivity(intent);

        // The event label comes from ToolboxReorderHelper's name for the same index that was
        // passed to the activity.
        EventLogger.logEvent("工具箱", ToolboxReorderHelper.getToolboxName(toolboxIndex), "点击");
    }

    /**
     * With fewer than 4 visible items, or none, every card is shown in rlBannerList order.
     * Otherwise only cards whose tag matches a visible item are shown, in that item order.
     * Example: visible tags [3, 1, 11, 4] show those four cards in that order. Items without a
     * card are skipped.
     */
    public void updateBannerOrder() {
        List<ToolboxItem> visibleList = ToolboxReorderHelper.instance.getVisibleItems();
        if (visibleList == null || visibleList.size() < 4) {
            // 有异常
            bannerContainer.removeAllViews();
            for (int i = 0; i < rlBannerList.size(); i++) {
                bannerContainer.addView(rlBannerList.get(i));
            }
            return;
        }
        bannerContainer.removeAllViews();
        for (int i = 0; i < visibleList.size(); i++) {
            ToolboxItem it = visibleList.get(i);
            int tag = it.tag;
            RelativeLayout targetLayout = null;
            for (int j = 0; j < rlBannerList.size(); j++) {
                RelativeLayout itLayout = rlBannerList.get(j);
                // A tag that is not an integer throws NumberFormatException here.
                int itTag = Integer.parseInt(itLayout.getTag().toString());
                if (itTag == tag) {
                    targetLayout = itLayout;
                    break;
                }
            }
            if (targetLayout != null) {
                bannerContainer.addView(targetLayout);
            }
        }
    }

    public void clickEraserBanner() {
        // Returns without action before onCreateView or after unbind, when the field is null.
        // Otherwise it takes the same path as a tap on the eraser card.
        if (rvBannerEraser == null) {
            return;
        }
        onViewClicked(rvBannerEraser);
    }

    public void openShop(int flag) {
        Intent intent = new Intent(getContext(), ShopActivity.class);
        intent.putExtra("flag", flag);
        startActivityForResult(intent, 500);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // An empty imagePath means nothing was picked. Otherwise the method builds an image
        // project and opens the editor with toolbox index 4 and sub-index -1, passing stickerGroup
        // through.
        if (requestCode == 500 && resultCode == Activity.RESULT_OK) {
            String imageFilePath = data.getStringExtra("imagePath");
            if (TextUtils.isEmpty(imageFilePath)) {
                return;
            }
            Project project = DataManager2.getInstance().createImageProject(imageFilePath);
            Intent intent = new Intent(getActivity(), EditActivity.class);
            intent.putExtra("projectId", project.id);
            intent.putExtra("toolboxIndex", 4);
            intent.putExtra("toolboxSubIndex", -1);
            intent.putExtra("stickerGroup", data.getStringExtra("stickerGroup"));
            startActivity(intent);
        }
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_toolbox, container, false);
        // The Unbinder is kept so that onDestroyView can clear the bound fields.
        unbinder = ButterKnife.bind(this, view);
        // the aging (tag 8) and tutorials (tag 10) banners sit outside the ordered ones
        view.findViewById(R.id.rvBannerAging).setOnClickListener(this::onViewClicked);
        view.findViewById(R.id.rvBannerTutorial).setOnClickListener(this::onViewClicked);
        initBannerLayout();

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this, the bound fields are null; the null checks in the video listeners and
        // clickEraserBanner guard against that.
        unbinder.unbind();
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // Pauses only a video that can pause and is playing. Any Throwable is logged so that
            // the lifecycle call always finishes.
            if (mutedVideoView != null && mutedVideoView.canPause() && mutedVideoView.isPlaying()) {
                mutedVideoView.pause();
            }
        } catch (Throwable e) {
            Log.e("ToolboxFragment", "onPause: ", e);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Playback resumes only for a seekable, stopped video with fewer than 4 completions.
            // Otherwise the mask hides the video. The banner order is refreshed on every resume so
            // changes in ToolboxReorderHelper show up.
            if (mutedVideoView != null && mutedVideoView.canSeekBackward() && !mutedVideoView.isPlaying() && completionCount < 4) {
                mutedVideoView.resumePlayback();
            } else {
                ivBannerMask2.setVisibility(View.VISIBLE);
            }
            updateBannerOrder();
        } catch (Throwable e) {
            Log.e("ToolboxFragment", "onResume: ", e);
        }
    }

    @OnClick({R.id.rvBannerEraser, R.id.rvBannerArt, R.id.rvBannerCutout, R.id.rvBannerCollage, R.id.rvBannerDouble,
            R.id.rvBannerFilter, R.id.rvBannerGlitch, R.id.rvBannerAdjust, R.id.rvBannerBrush, R.id.rvBannerShape, R.id.rvBannerSticker})
    public void onViewClicked(View view) {
        // Tag 100 opens the shop and tag 101 opens the collage, both before the click events are
        // logged. Tags 4, 8, 9, 10, 11 and 12 have their own handlers. Any other tag becomes the
        // toolbox index, so tag 3 calls openNewProject(3).
        int intentIndex = Integer.parseInt(view.getTag().toString());
        if (intentIndex == 100) {
            openShop(0);
            return;
        } else if (intentIndex == 101) {
            openCollage();
            return;
        }
        EventLogger.logEvent("工具箱", "总", "点击");
        EventLogger.logEvent("首页", "工具箱", ToolboxReorderHelper.getToolboxName(intentIndex));

        if (intentIndex == 4) {
            openStickerStore();
        } else if (intentIndex == 8) {
            showAgingDialog();
        } else if (intentIndex == 9) {
            showMagicDialog();
        } else if (intentIndex == 10) {
            Intent intent = new Intent(getContext(), TutorialAdvanceActivity.class);
            intent.putExtra("fromTutorialType", 1);
            startActivity(intent);
            EventLogger.logEvent("工具箱", "P图学院", "点击");
        } else if (intentIndex == 11) {
            showGlitchDialog();
        } else if (intentIndex == 12) {
            showExposureDialog();
        } else {
            openNewProject(intentIndex);
        }
    }

}
