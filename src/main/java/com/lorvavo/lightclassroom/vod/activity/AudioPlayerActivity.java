/*
 * Plays one course lesson's audio through a bound MusicService and shows the teacher and lesson
 * names, a spinning cover, a seek bar with elapsed and total time, and the course's lesson
 * directory. initConfigs reads the start position, length, course detail, lesson and speed label
 * from saved state or intent extras. initViews builds the directory adapter, then starts and binds
 * the service; playback begins only in onServiceConnected. Service callbacks keep the seek bar,
 * loading view and cover animation in step, and a CourseDetailEvent switches lessons.
 * currentPosition and totalLength are shared between progress updates, onPrepared and
 * onBackPressed, which hands them back to the caller.
 */
package com.lorvavo.lightclassroom.vod.activity;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.dl7.player.media.IjkPlayerView;
import com.dl7.player.utils.StringUtils;
import com.sobot.chat.widget.gif.GifView;
import com.lorvavo.baseuilibrary.activity.BaseActivity;
import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.baseutilslibrary.utils.BaseUtils;
import com.lorvavo.lightclassroom.R;
import com.lorvavo.lightclassroom.download.widget.DownloadCourseDialog;
import com.lorvavo.lightclassroom.entity.CourseChapter;
import com.lorvavo.lightclassroom.entity.CourseDetailInfo;
import com.lorvavo.lightclassroom.entity.CourseLesson;
import com.lorvavo.lightclassroom.event.CourseDetailEvent;
import com.lorvavo.lightclassroom.vod.adapter.DirectorKurseAdapter;
import com.lorvavo.lightclassroom.vod.adapter.DirectoryAdapter;

