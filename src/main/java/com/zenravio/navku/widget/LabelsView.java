/*
 * Lays out labels as rounded text tags in rows. setLabels rebuilds one TextView child per item;
 * onMeasure walks the children to count rows and find the widest one; onLayout places them with
 * the same break rule, so the drawn rows match the measured height. The gap held in space
 * separates labels within a row and also separates rows.
 */
package com.zenravio.navku.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * Shows a list of labels as small rounded tags, left to right, wrapping to a new line when a row is full.
 */
public class LabelsView extends ViewGroup {

    /**
     * Gives the text shown for one label.
     */
    public interface LabelTextProvider<T> {
        CharSequence getLabelText(TextView label, int position, T data);
    }

    /**
     * Gap in pixels (6dp), used after each label in a row and between rows.
     */
    private final int space;

    public LabelsView(Context context) {
        this(context, null);
    }

    public LabelsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        space = dp(6);
    }

    /**
     * Replaces the shown labels with one TextView per item, its text taken from the provider.
     */
    public <T> void setLabels(List<T> labels, LabelTextProvider<T> provider) {
        // Clearing comes before the null check, so passing null empties the view.
        removeAllViews();
        if (labels == null) {
            return;
        }
        for (int i = 0; i < labels.size(); i++) {
            TextView label = new TextView(getContext());
            label.setTextColor(Color.WHITE);
            label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            label.setGravity(Gravity.CENTER);
            label.setPadding(dp(8), dp(2), dp(8), dp(2));
            GradientDrawable background = new GradientDrawable();
            background.setColor(0x88000000);
            background.setCornerRadius(dp(10));
            label.setBackground(background);
            label.setText(provider.getLabelText(label, i, labels.get(i)));
            addView(label);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        boolean bounded = MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED;
        int lineWidth = 0;
        int lineHeight = 0;
        int usedWidth = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Each label is measured UNSPECIFIED, so it keeps its natural one-line size, and a
            // label wider than the row is not shrunk.
            child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int w = child.getMeasuredWidth();
            // A new row starts only when the width is bounded and the row already holds a label,
            // so an over-wide label gets a row of its own instead of leaving an empty one.
            // lineWidth already includes the gap after the previous label. Example with maxWidth
            // 100, space 6 and widths 40, 40, 30: the row reaches 46, then 92; 92 + 30 > 100, so
            // the third label opens a second row.
            if (bounded && lineWidth > 0 && lineWidth + w > maxWidth) {
                height += lineHeight + space;
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += w + space;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
            // Dropping the trailing gap gives the row's real width; in the example usedWidth ends
            // at 86.
            usedWidth = Math.max(usedWidth, lineWidth - space);
        }
        // The last row is added here; with no children the height is the padding alone.
        height += lineHeight + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(usedWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // x past the left padding means the row already holds a label, the same test as
            // lineWidth > 0 in onMeasure.
            if (x > getPaddingLeft() && x + w > maxRight) {
                x = getPaddingLeft();
                y += lineHeight + space;
                lineHeight = 0;
            }
            // Labels are top-aligned in their row, so a shorter one leaves space below it.
            child.layout(x, y, x + w, y + h);
            x += w + space;
            lineHeight = Math.max(lineHeight, h);
        }
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
