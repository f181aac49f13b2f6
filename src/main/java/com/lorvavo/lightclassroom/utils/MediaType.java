/*
 * String constants naming the two media kinds, audio and video.
 */
package com.lorvavo.lightclassroom.utils;

public class MediaType {
    public static final String AUDIO = "AUDIO";//音频
    public static final String VIDEO = "VIDEO";//视频

}
