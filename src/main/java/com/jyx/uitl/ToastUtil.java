package com.jyx.uitl;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

    /** duration: Toast.LENGTH_SHORT / LENGTH_LONG, or milliseconds (3500 and more shows long). */
    public static void showToast(Context context, String msg, int duration) {
        Toast.makeText(context, msg, toastLength(duration)).show();
    }

    public static void showToast(Context context, int resId, int duration) {
        Toast.makeText(context, resId, toastLength(duration)).show();
    }

    private static int toastLength(int duration) {
        return duration == Toast.LENGTH_LONG || duration >= 3500 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
    }
}
