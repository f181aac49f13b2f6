/*
 * Sits over a PLVideoView and turns touches into playback gestures through a GestureDetector.
 * onInterceptTouchEvent takes every touch away from child views, and onTouchEvent feeds it to the
 * detector. onDown resets four shared flags, which the first onScroll of each gesture then sets. A
 * horizontal drag reports progress, and a vertical drag reports volume on the right half of the
 * screen or brightness on the left half, each to PlayStateChangedListener; the matching finish
 * callback fires on release. A confirmed single tap toggles a controller's visibility, and
 * setmVideoView must be called before any drag because its size scales the reported values.
 */
package com.lorvavo.lightclassroom.widget;

import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.pili.pldroid.player.widget.PLVideoView;

public class PlayLiveReleateLayout extends RelativeLayout {
    Context mContext;
    public PlayLiveReleateLayout(Context context) {
        super(context);
        mContext=context;
        init();
    }

    public PlayLiveReleateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext=context;
        init();
    }

    public PlayLiveReleateLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext=context;
        init();
    }
    private PLVideoView mVideoView;

    public PLVideoView getmVideoView() {
        return mVideoView;
    }

    public void setmVideoView(PLVideoView mVideoView) {
        this.mVideoView = mVideoView;
    }
    /**
     * Single taps toggle the portrait controller when it is set, and fall back to this landscape
     * one only when the portrait field is null.
     */
    private LivePlayPortraitController vodMediaPortraitController;
    private LivePlayLandscapeController vodMediaLandscapeController;

    public LivePlayPortraitController getVodMediaPortraitController() {
        return vodMediaPortraitController;
    }

    public void setVodMediaPortraitController(LivePlayPortraitController vodMediaPortraitController) {
        this.vodMediaPortraitController = vodMediaPortraitController;
    }

    public LivePlayLandscapeController getVodMediaLandscapeController() {
        return vodMediaLandscapeController;
    }

    public void setVodMediaLandscapeController(LivePlayLandscapeController vodMediaLandscapeController) {
        this.vodMediaLandscapeController = vodMediaLandscapeController;
    }

    GestureDetector mGestureDetector;
    protected void init() {
        mGestureDetector = new GestureDetector(mContext, onGestureListener);
    }
    /**
     * isDownTouch marks that the next onScroll is the first one of a gesture. The other three
     * flags record which adjustment that gesture drives, and they stay set until the next onDown
     * so that _endGesture can read them.
     */
    private boolean isDownTouch;
    private boolean isVolume;
    private boolean isLandscape;
    private boolean isBrightness;
    GestureDetector.SimpleOnGestureListener onGestureListener=new GestureDetector.SimpleOnGestureListener(){
        boolean mIsForbidTouch = false;

        @Override
        public boolean onDown(MotionEvent motionEvent) {
            isDownTouch = true;
            isLandscape = false;
            isVolume = false;
            isBrightness = false;
            return true;
        }

        @Override
        public void onShowPress(MotionEvent motionEvent) {
        }

        @Override
        public boolean onSingleTapUp(MotionEvent motionEvent) {
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (mIsForbidTouch)
                return false;
            // Offsets are measured from the down event e1, so each call passes the total movement
            // since touch-down, not the step since the previous call.
            float mOldX = e1.getX(), mOldY = e1.getY();
            float deltaY = mOldY - e2.getY();
            float deltaX = mOldX - e2.getX();
            if (isDownTouch) {
                // The direction is fixed from the first scroll step only, and a tie counts as
                // horizontal. The side is judged against the display width, not this view's width.
                // A start exactly on the midpoint sets neither volume nor brightness, so a
                // vertical drag from there reports nothing.
                isLandscape = Math.abs(distanceX) >= Math.abs(distanceY);
                isVolume = mOldX > getResources().getDisplayMetrics().widthPixels * 0.5f;
                isBrightness = mOldX < getResources().getDisplayMetrics().widthPixels * 0.5f;
                isDownTouch = false;
            }

            if (isLandscape) {
                // Rightward drags give positive values. With a 1000 px wide video view, moving
                // from x=100 to x=350 makes deltaX −250, which sends 0.5.
                _onProgressSlide(-deltaX * 2 / mVideoView.getWidth());
            } else if (isVolume) {
                // Upward drags give positive values. On a 600 px tall view, moving up 150 px gives
                // 2×150/600 = 0.5.
                float percent = 2f * deltaY / mVideoView.getHeight();
                _onVolumeSlide(percent);
            } else if (isBrightness) {
                float percent = 2f * deltaY / mVideoView.getHeight();
                _onBrightnessSlide(percent);
            }
            return false;
        }

        @Override
        public void onLongPress(MotionEvent motionEvent) {

        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return false;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            return super.onDoubleTap(e);
        }

        @Override
        public boolean onDoubleTapEvent(MotionEvent e) {
            return super.onDoubleTapEvent(e);
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            if (vodMediaPortraitController!=null){
                if (!vodMediaPortraitController.mShowing){
                    vodMediaPortraitController.show();
                }else {
                    vodMediaPortraitController.hide();
                }

            }else if (vodMediaLandscapeController!=null){
                if (!vodMediaLandscapeController.mShowing){
                    vodMediaLandscapeController.show();
                }else {
                    vodMediaLandscapeController.hide();
                }
            }
            return super.onSingleTapConfirmed(e);
        }
    };

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // onFling returns false, so the ACTION_UP that ends a drag is not handled and triggers
        // _endGesture. A tap's ACTION_UP returns true from onSingleTapUp and skips it.
        boolean handled = mGestureDetector.onTouchEvent(event);
        if (!handled && MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_UP) {
            _endGesture();
            return false;
        }
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true routes every touch to this layout's onTouchEvent, so child views inside
        // it never receive touches.
        return true;
    }
    PlayStateChangedListener playStateChangedListener;
    private void _onProgressSlide(float percent) {
        if (playStateChangedListener!=null){
            playStateChangedListener.onProgressSlide(percent);
        }

    }
    private void _onVolumeSlide(float percent) {
        if (playStateChangedListener!=null){
            playStateChangedListener.onVolumeSlide(percent);
        }
    }
    private void _onBrightnessSlide(float percent) {
        if (playStateChangedListener!=null){
            playStateChangedListener.onBrightnessSlide(percent);
        }


    }
    /**
     * Only one finish callback fires, chosen in the same order as in onScroll. After a plain tap,
     * all flags are still false from onDown, so nothing is sent.
     */
    private void _endGesture() {
        if (playStateChangedListener!=null){
            if (isLandscape) {
                playStateChangedListener.onSeekFinish();
            } else if (isVolume) {
                playStateChangedListener.onVolumeFinish();
            } else if (isBrightness) {
                playStateChangedListener.onBrightnessFinish();
            }
        }

    }

    public PlayStateChangedListener getPlayStateChangedListener() {
        return playStateChangedListener;
    }

    public void setPlayStateChangedListener(PlayStateChangedListener playStateChangedListener) {
        this.playStateChangedListener = playStateChangedListener;
    }
        public interface PlayStateChangedListener{
            /**
             * 移动进度
             * */
             void onProgressSlide(float percent);
            /**
             * 移动音量
             * */
            void onVolumeSlide(float percent);
            /**
             * 调整亮度
             * */
            void onBrightnessSlide(float percent) ;
            /**
             * 进度调整结束
             * */
            void onSeekFinish();
            /**
             * 音量调整结束
             * */
            void onVolumeFinish();
            /**
             * 亮度调整结束
             * */
            void onBrightnessFinish();
        }
}
