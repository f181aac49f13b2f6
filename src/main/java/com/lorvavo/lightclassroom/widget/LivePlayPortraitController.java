/*
 * Acts as the player's IMediaController. The video view hands it a player through setMediaPlayer
 * and an anchor through setAnchorView, then calls show() and hide(). show() makes the controls
 * visible, refreshes the play label, restarts a one-second progress loop, and schedules hide()
 * after a timeout. The seek bar maps a range of 0 to 1000 onto the stream's duration. Button
 * clicks go to the player or to OnClickSpeedAdjustListener, which must be set before any button is
 * tapped, because it is called without a null check. Subclasses change the layout and the screen
 * button through getLayoutResId and onScreenClick.
 */
package com.lorvavo.lightclassroom.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.lightclassroom.R;
import com.pili.pldroid.player.IMediaController;

/**
 * Controls laid over the live video in portrait: play/pause, the audience count, the progress bar
 * and the full-screen button. It attaches itself over the anchor the video view gives it, and
 * hides itself a few seconds after each show.
 */
public class LivePlayPortraitController extends FrameLayout implements IMediaController, View.OnClickListener {

    /**
     * Milliseconds the controls stay up after show() with no argument.
     */
    private static final int DEFAULT_TIMEOUT = 3000;
    /**
     * Milliseconds between seek-bar refreshes while the controls are shown.
     */
    private static final int PROGRESS_INTERVAL = 1000;

    /**
     * Read by the gesture layer to toggle the controls on a tap.
     */
    boolean mShowing;

    /**
     * Null until setMediaPlayer; every use in this class checks it first.
     */
    IMediaController.MediaPlayerControl mPlayer;
    OnClickSpeedAdjustListener onClickSpeedAdjustListener;
    OnShownListener onShownListener;
    OnHiddenListener onHiddenListener;

    TextView tv_play;
    TextView tv_view_count;
    TextView tv_screen;
    SeekBar sb_progress;
    View ll_speed;
    /**
     * True while the user holds the seek bar thumb, so the progress loop does not move it under
     * the finger.
     */
    boolean mDragging;

    /**
     * @param useFastForward     shows the speed buttons, where the layout has them
     * @param disableProgressBar hides the progress bar
     */
    public LivePlayPortraitController(Context context, boolean useFastForward, boolean disableProgressBar) {
        super(context);
        // getLayoutResId runs here, inside the superclass constructor, before any subclass field
        // is initialised. An override must therefore return a constant rather than read its own
        // fields.
        LayoutInflater.from(context).inflate(getLayoutResId(), this);
        AutoUtils.auto(this);
        // The layout must contain tv_play, tv_screen and sb_progress, because they are used below
        // without null checks. ll_speed is optional.
        tv_play = (TextView) findViewById(R.id.tv_play);
        tv_view_count = (TextView) findViewById(R.id.tv_view_count);
        tv_screen = (TextView) findViewById(R.id.tv_screen);
        sb_progress = (SeekBar) findViewById(R.id.sb_progress);
        ll_speed = findViewById(R.id.ll_speed);
        tv_play.setOnClickListener(this);
        tv_screen.setOnClickListener(this);
        // When the speed group exists, the layout must also contain tv_slower, tv_normal,
        // tv_faster and tv_switch_video. These only get click listeners in this branch.
        if (ll_speed != null) {
            ll_speed.setVisibility(useFastForward ? VISIBLE : GONE);
            findViewById(R.id.tv_slower).setOnClickListener(this);
            findViewById(R.id.tv_normal).setOnClickListener(this);
            findViewById(R.id.tv_faster).setOnClickListener(this);
            findViewById(R.id.tv_switch_video).setOnClickListener(this);
        }
        sb_progress.setVisibility(disableProgressBar ? GONE : VISIBLE);
        // Progress is kept in thousandths of the duration. For example, 30000 ms of a 120000 ms
        // stream is 250.
        sb_progress.setMax(1000);
        sb_progress.setOnSeekBarChangeListener(seekListener);
        // Starts hidden, matching mShowing being false.
        setVisibility(GONE);
    }

    protected int getLayoutResId() {
        return R.layout.controller_live_portrait;
    }

    /**
     * The screen button of the portrait controls asks for full screen.
     */
    protected void onScreenClick() {
        onClickSpeedAdjustListener.onFullScreen();
    }

    public void setOnClickSpeedAdjustListener(OnClickSpeedAdjustListener onClickSpeedAdjustListener) {
        this.onClickSpeedAdjustListener = onClickSpeedAdjustListener;
    }

    public void setOnShownListener(OnShownListener onShownListener) {
        this.onShownListener = onShownListener;
    }

    public void setOnHiddenListener(OnHiddenListener onHiddenListener) {
        this.onHiddenListener = onHiddenListener;
    }

    public void setViewCount(int count) {
        // The count is formatted into the controller_view_count string resource.
        tv_view_count.setText(getResources().getString(R.string.controller_view_count, count));
    }

    @Override
    public void setMediaPlayer(IMediaController.MediaPlayerControl player) {
        mPlayer = player;
    }

