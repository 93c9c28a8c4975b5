// Stands for the QQ open SDK's UserInfo: asks QQ for the signed-in user's profile; with no QQ session here it
// answers onCancel (on the main thread).
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;

public class UserInfo {

    public UserInfo(Context context, QQToken token) {
    }

    public void getUserInfo(IUiListener listener) {
        new Handler(Looper.getMainLooper()).post(listener::onCancel);
    }
}
