/*
 * Callbacks for player controls: faster, slower or normal speed, pause and play, switching between
 * full and small screen, and changing video quality.
 */
package com.lorvavo.lightclassroom.widget;

public interface OnClickSpeedAdjustListener {

    /**
     * 点击更快
     */
    void onClickFaster();

    /**
     * 点击更慢
     */
    void onClickSlower();

    /**
     * 点击正常
     */
    void onClickNormal() ;
    /**
     * 点击暂停
     */
    void onPause();

    /**
     * 点击全屏展示
     */
    void onFullScreen() ;
    /**
     * 点击小屏展示
     */
    void onSmallScreen() ;
    /**
     * 点击播放
     */
    void onPlay();

    /**
     * 切换视频清晰度
     * */
    void onSwitchVideo();
}
