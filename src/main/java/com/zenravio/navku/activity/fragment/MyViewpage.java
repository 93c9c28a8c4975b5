/*
 * ViewPager that declines to intercept a gesture once its total horizontal movement exceeds its
 * vertical movement, leaving that gesture to child views; otherwise ViewPager's normal
 * interception decides. A down event resets the running totals and last position, and each move
 * adds the absolute x and y deltas. lastAction and horizontalLock remember whether the previous
 * event was a locked move.
 */
package com.zenravio.navku.activity.fragment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class MyViewpage extends ViewPager{

    private float lastX;

    private float lastY;

    private float totalDx;

    private float totalDy;

    private boolean horizontalLock;

    private int lastAction;


    public MyViewpage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyViewpage(Context context) {
        super(context);
    }
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
//            对于down事件，先重置记录量
            case MotionEvent.ACTION_DOWN:
                totalDx =totalDy= .0f;
                lastX = ev.getX();
                lastY = ev.getY();
                break;
//            对于move事件，只要有满足要求就是需要自己处理
            case MotionEvent.ACTION_MOVE:
                final float x = ev.getX();
                final float y = ev.getY();
                final float dx = x - lastX;
                final float dy = y - lastY;
                // Example: moves of (+5, +2) and then (-3, +1) give totalDx 8 and totalDy 3, so
                // the gesture counts as horizontal.
                totalDx += Math.abs(dx);
                totalDy += Math.abs(dy);
                //先赋值再使用
                lastX = x;
                lastY = y;
//                如果已经被锁定，且上一次也是处理的move事件，则不拦截，而交给子类处理
                if (horizontalLock && lastAction == MotionEvent.ACTION_MOVE)
                {
                    return false;
                }
//                否则需要判断是否需要锁定
                if (totalDx > totalDy)
                {
                    horizontalLock = true;
                    lastAction = MotionEvent.ACTION_MOVE;
                    return false;
                }
//                只要不是横向移动，就全部交给viewpage处理
                break;
        }
        // Every event that gets here, including down and non-horizontal moves, clears the lock, so
        // a lock lasts only across consecutive horizontal moves.
        lastAction = ev.getAction();
        horizontalLock = false;
        //继承正常轮回
        return super.onInterceptTouchEvent(ev);
    }

}
