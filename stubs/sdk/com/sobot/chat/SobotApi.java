/*
 * Stand-in for the Sobot customer-service SDK's entry point (com.sobot.chat), which no registry serves;
 * its chat service cannot be had. Starting a chat opens SobotChatActivity, a plain screen saying that
 * a customer-service chat was asked for.
 */
package com.sobot.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.sobot.chat.activity.SobotChatActivity;
import com.sobot.chat.api.model.Information;

public class SobotApi {

    public static void startSobotChat(Context context, Information information) {
        Intent intent = new Intent(context, SobotChatActivity.class);
        intent.putExtra(SobotChatActivity.EXTRA_APPKEY, information.getAppkey());
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
