package com.lorvavo.lightclassroom;

import com.lorvavo.commonui.customer.BaseApplication;
import com.lorvavo.lightclassroom.download.TasksManager;
import com.lorvavo.lightclassroom.download.model.LessonDownloadModel;
import com.lorvavo.lightclassroom.entity.CourseDetailInfo;
import com.lorvavo.lightclassroom.entity.CourseLesson;

/**
 * The app's Application. It keeps the app instance and the state of the background audio player,
 * which MusicService writes and the home screen's mini player reads; at start it gives the
 * download manager its context.
 */
public class ClassApplication extends BaseApplication {

    public static ClassApplication mIns;

    //正在播放的在线课程
    public static CourseDetailInfo courseDetailInfo;
    public static CourseLesson courseLesson;
    //正在播放的离线课程
    public static LessonDownloadModel lessonDownloadModel;
    public static String cover;
    public static boolean isPlaying;
    /**
     * Playback position and length in milliseconds.
     */
    public static int position;
    public static int totalLength;
    /**
     * Speed label, a key of IjkPlayerView.speedMap.
     */
    public static String speed = "1.0X";

    @Override
    public void onCreate() {
        super.onCreate();
        mIns = this;
        TasksManager.mContext = this;
    }
}
