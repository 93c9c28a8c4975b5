// Stands for SmartRefreshLayout 1.1.x's BezierRadarHeader (a radar-style pull-down header); the replacement layout
// shows its own spinner, so this header draws nothing.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;

import com.scwang.smartrefresh.layout.api.RefreshHeader;

public class BezierRadarHeader implements RefreshHeader {

    public BezierRadarHeader(Context context) {
    }

    public BezierRadarHeader setEnableHorizontalDrag(boolean enable) {
        return this;
    }
}
