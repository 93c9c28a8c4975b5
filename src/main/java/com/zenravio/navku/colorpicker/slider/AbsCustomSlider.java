/*
 * Base view for a horizontal or vertical slider whose value runs from 0 to 1. On each size change
 * it reloads the thumb radius and track thickness from dimension resources, allocates the bitmaps
 * and has the subclass paint the track through drawBackground. onDraw clears the slider bitmap,
 * copies the track into it, lets the subclass draw the thumb at the current value and then draws
 * the result, rotated when the slider is vertical. While the user drags, touches map the pointer
 * to a value and call setValue; OnValueChangedListener is told only on release.
 */
package com.zenravio.navku.colorpicker.slider;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.DimenRes;

import com.zenravio.navku.R;

public abstract class AbsCustomSlider extends View {

    protected abstract void drawBackground(Canvas canvas);
    protected abstract void drawThumb(Canvas canvas, float x, float y);
    protected abstract void setValue(float value);

    /**
     * View-sized bitmap in slider orientation, recomposed on every onDraw. It is reused while its
     * size matches.
     */
    protected Bitmap sliderBitmap;
    /**
     * Track image, width minus 2 * padding long and trackThickness high. drawBackground paints it
     * once in updateDimensions.
     */
    protected Bitmap trackBitmap;

    protected OnValueChangedListener valueListener;

    /**
     * Defaults that stay in use until updateDimensions replaces them from resources.
     */
    protected int thumbRadius = 20;
    protected int trackThickness = 5;
    /**
     * Space left at each end so the thumb fits at value 0 and at value 1; updateDimensions sets it
     * equal to thumbRadius.
     */
    protected int padding;
    /**
     * Kept in the range 0 to 1 by the clamp in onTouchEvent; starts at 1.
     */
    protected float value = 1;

    protected Canvas sliderCanvas;

    protected Canvas trackCanvas;

    /**
     * When true, width and height are swapped for all bitmap sizing and touch math, and onDraw
     * rotates the canvas.
     */
    private boolean isVertical = false;

    public AbsCustomSlider(Context context) {
        super(context);

        readAttributes(context, null);
    }

    /**
     * Slider constructor. Called automatically for static layouts or when using LayoutInflater
     * @param context   Context instance
     * @param attrs     Attributes defined in XML layout
     */
    public AbsCustomSlider(Context context, AttributeSet attrs) {
        super(context , attrs);

        readAttributes(context, attrs);
    }

    public AbsCustomSlider(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }


    /**
     * Read attributes from the XML layout for the Slider
     * @param context   Context
     * @param attrs     Attributes from XML layout
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        // Index 0 read below is the first attribute in R.styleable.AbsCustomSlider.
        TypedArray attributeArray = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.AbsCustomSlider,
                0, 0
        );

        try {
            isVertical = attributeArray.getBoolean(0, false);
        } finally {
            // Recycling in finally releases the TypedArray even if reading it throws.
            attributeArray.recycle();
        }
    }

    /**
     * Sizes the bitmaps in slider orientation, so for a vertical slider the view height is the
     * length. Example: a 600 by 80 horizontal view with padding 20 and trackThickness 5 gets a 560
     * by 5 track and a 600 by 80 slider bitmap. The view must be longer than 2 * padding, because
     * createBitmap rejects sizes that are not positive.
     */
    protected void initBitmaps() {

        int width;
        int height;
        if (isVertical) {
            width = getHeight();
            height = getWidth();
        } else {
            width = getWidth();
            height = getHeight();
        }

        trackBitmap = Bitmap.createBitmap(
                width - 2 * padding,
                trackThickness,
                Bitmap.Config.ARGB_8888
        );

        trackCanvas = new Canvas(trackBitmap);

        // The slider bitmap and its canvas are replaced only when the size differs; the old bitmap
        // is recycled first.
        if ( sliderBitmap == null || sliderBitmap.getWidth() != width || sliderBitmap.getHeight() != height) {
            if (sliderBitmap != null) {
                sliderBitmap.recycle();
            }

            sliderBitmap = Bitmap.createBitmap(
                    width,
                    height,
                    Bitmap.Config.ARGB_8888
            );

            sliderCanvas = new Canvas(sliderBitmap);
        }
    }

    protected int getDimenPixel(@DimenRes int res) {
        return getResources().getDimensionPixelSize(res);
    }

