/*
 * Plays one downloaded lesson's audio through MusicService and shows its progress. The lesson and
 * cover URL come from saved state or launch extras. When a lesson is present, initViews fills the
 * labels and starts and binds the service, and onServiceConnected loads the source, registers this
 * activity as the progress listener and starts playback. The service's callbacks then drive the
 * time labels, the percentage seek bar, the loading spinner and a cover image that rotates while
 * audio plays. Taps on play/pause, close and the speed label, plus drags on the seek bar, control
 * playback, and onDestroy detaches the listener and unbinds.
 */
package com.lorvavo.lightclassroom.download.activity;

import android.animation.ObjectAnimator;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.dl7.player.media.IjkPlayerView;
import com.dl7.player.utils.StringUtils;
import com.lorvavo.baseuilibrary.activity.BaseActivity;
import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.baseutilslibrary.utils.BaseUtils;
import com.lorvavo.lightclassroom.R;
import com.lorvavo.lightclassroom.download.model.LessonDownloadModel;
import com.lorvavo.lightclassroom.vod.activity.MusicService;

/**
 * 下载了的音频播放
 */
public class AudioPlayerLocalFileActivity extends BaseActivity  implements MusicService.OnProgressListener,View.OnClickListener{

    /**
     * Lesson read in initConfigs; when it is null the screen binds no service and fills no lesson
     * labels.
     */
    LessonDownloadModel lessonDownloadModel;
    String cover;

