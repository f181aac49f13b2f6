package com.lorvavo.baseuilibrary;

import android.app.Application;

/**
 * The UI library's base Application, which the app's own Application extends.
 */
public class BApplication extends Application {
}