    /**
     * Area needed on the bitmap for drawing thumb.
     * (i.e. if slider is 100dp, thumb centered at 100%, and thumb radius is 20dp,
     * then the track length must be 80dp, with 20dp of padding on each side)
     */
    protected void updateDimensions() {
        thumbRadius = getDimenPixel(R.dimen.default_slider_handler_radius);
        trackThickness = getDimenPixel(R.dimen.default_slider_bar_height);
        // Set before initBitmaps runs, because the track length is width minus 2 * padding.
        padding = thumbRadius;

        // Bitmaps are allocated only while trackBitmap is still null.
        if (trackBitmap == null) {
            initBitmaps();
        }

        // The track is painted once here, not in onDraw, so onDraw only copies it in.
        drawBackground(trackCanvas);

        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int w;
        int h;

        // For a vertical slider, w is the view height. Translating by -w and then rotating by -90
        // degrees maps a slider point (x, y) to the view point (y, w - x), so value 0 sits at the
        // bottom.
        if (isVertical) {
            w = getHeight();
            h = getWidth();

            canvas.rotate(-90);
            canvas.translate(-w, 0);
        } else {
            w = getWidth();
            h = getHeight();
        }

        // Nothing is drawn until both bitmaps exist, which first happens on the first size change.
        if (trackBitmap != null && sliderCanvas != null) {
            // CLEAR mode wipes the previous frame, thumb included, before the frame is recomposed.
            sliderCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

            // Centres the track vertically: with h 80 and track height 5, the top is (80 - 5) / 2
            // = 37 by integer division.
            sliderCanvas.drawBitmap(
                    trackBitmap,
                    padding,
                    (h - trackBitmap.getHeight()) / 2,
                    null
            );

            // The thumb centre runs from thumbRadius at value 0 to w - thumbRadius at value 1.
            // Example: w 600, radius 20 and value 0.5 give 20 + 0.5 * 560 = 300.
            float x = thumbRadius + value * (w - 2 * thumbRadius);
            float y = h / 2f;

            drawThumb(sliderCanvas, x, y);

            canvas.drawBitmap(
                    sliderBitmap,
                    0, 0,
                    null
                    );
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int calcWidth = widthMeasureSpec;
        int calcHeight = heightMeasureSpec;

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);

        switch (widthMode) {
            case MeasureSpec.AT_MOST:
                // Width/Height set to wrap_content
                calcWidth = MeasureSpec.getSize(widthMeasureSpec);
                break;

            case MeasureSpec.EXACTLY:
                // Width/Height set to match_parent or an exact value
                calcWidth = MeasureSpec.getSize(widthMeasureSpec);
                break;

            case MeasureSpec.UNSPECIFIED:
                // No constraint: the spec value is kept as is
                break;

            default:
                calcWidth = 0;
                break;
        }

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        switch (heightMode) {
            case MeasureSpec.AT_MOST:
                // Width/Height set to wrap_content
                calcHeight = MeasureSpec.getSize(heightMeasureSpec);
                break;

            case MeasureSpec.EXACTLY:
                // Width/Height set to match_parent or an exact value
                calcHeight = MeasureSpec.getSize(heightMeasureSpec);
                break;

            case MeasureSpec.UNSPECIFIED:
                // No constraint: the spec value is kept as is
                break;

            default:
                calcHeight = 0;
                break;
        }

        setMeasuredDimension(calcWidth, calcHeight);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Reloads dimensions and repaints the track on every resize, including the first layout.
        updateDimensions();
    }

    /**
     * DOWN and MOVE turn the pointer position into a value and call setValue without notifying the
     * listener. UP calls setValue again with the last value and only then notifies. Always returns
     * true, so the view keeps receiving the whole gesture.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        switch(event.getAction()) {
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_DOWN:
                if (trackBitmap != null) {
                    if (isVertical) {
                        // Screen y grows downward, so 1 minus the fraction puts value 1 at the
                        // top. Example: track length 560, padding 20 and y 300 give 1 - 280 / 560
                        // = 0.5.
                        value = 1 - (event.getY() - padding) / trackBitmap.getWidth();
                    } else {
                        value = (event.getX() - padding) / trackBitmap.getWidth();
                    }

                    // Clamps touches past either end: x 5 gives (5 - 20) / 560 ≈ -0.027, which
                    // becomes 0.
                    value = Math.max(0, Math.min(value, 1));

                    setValue(value);
                    invalidate();
                }

                break;
            // Reuses the value from the last DOWN or MOVE. CANCEL and other actions match no case,
            // so the listener is not notified for them.
            case MotionEvent.ACTION_UP:

                setValue(value);
                if (valueListener != null) {
                    valueListener.onValueChanged(value);
                }
                invalidate();

        }

        return true;
    }

    public void setOnValueChangedListener(OnValueChangedListener listener) {
        this.valueListener = listener;
    }
}