    @BindView(R.id.iv_cover)
    ImageView ivCover;
    @BindView(R.id.ll_seek)
    LinearLayout ll_seek;
    @BindView(R.id.iv_playorpause)
    ImageView iv_playorpause;
    @BindView(R.id.tv_play_speed)
    TextView tvPlaySpeed;
    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.time_current)
    TextView timeCurrent;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.time)
    TextView time;
    @BindView(R.id.mediacontroller_progress)
    SeekBar mediacontrollerProgress;
    @BindView(R.id.tv_lession_name)
    TextView tvLessionName;
    @BindView(R.id.ll_class_chapter)
    LinearLayout llClassChapter;
    @BindView(R.id.tv_chapter_name)
    TextView tvChapterName;
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.tv_lession)
    TextView tvLession;
    @BindView(R.id.tv_lessionview_time)
    TextView tvLessionviewTime;


    /**
     * Glide options for the cover: center-cropped, high priority, with the same default icon shown
     * while loading and on failure.
     */
    public RequestOptions options = new RequestOptions()
            .centerCrop()
            .placeholder(R.mipmap.icon_image_default)
            .error(R.mipmap.icon_image_default)
            .priority(Priority.HIGH);

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_audio_player_localfile;
    }


    @Override
    public int getSystemStatusColor() {
        return R.color.white;
    }

    @Override
    public boolean isSysytemStatusLight() {
        return true;
    }

    @Override
    protected void initConfigs(Bundle savedInstanceState) {
        super.initConfigs(savedInstanceState);
        // Without a saved lesson the launch extras are read instead. The lesson arrives as the
        // parcelable "data", and "cover" falls back to an empty string so the image load below is
        // skipped.
        if (savedInstanceState == null || !savedInstanceState.containsKey("data")) {
            savedInstanceState = getIntent().getExtras();
        }
        lessonDownloadModel = savedInstanceState.getParcelable("data");
        cover = savedInstanceState.getString("cover","");
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Spins the cover like a record; it is paused while the source loads or buffers and resumed
     * once playback runs.
     */
    ObjectAnimator animator;

    @Override
    protected void initViews() {
        super.initViews();
        ButterKnife.bind(this);

        AutoUtils.auto(this);

        // One full turn takes 40000 ms at constant speed, and the repeat count of -1 makes it
        // restart from 0 forever.
        animator = ObjectAnimator.ofFloat(ivCover, "rotation", 0f, 360.0f);

        animator.setDuration(40000);

        animator.setInterpolator(new LinearInterpolator());

        animator.setRepeatCount(-1);

        animator.setRepeatMode(ObjectAnimator.RESTART);

        animator.start();




        // Everything below, including binding the service, depends on a lesson; onDestroy checks
        // the same condition before unbinding.
        if(lessonDownloadModel!=null) {

            if(!TextUtils.isEmpty(cover)){
                Glide.with(this)
                        .asBitmap()
                        .apply(options)
                        .load(cover)
                        .into(ivCover);
            }

            tvUserName.setVisibility(View.GONE);
            tvLessionName.setText(lessonDownloadModel.getLesson_name());

            bindServiceConnection();

            mediacontrollerProgress.setOnSeekBarChangeListener(mSeekListener);

            if (TextUtils.isEmpty(lessonDownloadModel.getChaper_name())) {
                llClassChapter.setVisibility(View.GONE);
            } else {
                llClassChapter.setVisibility(View.VISIBLE);
                tvChapterName.setText(lessonDownloadModel.getChaper_name());
            }
            tvLession.setText(lessonDownloadModel.getLesson_name());
            // Lesson length divided by 60, shown with a minutes suffix.
            tvLessionviewTime.setText((lessonDownloadModel.getLesson_length() / 60) + "分钟");
        }

      }

    @Override
    protected void initEvents() {
        super.initEvents();
        iv_playorpause.setOnClickListener(this);
        ivClose.setOnClickListener(this);
        tvPlaySpeed.setOnClickListener(this);
    }

    /**
     * Set when the binding connects and cleared on disconnect; the playback helpers below do
     * nothing while it is null.
     */
    MusicService musicService;


    /**
     * Resets playback for this lesson: stops whatever the service was playing, sets
     * currentPosition to 0 so onPrepared seeks to the start, and pauses the cover until
     * preparation finishes.
     */
    private void setPlayData() {
        musicService.stop();
        currentPosition = 0;

        animator.pause();

        musicService.setSource(lessonDownloadModel, cover);
        // Applies the speed matching the speed label's current text, so a speed picked earlier is
        // kept when the source is reloaded.
        setSpeed(IjkPlayerView.speedMap.get(tvPlaySpeed.getText().toString()));
    }


    /**
     * The source is loaded before the listener is registered and play is called; the button is
     * marked selected right away, ahead of the service's play callback.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            musicService = ((MusicService.MusicBinder) iBinder).getService();
            setPlayData();
            musicService.setListener(AudioPlayerLocalFileActivity.this);
            musicService.play();
            iv_playorpause.setSelected(true);
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            musicService = null;
        }
    };


    /**
     * startService comes before bindService, so the service is a started service as well as a
     * bound one and is not destroyed merely because this activity unbinds.
     */
    private void bindServiceConnection() {
        Intent serviceIntent = new Intent(getApplicationContext(), MusicService.class);
        startService(serviceIntent);
        //开启服务
        bindService(serviceIntent, serviceConnection, BIND_AUTO_CREATE);
    }


    /**
     * Toggles between playing and paused; the button and cover follow through onVideoPlay and
     * onVideoPause rather than here.
     */
    protected void startPlay() {
        if (musicService != null)
            musicService.playOrPause();
    }


    protected void seek(long whereto) {

        if (musicService != null) {
            musicService.seek(whereto);
        }
    }

    protected void setSpeed(float speed) {

        if (musicService != null) {
            musicService.setSpeed(speed);

        }
    }



    boolean mIsSeeking;

    public long totalLength;
    /**
     * Last position reported by the service; onPrepared seeks back to it.
     */
    public long currentPosition;
    /**
     * Position chosen by dragging, set to -1 when a drag ends.
     */
    public long mTargetPosition;
    public int INVALID_VALUE = -1;

    private final SeekBar.OnSeekBarChangeListener mSeekListener = new SeekBar.OnSeekBarChangeListener() {
        public void onStartTrackingTouch(SeekBar bar) {
            mIsSeeking = true;
        }

        public void onProgressChanged(SeekBar bar, int progress, boolean fromuser) {
            if (!fromuser) {
                return;
            }

            // The bar is treated as 0-100 percent: totalLength 240000 at progress 25 gives 60000.
            // Only user drags are mapped, so progress set from onProgress never triggers a seek.
            long newposition = (totalLength * progress) / 100;
            mTargetPosition = newposition;

            // Caps the target at the track end.
            if (mTargetPosition >= totalLength) {
                mTargetPosition = totalLength;
            }
            timeCurrent.setText(StringUtils.generateTime(mTargetPosition));
        }

        public void onStopTrackingTouch(SeekBar bar) {
            mIsSeeking = false;
            // The seek happens only when the finger lifts; during the drag only the time label
            // moves.
            seek(mTargetPosition);
            mTargetPosition = INVALID_VALUE;
        }
    };



    @Override
    public void onProgress(long position, long totalLength) {
        currentPosition = position;
        this.totalLength = totalLength;
        timeCurrent.setText(StringUtils.generateTime(position));
        time.setText(StringUtils.generateTime(totalLength));
        // Position as a whole percent: 60000 of 240000 gives 25.
        mediacontrollerProgress.setProgress((int) (1f * position / totalLength * 100));
    }

    @Override
    public void onPrepared() {
        animator.resume();
        progressBar.setVisibility(View.GONE);
        timeCurrent.setVisibility(View.VISIBLE);
        // Returns to the last known position after each preparation; following setPlayData this is
        // 0.
        seek(currentPosition);
        mediacontrollerProgress.setProgress((int) (1f * currentPosition / totalLength * 100));

        // Reapplies the label's speed after every preparation.
        setSpeed(IjkPlayerView.speedMap.get(tvPlaySpeed.getText().toString()));

        // The cover is resumed above unconditionally, then paused again here if the service is not
        // actually playing.
        if (musicService.isPlaying()) {
            animator.resume();
        } else {
            animator.pause();
        }
    }

    @Override
    public void onPreparing() {



        // While preparing, the spinner replaces the current-time label and the cover stops.
        animator.pause();
        progressBar.setVisibility(View.VISIBLE);
        timeCurrent.setVisibility(View.GONE);
    }

    @Override
    public void onBufferStart() {

        animator.pause();

        progressBar.setVisibility(View.VISIBLE);
        timeCurrent.setVisibility(View.GONE);
    }

    @Override
    public void onBufferEnd() {

        animator.resume();

        progressBar.setVisibility(View.GONE);
        timeCurrent.setVisibility(View.VISIBLE);
    }

    @Override
    public void onStatePlaying() {
    }

    @Override
    public void onStateError() {

    }

    @Override
    public void onStateComplete() {

    }

    @Override
    public void onVideoPlay() {
        iv_playorpause.setSelected(true);
        animator.resume();
    }

    @Override
    public void onVideoPause() {
        iv_playorpause.setSelected(false);
        animator.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        animator.cancel();
        // Detaches the listener so the service no longer calls back into this destroyed activity.
        if (musicService != null) {
            musicService.setListener(null);
        }
        // Unbinds only under the same condition under which initViews bound.
        if (lessonDownloadModel != null) {
            unbindService(serviceConnection);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_playorpause:
                // Ignores rapid repeat taps so a double tap does not toggle twice.
                if (!BaseUtils.isFastDoubleClick()) {
                    startPlay();
                }
                break;
            case R.id.iv_close:
                onBackPressed();
                break;
            case R.id.tv_play_speed:
                // The label is replaced by the one speedDescMap pairs with the current text, then
                // speedMap turns that new label into the speed value sent to the service.
                tvPlaySpeed.setText(IjkPlayerView.speedDescMap.get(tvPlaySpeed.getText().toString()));
                setSpeed(IjkPlayerView.speedMap.get(tvPlaySpeed.getText().toString()));
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Custom exit animation applied as the activity finishes on back.
        overridePendingTransition(R.anim.activity_open_bottom, R.anim.activity_close);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }
}
