/*
 * Stand-in for ijkplayer's IjkMediaPlayer (tv.danmaku.ijk.media.player), which no registry serves; it
 * decodes and plays nothing. It keeps the source, the state, the speed and a position that advances
 * with time times the speed while playing. prepareAsync reads the source's duration where the platform
 * can (MediaMetadataRetriever), then calls onPrepared; a local file that is not there is an error.
 * Playing up to a known duration completes. Besides onPrepared and onCompletion, the listeners get the
 * info codes the app's player fork sends: 332 preparing, 334 playing, 336 complete, 331 error.
 * Callbacks come on the main thread. As in ijkplayer, a prepared source starts playing unless the
 * player option "start-on-prepared" is 0.
 */
package tv.danmaku.ijk.media.player;

import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

public class IjkMediaPlayer implements IMediaPlayer {
    public static final int OPT_CATEGORY_PLAYER = 4;
    public static final int STATE_ERROR = 331;
    public static final int STATE_PREPARING = 332;
    public static final int STATE_PLAYING = 334;
    public static final int STATE_COMPLETED = 336;

    private enum State { IDLE, INITIALIZED, PREPARING, PREPARED, STARTED, PAUSED, COMPLETED, STOPPED, ERROR, RELEASED }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable completion = new Runnable() {
        @Override
        public void run() {
            complete();
        }
    };

    private State state = State.IDLE;
    private String dataSource;
    private long durationMs;
    private long positionMs;
    private long playStartedAt;
    private float speed = 1f;
    private boolean startOnPrepared = true;
    private int generation;
    private OnPreparedListener onPreparedListener;
    private OnCompletionListener onCompletionListener;
    private OnInfoListener onInfoListener;

    public void setDataSource(String path) throws IOException {
        if (state != State.IDLE) {
            throw new IllegalStateException("setDataSource in state " + state);
        }
        if (path == null || path.isEmpty()) {
            throw new IOException("no data source");
        }
        dataSource = path;
        state = State.INITIALIZED;
    }

    public void setOption(int category, String name, long value) {
        // Only this option in category 4 has any effect here: every other option, and this name in
        // any other category, is ignored. IjkMediaPlayer instead hands each option to its native
        // player.
        if (category == OPT_CATEGORY_PLAYER && "start-on-prepared".equals(name)) {
            startOnPrepared = value != 0;
        }
    }

    public void prepareAsync() {
        if (state != State.INITIALIZED && state != State.STOPPED) {
            throw new IllegalStateException("prepareAsync in state " + state);
        }
        state = State.PREPARING;
        info(STATE_PREPARING);
        final int preparing = ++generation;
        final String source = dataSource;
        Thread reader = new Thread(new Runnable() {
            @Override
            public void run() {
                final boolean missing = isMissingFile(source);
                final long duration = missing ? 0 : readDuration(source);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        prepared(preparing, missing, duration);
                    }
                });
            }
        }, "IjkMediaPlayer-prepare");
        reader.setDaemon(true);
        reader.start();
    }

    private void prepared(int preparing, boolean missing, long duration) {
        if (preparing != generation || state != State.PREPARING) {
            return;
        }
        if (missing) {
            state = State.ERROR;
            info(STATE_ERROR);
            return;
        }
        durationMs = duration;
        positionMs = 0;
        state = State.PREPARED;
        if (onPreparedListener != null) {
            onPreparedListener.onPrepared(this);
        }
        if (startOnPrepared && state == State.PREPARED) {
            start();
        }
    }

    private static boolean isMissingFile(String source) {
        if (source.startsWith("file://")) {
            source = source.substring("file://".length());
        } else if (source.contains("://")) {
            return false;
        }
        return !new File(source).isFile();
    }

    /** 0 when the platform cannot tell the duration. */
    private static long readDuration(String source) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            if (source.contains("://") && !source.startsWith("file://")) {
                retriever.setDataSource(source, new HashMap<String, String>());
            } else {
                retriever.setDataSource(source.replaceFirst("^file://", ""));
            }
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return duration == null ? 0 : Long.parseLong(duration);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    public void start() {
        if (state == State.COMPLETED) {
            positionMs = 0;
        }
        if (state != State.PREPARED && state != State.PAUSED && state != State.COMPLETED) {
            return;
        }
        playStartedAt = SystemClock.uptimeMillis();
        state = State.STARTED;
        scheduleCompletion();
        info(STATE_PLAYING);
    }

    public void pause() {
        if (state == State.STARTED) {
            positionMs = getCurrentPosition();
            state = State.PAUSED;
            handler.removeCallbacks(completion);
        }
    }

    public void stop() {
        if (state == State.STARTED || state == State.PAUSED || state == State.PREPARED || state == State.COMPLETED) {
            positionMs = getCurrentPosition();
            state = State.STOPPED;
            handler.removeCallbacks(completion);
        }
    }

    public void reset() {
        handler.removeCallbacks(completion);
        generation++;
        dataSource = null;
        durationMs = 0;
        positionMs = 0;
        state = State.IDLE;
    }

    public void release() {
        reset();
        state = State.RELEASED;
        onPreparedListener = null;
        onCompletionListener = null;
        onInfoListener = null;
    }

    public boolean isPlaying() {
        return state == State.STARTED;
    }

    public void seekTo(long msec) {
        long target = Math.max(0, durationMs > 0 ? Math.min(msec, durationMs) : msec);
        if (state == State.STARTED) {
            playStartedAt = SystemClock.uptimeMillis();
        }
        positionMs = target;
        if (state == State.COMPLETED) {
            state = State.PAUSED;
        }
        scheduleCompletion();
    }

    public void setSpeed(float speed) {
        if (speed <= 0) {
            return;
        }
        positionMs = getCurrentPosition();
        if (state == State.STARTED) {
            playStartedAt = SystemClock.uptimeMillis();
        }
        this.speed = speed;
        scheduleCompletion();
    }

    public long getCurrentPosition() {
        if (state != State.STARTED) {
            return positionMs;
        }
        // The position comes from the clock, not from decoded media. With positionMs 1000, 2000 ms
        // of uptime since playStartedAt and speed 1.5, it is 1000 + 3000 = 4000, capped at a known
        // duration.
        long position = positionMs + (long) ((SystemClock.uptimeMillis() - playStartedAt) * speed);
        return durationMs > 0 ? Math.min(position, durationMs) : position;
    }

    @Override
    public long getDuration() {
        return durationMs;
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public void setOnInfoListener(OnInfoListener listener) {
        onInfoListener = listener;
    }

    private void scheduleCompletion() {
        handler.removeCallbacks(completion);
        if (state == State.STARTED && durationMs > 0) {
            // The end of playback is a timer for the remaining time at the current speed, not the
            // end of the stream. A duration of 10000 ms with 4000 played at speed 2 posts
            // completion after 3000 ms.
            handler.postDelayed(completion, (long) Math.ceil((durationMs - positionMs) / speed));
        }
    }

    private void complete() {
        if (state != State.STARTED) {
            return;
        }
        positionMs = durationMs;
        state = State.COMPLETED;
        if (onCompletionListener != null) {
            onCompletionListener.onCompletion(this);
        }
        info(STATE_COMPLETED);
    }

    private void info(int what) {
        if (onInfoListener != null) {
            onInfoListener.onInfo(this, what, 0);
        }
    }
}
