/*
 * Stand-in for Umeng share's settings (com.umeng.socialize), which no registry serves; the stand-ins
 * read neither.
 */
package com.umeng.socialize;

public class Config {
    public static boolean DEBUG;
    public static String REDIRECT_URL;
}