    /**
     * Lays the controls over the anchor (the video view), once: they go last into the anchor's
     * parent, so they sit above the video and the gesture layer next to it.
     */
    @Override
    public void setAnchorView(View view) {
        // The controls are added to the anchor's parent when it has a ViewGroup parent, otherwise
        // into the anchor itself if it is a ViewGroup, and otherwise nowhere. The getParent()
        // check stops a repeated call from adding the view a second time, which addView would
        // reject.
        ViewGroup group = view.getParent() instanceof ViewGroup ? (ViewGroup) view.getParent()
                : view instanceof ViewGroup ? (ViewGroup) view : null;
        if (group != null && getParent() == null) {
            group.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    public void show() {
        show(DEFAULT_TIMEOUT);
    }

    /**
     * @param timeout ms until the controls hide again; 0 keeps them until hide()
     */
    @Override
    public void show(int timeout) {
        // onShown fires only on the change from hidden to shown. Calling show() again while shown
        // only refreshes the label and the timers.
        if (!mShowing) {
            mShowing = true;
            setVisibility(VISIBLE);
            if (onShownListener != null) {
                onShownListener.onShown();
            }
        }
        updatePausePlay();
        // Removing both callbacks before posting leaves one pending hide and one progress loop.
        // Without this, repeated show() calls would stack loops, and an older hide timer would cut
        // a newer show short.
        removeCallbacks(hideRunnable);
        removeCallbacks(progressRunnable);
        post(progressRunnable);
        // A timeout of 0 posts no hide, so the controls stay until hide() is called. Dragging the
        // seek bar relies on this.
        if (timeout > 0) {
            postDelayed(hideRunnable, timeout);
        }
    }

    @Override
    public void hide() {
        // Cancelling first stops a pending hide or progress tick from running after an explicit
        // hide.
        removeCallbacks(hideRunnable);
        removeCallbacks(progressRunnable);
        if (mShowing) {
            mShowing = false;
            setVisibility(GONE);
            if (onHiddenListener != null) {
                onHiddenListener.onHidden();
            }
        }
    }

    @Override
    public boolean isShowing() {
        return mShowing;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Only the play button and the seek bar follow enabled. The screen and speed buttons keep
        // working.
        tv_play.setEnabled(enabled);
        sb_progress.setEnabled(enabled);
    }

    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    private final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            if (mPlayer != null && !mDragging) {
                long duration = mPlayer.getDuration();
                // A duration of zero or less, as an unknown stream length gives, shows 0.
                // Otherwise, position 30000 of 120000 gives 30000 * 1000 / 120000 = 250.
                sb_progress.setProgress(duration > 0 ? (int) (mPlayer.getCurrentPosition() * 1000 / duration) : 0);
            }
            // The loop reposts itself only while shown, so it ends on its own after hide().
            if (mShowing) {
                postDelayed(this, PROGRESS_INTERVAL);
            }
        }
    };

    private final SeekBar.OnSeekBarChangeListener seekListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            mDragging = true;
            // show(0) cancels the pending hide, so the controls cannot vanish mid-drag.
            show(0);
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            mDragging = false;
            if (mPlayer != null) {
                // Converts the thousandths back to a position. For example, 250 of a 120000 ms
                // duration seeks to 120000 * 250 / 1000 = 30000 ms.
                mPlayer.seekTo(mPlayer.getDuration() * seekBar.getProgress() / 1000);
            }
            // Restores the normal timeout that show(0) suspended when the drag began.
            show();
        }
    };

    private void updatePausePlay() {
        // With no player, or a player that is not playing, the button reads controller_play. While
        // playing, it reads controller_pause.
        boolean playing = mPlayer != null && mPlayer.isPlaying();
        tv_play.setText(playing ? R.string.controller_pause : R.string.controller_play);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_play) {
            if (mPlayer != null) {
                // The player is toggled first and the listener is told afterwards. The label
                // catches up through the show() call at the end of onClick.
                if (mPlayer.isPlaying()) {
                    mPlayer.pause();
                    onClickSpeedAdjustListener.onPause();
                } else {
                    mPlayer.start();
                    onClickSpeedAdjustListener.onPlay();
                }
            }
        } else if (id == R.id.tv_screen) {
            onScreenClick();
        } else if (id == R.id.tv_slower) {
            onClickSpeedAdjustListener.onClickSlower();
        } else if (id == R.id.tv_normal) {
            onClickSpeedAdjustListener.onClickNormal();
        } else if (id == R.id.tv_faster) {
            onClickSpeedAdjustListener.onClickFaster();
        } else if (id == R.id.tv_switch_video) {
            onClickSpeedAdjustListener.onSwitchVideo();
        }
        // Any use of the controls keeps them up for another full timeout.
        show();
    }

    /**
     * Called each time hidden controls become visible.
     */
    public interface OnShownListener {
        void onShown();
    }

    /**
     * Called each time shown controls are hidden.
     */
    public interface OnHiddenListener {
        void onHidden();
    }
}
