/*
 * Plays one video described by a PlayParams and lets the viewer delete it or report its owner.
 * PlayParams.start builds the intent: it picks the Portrait, Landscape or plain class from the
 * orientation and adds the params plus isSelf, dynamicId and a user id as extras. initView hooks
 * the player to this activity's callbacks, and initData reads the params and pushes them into the
 * player. The params are saved and restored with the instance state, so a position stored by
 * onPositionSaved survives recreation and is sought to in onPrepared. The more button either
 * confirms and posts a delete for the dynamic or opens the report screen.
 */
package com.valsarex.land.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import co.valsarex.land.R;

import com.valsarex.land.http.api.DeleteDynamicApi;
import com.valsarex.land.http.api.MessageUnReadApi;
import com.valsarex.land.http.model.HttpData;
import com.valsarex.land.widget.PlayerView;

import app.base.BaseActivity;
import app.constants.AppConstants;
import app.ui.dialog.ConfirmDialog;
import app.view.PlayerViewHelper;

import base.BaseDialog;

import androidx.annotation.NonNull;

import java.io.File;

import com.gyf.immersionbar.ImmersionBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.gyf.immersionbar.BarHide;

public class VideoPlayActivity extends BaseActivity implements PlayerView.Callback {

    /**
     * Key for the PlayParams. start writes it as an intent extra; initData and
     * onRestoreInstanceState read it back.
     */
    public static final String PARAMETERS_KEY = "parameters";

    /**
     * Empty subclasses let start launch a different activity class for portrait and landscape
     * requests; they add no behaviour of their own.
     */
    public static final class Portrait extends VideoPlayActivity {
    }

    public static final class Landscape extends VideoPlayActivity {

    }

    private PlayParams params;

    private PlayerView playerView;
    /**
     * Both ids come from the launching intent and default to 0. dynamicId goes into the delete
     * request and targetId to the report screen.
     */
    public int dynamicId;
    public int targetId;


