// Stands for the GDT/YLH ad SDK's NativeExpressADView: a loaded express ad's view. The stand-in never loads one.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;

public class NativeExpressADView extends FrameLayout {

    NativeExpressADView(Context context) {
        super(context);
    }

    public void render() {
    }

    public void destroy() {
    }
}