public class AudioPlayerActivity extends BaseActivity implements MusicService.OnProgressListener, View.OnClickListener {
    @BindView(R.id.iv_playorpause)
    ImageView iv_playorpause;
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.tv_lession_name)
    TextView tvLessionName;
    @BindView(R.id.mediacontroller_progress)
    SeekBar mediacontrollerProgress;
    @BindView(R.id.time_current)
    TextView timeCurrent;
    @BindView(R.id.time)
    TextView time;
    @BindView(R.id.iv_cover)
    ImageView ivCover;
    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.ll_seek)
    LinearLayout llSeek;
    @BindView(R.id.rv_data)
    RecyclerView rvData;

    @BindView(R.id.ll_loading_audio)
    LinearLayout ll_loading_audio;
    @BindView(R.id.tv_play_speed)
    TextView tvPlaySpeed;
    @BindView(R.id.tv_cache)
    TextView tvCache;

    @BindView(R.id.progressBar)
    GifView progressBar;

    /**
     * Starts as the caller's position, then each onProgress overwrites it; onPrepared seeks to it
     * so a freshly loaded source resumes there, and switchAudioSource resets it to 0 so a new
     * lesson starts from the beginning.
     */
    public long currentPosition;
    /**
     * totalLength is the duration last reported by the service; mTargetPosition is the pending
     * drag target, or INVALID_VALUE when there is none.
     */
    public long totalLength, mTargetPosition;

    /**
     * Speed label as shown in tvPlaySpeed; the label is also the key into IjkPlayerView.speedMap
     * that yields the float rate.
     */
    String speed;
    CourseDetailInfo result;
    CourseLesson lession;

    /**
     * Cover image options: center crop, default image both while loading and on error, high
     * priority.
     */
    public RequestOptions options = new RequestOptions().centerCrop().placeholder(R.mipmap.icon_image_default)
            .error(R.mipmap.icon_image_default).priority(Priority.HIGH);

    /**
     * Only one of these two adapters is created, chosen by kurse_status in initViews;
     * onBackPressed checks each for null to find which one exists.
     */
    DirectorKurseAdapter directorKurseAdapter;
    DirectoryAdapter directoryAdapter;
    /**
     * Holds the lesson last passed to switchAudioSource.
     */
    CourseLesson courseLesson;


    @Override
    protected int getContentViewResId() {
        return R.layout.activity_audio_player;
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
        // Saved state is used only if it carries "data"; otherwise the intent extras must hold
        // every key, since none are null-checked.
        if (savedInstanceState == null || !savedInstanceState.containsKey("data")) {
            savedInstanceState = getIntent().getExtras();
        }
        currentPosition = savedInstanceState.getInt("position");
        totalLength = savedInstanceState.getInt("totalLength");
        result = (CourseDetailInfo) savedInstanceState.getSerializable("data");
        lession = (CourseLesson) savedInstanceState.getSerializable("lession");
        speed = savedInstanceState.getString("speed");
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void initViews() {
        super.initViews();
        ButterKnife.bind(this);
        AutoUtils.auto(this);
        progressBar.setGifImage(R.drawable.gif_loading);
        progressBar.setShowDimension(AutoUtils.getDisplayWidthValue(30), AutoUtils.getDisplayWidthValue(30));
        // Spins the cover one full turn every 40 seconds at constant speed, repeating forever;
        // player callbacks pause and resume it from here on.
        animator = ObjectAnimator.ofFloat(ivCover, "rotation", 0f, 360.0F);
        animator.setDuration(40000);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.start();

        if (!TextUtils.isEmpty(result.getCourse_info().getCover()))
            Glide.with(this).asBitmap().apply(options).load(result.getCourse_info().getCover()).into(ivCover);
        tvUserName.setText(lession.getTeacher_name());
        tvLessionName.setText(lession.getLesson_name());
        rvData.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        // Any kurse_status other than 1 shows a flat lesson list; 1 shows chapters with nested
        // lessons. In both cases the lesson whose id matches the one being played becomes the
        // adapter's current lesson and is marked isView.
        if (result.getCourse_info().getKurse_status() != 1) {
            directorKurseAdapter = new DirectorKurseAdapter(mContext);
            directorKurseAdapter.joined_status = result.getCourse_info().getJoined_status();
            directorKurseAdapter.price = result.getCourse_info().getPrice();
            for (CourseLesson courseLesson :
                    result.getLesson_list()) {
                if (courseLesson.getLesson_id() == lession.getLesson_id()) {
                    directorKurseAdapter.curCourseLesson = courseLesson;
                    directorKurseAdapter.curCourseLesson.isView = true;
                    break;
                }

            }
            directorKurseAdapter.type = 1;
            rvData.setAdapter(directorKurseAdapter);
            if (result.getLesson_list() != null) {
                directorKurseAdapter.append(result.getLesson_list());
            }
        } else {
            directoryAdapter = new DirectoryAdapter(mContext);
            directoryAdapter.force_study_plan = result.getCourse_info().getForce_study_plan();
            directoryAdapter.joined_status = result.getCourse_info().getJoined_status();
            directoryAdapter.price = result.getCourse_info().getPrice();
            for (CourseChapter courseChapter : result.getChapter_list()) {
                for (CourseLesson courseLesson :
                        courseChapter.getLesson_list()) {
                    if (courseLesson.getLesson_id() == lession.getLesson_id()) {
                        directoryAdapter.curCourseChapter = courseChapter;
                        directoryAdapter.curCourseLesson = courseLesson;
                        directoryAdapter.curCourseLesson.isView = true;
                        // This break leaves only the inner loop, so the remaining chapters are
                        // still scanned.
                        break;
                    }

                }
            }
            directoryAdapter.type = 1;
            rvData.setAdapter(directoryAdapter);
            if (result.getChapter_list() != null) {
                directoryAdapter.append(result.getChapter_list());
            }
        }
        // The service is started and bound only after the adapters exist; nothing plays until
        // onServiceConnected runs.
        bindServiceConnection();
        mediacontrollerProgress.setOnSeekBarChangeListener(mSeekListener);
        // Only the label is restored here; the matching rate is applied once the source is
        // prepared.
        tvPlaySpeed.setText(speed);
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        iv_playorpause.setOnClickListener(this);
        ivClose.setOnClickListener(this);
        tvPlaySpeed.setOnClickListener(this);
        tvCache.setOnClickListener(this);
    }

    @Override
    public void onEventReceive(Object mEvent) {
        super.onEventReceive(mEvent);
        if (mEvent instanceof CourseDetailEvent) {
            CourseDetailEvent courseDetailEvent = (CourseDetailEvent) mEvent;
            if (!TextUtils.isEmpty(courseDetailEvent.NoHistory))
                switchAudioSource(null);
            else if (courseDetailEvent.courseLesson != null) {
                switchAudioSource(courseDetailEvent.courseLesson);
            }
        }
    }

    /**
     * Ignores a null lesson and a lesson with no audio URL. Otherwise it stops the current audio,
     * zeroes the position so onPrepared seeks to the start, pauses the cover, loads the new
     * source, reapplies the shown speed and updates the names.
     */
    protected void switchAudioSource(CourseLesson lession) {
        if (lession == null) {
            return;
        } else {
            courseLesson = lession;
        }
        if (lession.getAudio_info() == null || TextUtils.isEmpty(lession.getAudio_info().getAudio_url())) {
            return;
        }
        musicService.stop();
        currentPosition = 0;
        animator.pause();
        setSource(lession);
        setSpeed(IjkPlayerView.speedMap.get(tvPlaySpeed.getText().toString()));
        tvLessionName.setText(lession.getLesson_name());
        tvUserName.setText(lession.getTeacher_name());
    }

    /**
     * Starting the service as well as binding it keeps it running after onDestroy unbinds, until
     * it is stopped.
     */
    private void bindServiceConnection() {
        Intent intent = new Intent(getApplicationContext(), MusicService.class);
        startService(intent);
        try {
            bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder serviceBinder) {
            // Once connected: load the lesson and course detail, register this activity for
            // callbacks, start playback and show the play state.
            musicService = ((MusicService.MusicBinder) serviceBinder).getService();
            setSource(lession);
            musicService.setListener(AudioPlayerActivity.this);
            musicService.play();
            iv_playorpause.setSelected(true);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            musicService = null;
        }
    };

    /**
     * Needs a connected service: musicService is used without a null check.
     */
    protected void setSource(CourseLesson lession) {
        musicService.setSource(lession);
        musicService.setDetail(result);
    }

    /**
     * Toggles play and pause; does nothing before the service connects.
     */
    protected void startPlay() {
        if (musicService != null) {
            musicService.playOrPause();
        }
    }

    protected void seek(long progress) {
        if (musicService != null) {
            musicService.seek(progress);
        }
    }

    protected void setSpeed(float speed) {
        if (musicService != null) {
            musicService.setSpeed(speed);
        }
    }

    ObjectAnimator animator;

    @Override
    public void onProgress(long currentPosition, long totalLength) {
        this.currentPosition = currentPosition;
        this.totalLength = totalLength;
        if (mIsSeeking)
            return;
        timeCurrent.setText(StringUtils.generateTime(currentPosition));
        time.setText(StringUtils.generateTime(totalLength));
        mediacontrollerProgress.setProgress((int) (currentPosition * 1f / totalLength * 100));
    }

    @Override
    public void onPrepared() {
        animator.resume();
        ll_loading_audio.setVisibility(View.GONE);
        timeCurrent.setVisibility(View.VISIBLE);
        seek(currentPosition);
        mediacontrollerProgress.setProgress((int) (currentPosition * 1f / totalLength * 100));
        setSpeed(IjkPlayerView.speedMap.get(tvPlaySpeed.getText().toString()));
        if (musicService.isPlaying()) {
            animator.resume();
        } else {
            animator.pause();
        }
    }

    @Override
    public void onPreparing() {
        animator.pause();
        ll_loading_audio.setVisibility(View.VISIBLE);
        timeCurrent.setVisibility(View.GONE);
    }

    @Override
    public void onBufferStart() {
        animator.pause();
        ll_loading_audio.setVisibility(View.VISIBLE);
        timeCurrent.setVisibility(View.GONE);
    }

    @Override
    public void onBufferEnd() {
        // Buffering over: spin again and show the current time in place of the loading view.
        animator.resume();
        ll_loading_audio.setVisibility(View.GONE);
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
        // Play and pause reports keep the button's selected state and the cover animation matched
        // to the player.
        iv_playorpause.setSelected(true);
        animator.resume();
    }

    @Override
    public void onVideoPause() {
        iv_playorpause.setSelected(false);
        animator.pause();
    }

    /**
     * Sentinel meaning no drag target is pending.
     */
    public int INVALID_VALUE = -1;
    /**
     * True while a finger is on the seek bar; onProgress then skips UI updates.
     */
    boolean mIsSeeking;
    private final SeekBar.OnSeekBarChangeListener mSeekListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onStartTrackingTouch(SeekBar bar) {
            // Clearing the target means a touch released without moving causes no seek.
            mIsSeeking = true;
            mTargetPosition = INVALID_VALUE;
        }

        @Override
        public void onProgressChanged(SeekBar bar, int progress, boolean fromuser) {
            // Only user drags count. The percentage maps onto the duration, e.g. progress 40 with
            // totalLength 200000 gives 80000, capped at totalLength, and that time is shown as a
            // preview.
            if (!fromuser)
                return;
            mTargetPosition = (totalLength * (long) progress) / 100;
            if (mTargetPosition >= totalLength) {
                mTargetPosition = totalLength;
            }
            timeCurrent.setText(StringUtils.generateTime(mTargetPosition));
        }

        @Override
        public void onStopTrackingTouch(SeekBar bar) {
            // The seek happens only on release, and only if a drag set a target; the target is
            // then cleared.
            mIsSeeking = false;
            if (mTargetPosition != INVALID_VALUE)
                seek(mTargetPosition);
            mTargetPosition = INVALID_VALUE;
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The listener is detached before unbinding so the still-running service stops calling
        // into this destroyed activity.
        animator.cancel();
        if (musicService != null) {
            musicService.setListener(null);
        }
        unbindService(serviceConnection);
    }

    /**
     * Null until onServiceConnected and again after a disconnect; the helper methods that check it
     * are safe to call before then.
     */
    MusicService musicService;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_playorpause:
                // Clicks that BaseUtils.isFastDoubleClick reports as too quick are ignored, so one
                // tap toggles only once.
                if (BaseUtils.isFastDoubleClick())
                    return;
                startPlay();
                break;
            case R.id.iv_close:
                onBackPressed();
                break;
            case R.id.tv_play_speed:
                // The label is replaced by the one speedDescMap gives for the current label, then
                // the new label is looked up in speedMap to set the rate.
                tvPlaySpeed.setText(IjkPlayerView.speedDescMap.get(tvPlaySpeed.getText().toString()));
                setSpeed(IjkPlayerView.speedMap.get(tvPlaySpeed.getText().toString()));
                break;
            case R.id.tv_cache:  //缓存
                showDownloadDialog();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        if (directorKurseAdapter != null && directorKurseAdapter.curCourseLesson != null)
            intent.putExtra("lession", directorKurseAdapter.curCourseLesson);
        else if (directoryAdapter != null && directoryAdapter.curCourseLesson != null)
            intent.putExtra("lession", directoryAdapter.curCourseLesson);
        intent.putExtra("position", currentPosition);
        intent.putExtra("speed", tvPlaySpeed.getText().toString());
        intent.putExtra("during", totalLength);
        setResult(RESULT_OK, intent);
        super.onBackPressed();
        overridePendingTransition(R.anim.activity_open_bottom, R.anim.activity_close);
    }

    /**
     * Opens a bottom dialog for downloading, given the whole course detail.
     */
    protected void showDownloadDialog() {
        DownloadCourseDialog dialog = new DownloadCourseDialog(mContext, R.style.BottomDialog);
        dialog.setCourseDetail(result);
        dialog.show();
    }
}