    private void requestDeleteDynamic() {
        DeleteDynamicApi api = new DeleteDynamicApi();
        api.dynamicId = this.dynamicId;
        // The request carries the video's file url along with the dynamic id. Any response that
        // reaches onSucceed closes the screen, whatever its code.
        api.fileUrl = PlayParams.fileUrlOf(this.params);
        EasyHttp.post(this).api(api).request(new HttpCallback<HttpData<MessageUnReadApi.Bean>>(this){
            @Override
            public void onSucceed(HttpData<MessageUnReadApi.Bean> data) {
                VideoPlayActivity.this.finish();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.video_play_activity;
    }

    @Override
    public void onPlayerInit(PlayerView player) {
        PlayerViewHelper.init(this, player);
    }

    @Override
    public void initData() {
        // This reads playerView, so initView must already have run and found the player.
        params = getParcelable(PARAMETERS_KEY);
        // Launching without the params extra throws here, so callers need PlayParams.start or must
        // put the extra themselves.
        if (params == null) {
            throw new IllegalArgumentException("are you ok?");
        }
        playerView.setTitle(PlayParams.titleOf(params));
        playerView.setCoverUrl(params.getCoverUrl());
        playerView.setSubtitle(PlayParams.subtitleOf(params));
        playerView.setFileUrl(PlayParams.fileUrlOf(params));
        // The value passed here is the autoPlay field, which PlayParams.setShowControls writes and
        // isShowControls reads.
        playerView.setShowControls(PlayParams.isShowControlsOf(params));
        playerView.setActionText(params.getActionText());
        // Playback starts here only when showBar is set, which is the default; otherwise the
        // player is set up but left waiting.
        if (params.isShowBar()) playerView.start();

        Intent intent = getIntent();

        this.dynamicId = intent.getIntExtra("dynamicId", 0);
        this.targetId = intent.getIntExtra(AppConstants.userIdKey, 0);
    }

    @Override
    public void onBackClick(PlayerView view) {
        onBackPressed();
    }

    @Override
    public void initView() {
        playerView = findViewById(R.id.pv_video_play_view);
        playerView.setOnPlayerListener(this);
        playerView.setOnVideoListener(this);
    }

    @Override
    public void onPlayerDestroy(PlayerView player) {
        PlayerViewHelper.destroy(this, player);
    }

    @NonNull
    @Override
    public ImmersionBar createStatusBarConfig() {
        return super.createStatusBarConfig().hideBar(BarHide.FLAG_HIDE_BAR);
    }

    @Override
    public void onPositionSaved(PlayerView view) {
        // The position goes into params, which onSaveInstanceState parcels, so a recreated screen
        // can seek back to it in onPrepared.
        params.setStartPosition(view.getCurrentPosition());
    }

    @Override
    public void onMoreClick(PlayerView view) {
        Intent intent = getIntent();
        // isSelf chooses between deleting the video and reporting its owner. It defaults to false,
        // so a missing extra leads to the report screen.
        boolean self = intent.getBooleanExtra("isSelf", false);
        if (self) {
            new ConfirmDialog.Builder(view.getContext()).setMessage("确定删除吗？").setPositiveText(getString(R.string.common_confirm)).setNegativeText(getString(R.string.common_cancel)).setListener(new ConfirmDialog.ConfirmDialogListener() {
                @Override
                public void onNegative(BaseDialog dialog) {

                }

                @Override
                public void onPositive(BaseDialog dialog) {
                    // Deletion runs only after the user confirms; the cancel button does nothing.
                    VideoPlayActivity.deleteVideo(VideoPlayActivity.this);
                }
            }).show();
        } else {
            Intent reportIntent = new Intent(this, ReportActivity.class);
            reportIntent.putExtra(AppConstants.userIdKey, this.targetId);
            this.startActivity(reportIntent);
        }
    }

    public static void deleteVideo(VideoPlayActivity activity) {
        activity.requestDeleteDynamic();
    }

    @Override
    public void onPrepared(PlayerView view) {
        // The default position of 0 means play from the start, so no seek is made.
        int startPosition = PlayParams.startPositionOf(params);
        if (startPosition > 0) playerView.seekTo(startPosition);
    }

    @Override
    public void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Replaces the params read from the intent with the saved copy, which holds the position
        // stored by onPositionSaved.
        params = savedInstanceState.getParcelable(PARAMETERS_KEY);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(PARAMETERS_KEY, params);
    }

    @Override
    public void onReplayClick(PlayerView view) {
        // Replay restarts from zero, whatever the params.
        playerView.seekTo(0);
        playerView.start();
    }

    public static final class PlayParams implements Parcelable {

        /**
         * Rebuilds instances through the Parcel constructor; Android needs this field to read the
         * params extra back out of the intent or bundle.
         */
        public static final Creator<PlayParams> CREATOR = new Creator<PlayParams>() {
            @Override
            public PlayParams createFromParcel(Parcel in) {
                return new PlayParams(in);
            }

            @Override
            public PlayParams[] newArray(int size) {
                return new PlayParams[size];
            }
        };

        /**
         * Static accessors that forward to the getters, several of which are private, so the
         * activity reads params through them.
         */
        public static String titleOf(PlayParams params) {
            return params.getTitle();
        }

        public static String subtitleOf(PlayParams params) {
            return params.getSubtitle();
        }

        public static String fileUrlOf(PlayParams params) {
            return params.getFileUrl();
        }

        public static boolean isShowControlsOf(PlayParams params) {
            return params.isShowControls();
        }

        public static int startPositionOf(PlayParams params) {
            return params.getStartPosition();
        }

        public static boolean isMutedOf(PlayParams params) {
            return params.isMuted();
        }

        public static boolean isShowTitleOf(PlayParams params) {
            return params.isShowTitle();
        }

        private String subtitle;

        private String fileUrl;

        private String title;

        private String coverUrl;

        /**
         * Holds the showControls value: setShowControls writes it and isShowControls returns it.
         */
        private boolean autoPlay = true;

        private boolean muted = false;

        private int startPosition;

        private boolean showBar = true;

        private boolean showTitle = true;

        /**
         * Label of the player's more button, such as delete or report; null keeps its icon.
         */
        private String actionText;


        /**
         * Only the portrait and landscape constants select a subclass in start; this default and
         * any other value launch VideoPlayActivity itself.
         */
        private int orientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;

        public PlayParams() {
        }

        public boolean isShowBar() {
            return showBar;
        }

        private int getStartPosition() {
            return startPosition;
        }

        public String getCoverUrl() {
            return coverUrl;
        }

        private String getSubtitle() {
            return subtitle;
        }

        private String getFileUrl() {
            return fileUrl;
        }

        private String getTitle() {
            return title;
        }

        private boolean isShowTitle() {
            return showTitle;
        }

        private boolean isShowControls() {
            return autoPlay;
        }

        private boolean isMuted() {
            return muted;
        }

        /**
         * Fields are read in exactly the order writeToParcel writes them, and changing one side
         * alone shifts every later field. Booleans travel as bytes, and any non-zero byte reads as
         * true.
         */
        public PlayParams(Parcel in) {
            fileUrl = in.readString();
            title = in.readString();
            coverUrl = in.readString();
            subtitle = in.readString();
            orientation = in.readInt();
            startPosition = in.readInt();
            autoPlay = in.readByte() != 0;
            muted = in.readByte() != 0;
            showBar = in.readByte() != 0;
            showTitle = in.readByte() != 0;
            actionText = in.readString();
        }

        public PlayParams setFile(File file) {
            this.fileUrl = file.getPath();
            // The file name becomes the title only when none was set, so calling setTitle before
            // setFile keeps the chosen title.
            if (this.title == null) this.title = file.getName();
            return this;
        }

        public PlayParams setFileUrl(String fileUrl) {
            this.fileUrl = fileUrl;
            return this;
        }

        public PlayParams setOrientation(int orientation) {
            this.orientation = orientation;
            return this;
        }

        public PlayParams setTitle(String title) {
            this.title = title;
            return this;
        }

        public void start(Context context, boolean isSelf, int dynamicId, int userId) {
            Intent intent = new Intent();
            switch (orientation) {
                case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:
                    intent.setClass(context, Portrait.class);
                    break;
                case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:
                    intent.setClass(context, Landscape.class);
                    break;
                default:
                    intent.setClass(context, VideoPlayActivity.class);
            }
            intent.putExtra("isSelf", isSelf);
            intent.putExtra("dynamicId", dynamicId);
            intent.putExtra(AppConstants.userIdKey, userId);
            intent.putExtra(PARAMETERS_KEY, this);

            // A context that is not an Activity has no task to start into, so
            // FLAG_ACTIVITY_NEW_TASK is added only in that case.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
        public PlayParams setShowTitle(boolean showTitle) {
            this.showTitle = showTitle;
            return this;
        }

        public PlayParams setShowBar(boolean showBar) {
            this.showBar = showBar;
            return this;
        }

        public PlayParams setSubtitle(String subtitle) {
            this.subtitle = subtitle;
            return this;
        }

        public PlayParams setShowControls(boolean showControls) {
            this.autoPlay = showControls;
            return this;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The order must match the Parcel constructor: four strings, orientation, startPosition,
         * four boolean bytes, then actionText.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(fileUrl);
            dest.writeString(title);
            dest.writeString(coverUrl);
            dest.writeString(subtitle);
            dest.writeInt(orientation);
            dest.writeInt(startPosition);
            dest.writeByte((byte) (autoPlay ? 1 : 0));
            dest.writeByte((byte) (muted ? 1 : 0));
            dest.writeByte((byte) (showBar ? 1 : 0));
            dest.writeByte((byte) (showTitle ? 1 : 0));
            dest.writeString(actionText);
        }

        public PlayParams setMuted(boolean muted) {
            this.muted = muted;
            return this;
        }

        public PlayParams setStartPosition(int startPosition) {
            this.startPosition = startPosition;
            return this;
        }

        public PlayParams setCoverUrl(String coverUrl) {
            this.coverUrl = coverUrl;
            return this;
        }

        public PlayParams setActionText(String actionText) {
            this.actionText = actionText;
            return this;
        }

        public String getActionText() {
            return actionText;
        }
    }
}
