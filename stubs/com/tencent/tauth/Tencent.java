// Stands for the QQ open SDK's Tencent (sign-in with QQ, a service that cannot run here): login answers onCancel
// (on the main thread) and starts nothing, so no QQ session ever exists.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;

public class Tencent {
    private final QQToken qqToken;

    private Tencent(String appId) {
        qqToken = new QQToken(appId);
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        new Handler(Looper.getMainLooper()).post(listener::onCancel);
        return 0;
    }

    public void setOpenId(String openId) {
    }

    public void setAccessToken(String accessToken, String expiresIn) {
    }

    public QQToken getQQToken() {
        return qqToken;
    }

    /** No QQ screen is ever started, so no result is ever QQ's. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    public static void handleResultData(Intent data, IUiListener listener) {
    }
}
