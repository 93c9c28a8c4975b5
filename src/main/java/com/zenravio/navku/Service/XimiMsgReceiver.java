/*
 * Receives Xiaomi push SDK callbacks for command results, registration, notification arrival and
 * clicks, and pass-through messages; every override has an empty body, so each event is accepted
 * and dropped.
 */
package com.zenravio.navku.Service;

import android.content.Context;

import com.xiaomi.mipush.sdk.PushMessageReceiver;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;

//Xiaomi MSG 接收器
public class XimiMsgReceiver extends PushMessageReceiver {
    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {

    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {

    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {

    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {

    }

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {

    }
}
