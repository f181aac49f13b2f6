/*
 * Stand-in for the Sobot customer-service chat screen (com.sobot.chat.activity), which no registry
 * serves: a plain screen, built in code, showing that a chat with customer service was asked for and
 * the app key it was asked with. Declared in the manifest.
 */
package com.sobot.chat.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class SobotChatActivity extends Activity {
    public static final String EXTRA_APPKEY = "appkey";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("在线客服");
        TextView message = new TextView(this);
        message.setGravity(Gravity.CENTER);
        message.setText("已请求在线客服会话\n" + getIntent().getStringExtra(EXTRA_APPKEY));
        setContentView(message);
    }
}
