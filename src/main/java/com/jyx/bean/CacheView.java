package com.jyx.bean;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/** Holder of a list row's views. */
public class CacheView {
    public Button but1;
    public TextView TOne;
    public TextView TTwo;
    public TextView TThree;
    public TextView T1;
    public TextView T2;
    public TextView textview1;
    public ImageView Image1;
    public LinearLayout linear1;
    public LinearLayout L1;
    public RelativeLayout R1;
}
