package com.zenravio.navku.Service;

import android.content.Context;

import com.xiaomi.mipush.sdk.PushMessageReceiver;
import com.xiaomi.mipush.sdk.n;
import com.xiaomi.mipush.sdk.o;

//Xiaomi MSG 接收器
public class XimiMsgReceiver extends PushMessageReceiver {
    @Override
    public void a(Context context, n CommandMessage) {

    }

    @Override
    public void f(Context context, n CommandMessage) {

    }

    @Override
    public void b(Context context, o aMessage) {

    }

    @Override
    public void c(Context context, o aMessage) {

    }

    @Override
    public void e(Context context, o aMessage) {

    }
}
