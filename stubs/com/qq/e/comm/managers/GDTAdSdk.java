// Stands for the GDT/YLH (Tencent) ad SDK's GDTAdSdk (com.qq.e, not served here; an ad service that cannot run
// here): nothing to set up, every GDT ad load answers "no ad".
package com.qq.e.comm.managers;

import android.content.Context;

public class GDTAdSdk {

    public static void init(Context context, String appId) {
    }
}
