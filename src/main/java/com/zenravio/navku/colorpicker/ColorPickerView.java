/*
 * Draws a round palette of colour dots and reports the one touched. layoutDots rebuilds the dots
 * whenever the size, wheel type or density changes, then re-picks the selection as the dot closest
 * in colour to selectedColor. onDraw paints the dots and a dark ring around the selection, and
 * onTouchEvent selects the dot nearest the finger and tells the listener. Dots exist only once the
 * view has a non-zero size, so settings made earlier take effect at the first onSizeChanged.
 */
package com.zenravio.navku.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel of colour dots: the hue runs round the wheel and the saturation out from the white centre,
 * in density rings. FLOWER draws the outer dots larger, CIRCLE draws them all the same size. A touch
 * selects the nearest dot, which is drawn with a ring around it.
 */
public class ColorPickerView extends View {

    public enum WheelType {
        FLOWER, CIRCLE
    }

    private static class Dot {
        float x;
        float y;
        float radius;
        int color;
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<Dot> dots = new ArrayList<>();
    private WheelType wheelType = WheelType.FLOWER;
    private int density = 10;
    private int selectedColor = Color.WHITE;
    private Dot selected;
    private OnColorChangedListener listener;

    public ColorPickerView(Context context) {
        super(context);
    }

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setWheelType(WheelType wheelType) {
        this.wheelType = wheelType;
        layoutDots();
    }

    public void setDensity(int density) {
        // At least 2 rings, because layoutDots divides by density - 1 to spread the saturation
        // from 0 to 1.
        this.density = Math.max(2, density);
        layoutDots();
    }

    public void setInitialColor(int color) {
        selectedColor = color;
        // Before the first layout the list is empty and this gives null; layoutDots later selects
        // the nearest dot from selectedColor.
        selected = nearest(color);
        invalidate();
    }

    public void setOnColorChangedListener(OnColorChangedListener listener) {
        this.listener = listener;
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    /** The offered colours, the selected one first. */
    public Integer[] getAllColors() {
        List<Integer> all = new ArrayList<>();
        all.add(selectedColor);
        for (Dot dot : dots) {
            // Only the selected colour is filtered out, so it is not listed twice; the white
            // centre dot is skipped while white is selected.
            if (dot.color != selectedColor) {
                all.add(dot.color);
            }
        }
        return all.toArray(new Integer[0]);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = MeasureSpec.getSize(widthMeasureSpec);
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            size = Math.min(size, MeasureSpec.getSize(heightMeasureSpec));
        }
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        layoutDots();
    }

    private void layoutDots() {
        dots.clear();
        float size = Math.min(getWidth(), getHeight());
        if (size <= 0) {
            return;
        }
        // Ring spacing: half the side split into density steps. For example, 600 px and density 10
        // give a step of 30, so rings lie 0, 30, ... 270 px from the centre.
        float step = size / 2f / density;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        for (int ring = 0; ring < density; ring++) {
            float distance = ring * step;
            float saturation = ring / (float) (density - 1);
            // Since distance is ring * step, this is round(2π * ring): 6 dots on ring 1, 13 on
            // ring 2 and 19 on ring 3, which keeps the gap along each ring near one step. Ring 0
            // is the single centre dot.
            int count = ring == 0 ? 1 : Math.max(6, Math.round((float) (2 * Math.PI * distance / step)));
            // With a step of 30, FLOWER dots grow from 7.5 px at the centre to 15 px at the edge,
            // while CIRCLE dots are 12 px everywhere.
            float radius = wheelType == WheelType.FLOWER ? step * (0.25f + 0.25f * saturation) : step * 0.4f;
            for (int i = 0; i < count; i++) {
                float hue = 360f * i / count;
                Dot dot = new Dot();
                dot.x = cx + (float) (distance * Math.cos(Math.toRadians(hue)));
                dot.y = cy + (float) (distance * Math.sin(Math.toRadians(hue)));
                dot.radius = radius;
                // Brightness stays 1, so the palette holds no dark colours; ring 0 has saturation
                // 0, which makes it white.
                dot.color = Color.HSVToColor(new float[]{hue, saturation, 1f});
                dots.add(dot);
            }
        }
        selected = nearest(selectedColor);
        invalidate();
    }

    private Dot nearest(int color) {
        Dot best = null;
        int bestDistance = Integer.MAX_VALUE;
        for (Dot dot : dots) {
            int dr = Color.red(dot.color) - Color.red(color);
            int dg = Color.green(dot.color) - Color.green(color);
            int db = Color.blue(dot.color) - Color.blue(color);
            // Squared distance in RGB; on a tie, the first dot with the smallest value wins.
            int distance = dr * dr + dg * dg + db * db;
            if (distance < bestDistance) {
                bestDistance = distance;
                best = dot;
            }
        }
        return best;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setStyle(Paint.Style.FILL);
        for (Dot dot : dots) {
            paint.setColor(dot.color);
            canvas.drawCircle(dot.x, dot.y, dot.radius, paint);
        }
        if (selected != null) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(selected.radius / 3);
            paint.setColor(Color.DKGRAY);
            canvas.drawCircle(selected.x, selected.y, selected.radius * 1.4f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
            Dot best = null;
            float bestDistance = Float.MAX_VALUE;
            for (Dot dot : dots) {
                float distance = (dot.x - event.getX()) * (dot.x - event.getX()) + (dot.y - event.getY()) * (dot.y - event.getY());
                if (distance < bestDistance) {
                    bestDistance = distance;
                    best = dot;
                }
            }
            // The listener hears only changes, not each move event over the same dot.
            if (best != null && best != selected) {
                selected = best;
                selectedColor = best.color;
                invalidate();
                if (listener != null) {
                    listener.onColorChanged(selectedColor);
                }
            }
        }
        // Returning true for every event keeps the move events coming after the first touch.
        return true;
    }
}
