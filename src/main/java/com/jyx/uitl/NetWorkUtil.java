package com.jyx.uitl;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetWorkUtil {

    private static NetWorkUtil instance;

    public static NetWorkUtil getinitstance() {
        if (instance == null) {
            instance = new NetWorkUtil();
        }
        return instance;
    }

    /** Whether a network is connected. */
    public boolean mNetType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public boolean isnetnow(Context context) {
        return mNetType(context);
    }
}
