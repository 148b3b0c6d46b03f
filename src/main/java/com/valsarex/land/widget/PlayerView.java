/*
 * Wraps a VideoView with a cover, a top bar and controls inflated from a layout, and handles the
 * player's prepared, completion and error events, clicks, seek bar moves and lifecycle events
 * itself. start() hides the cover and the replay button and posts this view as a Runnable. Its
 * run() refreshes the position and the seek bar every REFRESH_INTERVAL for as long as the video
 * plays; pause, completion, release and detaching remove it. A Listener hears each playback
 * change, while a Callback hears about preparing, position saving, attaching, detaching and bar
 * clicks. With setLifecycleOwner, a screen pause stops playback and the matching resume starts it
 * again.
 */
package com.valsarex.land.widget;

import android.content.Context;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.bumptech.glide.Glide;

import java.util.Locale;

import app.ui.dialog.ConfirmDialog;
import app.view.PlayerCompletionBinding;
import app.view.PlayerControls;
import app.view.PlayerViewHelper;

import co.valsarex.land.R;

/**
 * Video player: the video with its cover until it plays, a top bar (back, title, more) and
 * controls (play and pause, position, seek bar, duration), with a replay button at the end.
 */
public class PlayerView extends FrameLayout implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, View.OnClickListener,
        SeekBar.OnSeekBarChangeListener, LifecycleEventObserver, Runnable {

    /**
     * How often the position and the seek bar follow the video, in milliseconds.
     */
    private static final int REFRESH_INTERVAL = 500;

    /**
     * Told what the player does.
     */
    public interface Listener {

        /**
         * Each default passes the event and this listener to PlayerControls; an implementation
         * that overrides a method replaces that call.
         */
        default void onPlayerPrepared(PlayerView view) {
            PlayerControls.onPlayerPrepared(this, view);
        }

        default void onPlayerStarted(PlayerView view) {
            PlayerControls.onPlayerStarted(this, view);
        }

        default void onPlayerPaused(PlayerView view) {
            PlayerControls.onPlayerPaused(this, view);
        }

        default void onPlayerCompleted(PlayerView view) {
            PlayerControls.onPlayerCompleted(this, view);
        }

        default void onPlayerError(PlayerView view) {
            PlayerControls.onPlayerError(this, view);
        }

        default void onPlayerReleased(PlayerView view) {
            PlayerControls.onPlayerReleased(this, view);
        }

        default void onPlayerReset(PlayerView view) {
            PlayerControls.onPlayerReset(this, view);
        }
    }

    /**
     * The screen that shows the player: told when the view comes and goes, when the video is
     * ready, when to save the position, and which bar button was pressed.
     */
    public interface Callback extends Listener {

        /**
         * The view is on screen.
         */
        default void onPlayerInit(PlayerView view) {
            // Called from onAttachedToWindow, and only when a callback is set before the view is
            // attached.
            PlayerViewHelper.init(this, view);
        }

        /**
         * The view left the screen.
         */
        default void onPlayerDestroy(PlayerView view) {
            // Called from onDetachedFromWindow, after the pending progress updates are removed.
            PlayerViewHelper.destroy(this, view);
        }

        /**
         * Called after the seek bar maximum and the duration text are set, and after
         * Listener.onPlayerPrepared.
         */
        void onPrepared(PlayerView view);

        /**
         * The screen pauses: keep view.getCurrentPosition() to start there again.
         */
        void onPositionSaved(PlayerView view);

        /**
         * This and the next two are reached only through onClick, and only while a callback is
         * set.
         */
        void onBackClick(PlayerView view);

        void onMoreClick(PlayerView view);

        void onReplayClick(PlayerView view);
    }

    private final VideoView videoView;
    private final ImageView coverView;
    private final TextView titleView;
    private final TextView subtitleView;
    private final View controlsLayout;
    private final ImageView playView;
    private final TextView positionView;
    private final SeekBar seekBar;
    private final TextView durationView;
    private final View replayView;
    private final View moreView;
    private final TextView actionView;

    /**
     * Kept apart from callback: a Callback passed to setOnVideoListener hears Listener events only
     * if it is also passed to setOnPlayerListener.
     */
    private Listener listener;
    private Callback callback;

    /**
     * Whether the video was playing when the screen paused, to play on when it resumes.
     */
    private boolean resumePlaying;

    public PlayerView(Context context) {
        this(context, null);
    }

    public PlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout is attached to this view, so the lookups below find its children; each id
        // must be in it, or the listener calls below throw.
        LayoutInflater.from(context).inflate(R.layout.player_view, this, true);
        videoView = findViewById(R.id.vv_player_view_video);
        coverView = findViewById(R.id.iv_player_view_cover);
        titleView = findViewById(R.id.tv_player_view_title);
        subtitleView = findViewById(R.id.tv_player_view_subtitle);
        controlsLayout = findViewById(R.id.ll_player_view_controls);
        playView = findViewById(R.id.iv_player_view_play);
        positionView = findViewById(R.id.tv_player_view_position);
        seekBar = findViewById(R.id.sb_player_view_progress);
        durationView = findViewById(R.id.tv_player_view_duration);
        replayView = findViewById(R.id.tv_player_view_replay);
        moreView = findViewById(R.id.iv_player_view_more);
        actionView = findViewById(R.id.tv_player_view_action);

        videoView.setOnPreparedListener(this);
        videoView.setOnCompletionListener(this);
        videoView.setOnErrorListener(this);
        seekBar.setOnSeekBarChangeListener(this);
        playView.setOnClickListener(this);
        replayView.setOnClickListener(this);
        // The back button is not kept as a field; only its clicks are handled.
        findViewById(R.id.iv_player_view_back).setOnClickListener(this);
        moreView.setOnClickListener(this);
        actionView.setOnClickListener(this);
    }

    /**
     * "mm:ss", or "h:mm:ss" from an hour on.
     */
    public static String formatDuration(int milliseconds) {
        // Values are truncated to whole seconds. For example, 3,725,000 ms is 3725 s, which gives
        // "1:02:05", and 59,999 ms gives "00:59".
        int seconds = milliseconds / 1000;
        int hours = seconds / 3600;
        if (hours > 0) {
            return String.format(Locale.getDefault(), "%d:%02d:%02d", hours, seconds / 60 % 60, seconds % 60);
        }
        return String.format(Locale.getDefault(), "%02d:%02d", seconds / 60, seconds % 60);
    }

    public void setOnPlayerListener(Listener listener) {
        this.listener = listener;
    }

    public void setOnVideoListener(Callback callback) {
        this.callback = callback;
    }

    /**
     * Pauses and resumes with the owner.
     */
    public void setLifecycleOwner(LifecycleOwner owner) {
        // Removed again on ON_DESTROY in onStateChanged.
        owner.getLifecycle().addObserver(this);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setSubtitle(String subtitle) {
        subtitleView.setText(subtitle);
        // An empty or null subtitle hides the row instead of leaving a blank line.
        subtitleView.setVisibility(TextUtils.isEmpty(subtitle) ? GONE : VISIBLE);
    }

    public void setCoverUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            // An empty URL keeps whatever cover is already shown.
            return;
        }
        Glide.with(getContext()).load(url).into(coverView);
    }

    /**
     * The video to play: a local path or an http address.
     */
    public void setFileUrl(String url) {
        // Preparing runs on its own, and onPrepared follows later.
        videoView.setVideoPath(url);
        if (listener != null) {
            // Listeners hear the reset before the new video is prepared.
            listener.onPlayerReset(this);
        }
    }

    /**
     * Shows this label in place of the more icon; empty keeps the icon.
     */
    public void setActionText(String text) {
        boolean hasText = !TextUtils.isEmpty(text);
        actionView.setText(text);
        actionView.setVisibility(hasText ? VISIBLE : GONE);
        // Exactly one of the label and the icon is visible, and both lead to onMoreClick.
        moreView.setVisibility(hasText ? GONE : VISIBLE);
    }

    public void setShowControls(boolean show) {
        controlsLayout.setVisibility(show ? VISIBLE : GONE);
    }

    public void start() {
        videoView.start();
        coverView.setVisibility(GONE);
        replayView.setVisibility(GONE);
        playView.setImageResource(android.R.drawable.ic_media_pause);
        // Removing before posting keeps repeated start calls from running two refresh loops at
        // once.
        removeCallbacks(this);
        post(this);
        if (listener != null) {
            listener.onPlayerStarted(this);
        }
    }

    /**
     * Reached from the play button and from ON_PAUSE.
     */
    private void pause() {
        videoView.pause();
        playView.setImageResource(android.R.drawable.ic_media_play);
        removeCallbacks(this);
        if (listener != null) {
            listener.onPlayerPaused(this);
        }
    }

    private boolean isPlaying() {
        return videoView.isPlaying();
    }

    public void seekTo(int position) {
        videoView.seekTo(position);
        // Refreshes at once, so the position text and the seek bar jump even while paused.
        refreshProgress();
    }

    public int getCurrentPosition() {
        return videoView.getCurrentPosition();
    }

    /**
     * Stops the video and lets go of its player.
     */
    public void release() {
        // Pending updates are removed first, so run never reads a stopped player.
        removeCallbacks(this);
        videoView.stopPlayback();
        if (listener != null) {
            listener.onPlayerReleased(this);
        }
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        // The maximum is the duration in milliseconds, so seek bar progress shares units with
        // getCurrentPosition and formatDuration.
        seekBar.setMax(videoView.getDuration());
        durationView.setText(formatDuration(videoView.getDuration()));
        if (listener != null) {
            listener.onPlayerPrepared(this);
        }
        if (callback != null) {
            callback.onPrepared(this);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // The play icon comes back so the next tap starts the video again; the replay button only
        // tells the callback.
        removeCallbacks(this);
        playView.setImageResource(android.R.drawable.ic_media_play);
        replayView.setVisibility(VISIBLE);
        if (listener != null) {
            listener.onPlayerCompleted(this);
        }
    }

    /**
     * Says that the video cannot be played; confirming ends the playback.
     */
    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        // The dialog cannot be cancelled; its listener gets this view and the failing player.
        new ConfirmDialog.Builder(getContext())
                .setMessage(getResources().getString(R.string.player_view_error))
                .setConfirm(getResources().getString(R.string.common_confirm))
                .setCancelable(false)
                .setListener(new PlayerCompletionBinding(this, mediaPlayer))
                .show();
        if (listener != null) {
            listener.onPlayerError(this);
        }
        // Returning true marks the error as handled, so MediaPlayer does not go on to call
        // onCompletion.
        return true;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The play button works without a callback; the other buttons need one.
        if (id == R.id.iv_player_view_play) {
            if (isPlaying()) {
                pause();
            } else {
                start();
            }
        } else if (callback == null) {
            return;
        } else if (id == R.id.iv_player_view_back) {
            callback.onBackClick(this);
        } else if (id == R.id.iv_player_view_more || id == R.id.tv_player_view_action) {
            callback.onMoreClick(this);
        } else if (id == R.id.tv_player_view_replay) {
            callback.onReplayClick(this);
        }
    }

    @Override
    public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
        // Only drags update the text here, since refreshProgress writes the text itself; the video
        // moves only when the finger lifts.
        if (fromUser) {
            positionView.setText(formatDuration(progress));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar bar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar bar) {
        // Seeks once, at the end of the drag.
        seekTo(bar.getProgress());
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        switch (event) {
            case ON_RESUME:
                if (resumePlaying) {
                    // Cleared before starting, so a later resume that follows no pause does not
                    // restart playback.
                    resumePlaying = false;
                    start();
                }
                break;
            case ON_PAUSE:
                // Recorded before pausing, because isPlaying is false afterwards; onPositionSaved
                // is called whether or not the video was playing.
                resumePlaying = isPlaying();
                if (resumePlaying) {
                    pause();
                }
                if (callback != null) {
                    callback.onPositionSaved(this);
                }
                break;
            case ON_DESTROY:
                // The observer removes itself so the destroyed owner no longer holds this view.
                source.getLifecycle().removeObserver(this);
                break;
            default:
                break;
        }
    }

    /**
     * Moves the position and the seek bar on while the video plays.
     */
    @Override
    public void run() {
        refreshProgress();
        // Rescheduling stops as soon as the video is not playing, which also ends the loop on
        // pause or completion.
        if (isPlaying()) {
            postDelayed(this, REFRESH_INTERVAL);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (callback != null) {
            callback.onPlayerInit(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops progress updates before the callback runs, so none fire after detaching.
        removeCallbacks(this);
        if (callback != null) {
            callback.onPlayerDestroy(this);
        }
        super.onDetachedFromWindow();
    }

    private void refreshProgress() {
        int position = videoView.getCurrentPosition();
        seekBar.setProgress(position);
        positionView.setText(formatDuration(position));
    }
}
