// Stands for SVGAPlayer-Android 2.1.x's SVGACanvasDrawer: draws one frame of a template onto a Canvas. Each
// visible sprite's image (the dynamic image set under its key, else the template's) goes into its layout box with
// the frame's transform and alpha; a dynamic text set under the key is drawn centred in that box; the viewBox is
// scaled into the canvas as the ScaleType says.
package com.opensource.svgaplayer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;
import android.widget.ImageView;

public class SVGACanvasDrawer extends SGVADrawer {
    private final SVGADynamicEntity dynamicItem;

    public SVGACanvasDrawer(SVGAVideoEntity videoItem, SVGADynamicEntity dynamicItem) {
        super(videoItem);
        this.dynamicItem = dynamicItem != null ? dynamicItem : new SVGADynamicEntity();
    }

    public void drawFrame(Canvas canvas, int frameIndex, ImageView.ScaleType scaleType) {
        drawFrame(canvas, frameIndex, scaleType, canvas.getWidth(), canvas.getHeight());
    }

    void drawFrame(Canvas canvas, int frameIndex, ImageView.ScaleType scaleType, int width, int height) {
        Matrix scale = scaleMatrix(scaleType, width, height);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        // Only bitmaps and dynamic text are drawn here; the library also draws each frame's vector
        // shapes and clip paths, which this stub skips.
        for (SVGADrawerSprite sprite : requestFrameSprites(frameIndex)) {
            SVGAVideoSpriteFrameEntity frame = sprite.frameEntity;
            canvas.save();
            canvas.concat(scale);
            canvas.concat(frame.transform);
            Bitmap bitmap = dynamicItem.dynamicImage.get(sprite.imageKey);
            if (bitmap == null) {
                bitmap = videoItem.getImages().get(sprite.imageKey);
            }
            if (bitmap != null) {
                paint.setAlpha((int) (frame.alpha * 255));
                canvas.drawBitmap(bitmap, null, frame.layout, paint);
            }
            String text = dynamicItem.dynamicText.get(sprite.imageKey);
            TextPaint textPaint = dynamicItem.dynamicTextPaint.get(sprite.imageKey);
            if (text != null && textPaint != null) {
                TextPaint framePaint = new TextPaint(textPaint);
                framePaint.setAlpha((int) (textPaint.getAlpha() * frame.alpha));
                float x = frame.layout.centerX() - framePaint.measureText(text) / 2;
                float y = frame.layout.centerY() - (framePaint.descent() + framePaint.ascent()) / 2;
                canvas.drawText(text, x, y, framePaint);
            }
            canvas.restore();
        }
    }

    private Matrix scaleMatrix(ImageView.ScaleType scaleType, int width, int height) {
        Matrix matrix = new Matrix();
        RectF box = new RectF(0, 0, videoItem.width, videoItem.height);
        RectF target = new RectF(0, 0, width, height);
        if (box.isEmpty()) {
            return matrix;
        }
        float fit = Math.min(width / box.width(), height / box.height());
        switch (scaleType) {
            case FIT_XY:
                matrix.setRectToRect(box, target, Matrix.ScaleToFit.FILL);
                break;
            case FIT_START:
                matrix.setRectToRect(box, target, Matrix.ScaleToFit.START);
                break;
            case FIT_END:
                matrix.setRectToRect(box, target, Matrix.ScaleToFit.END);
                break;
            case MATRIX:
                break;
            case CENTER:
                centre(matrix, 1, box, width, height);
                break;
            case CENTER_CROP:
                centre(matrix, Math.max(width / box.width(), height / box.height()), box, width, height);
                break;
            case CENTER_INSIDE:
                centre(matrix, Math.min(1, fit), box, width, height);
                break;
            default:
                centre(matrix, fit, box, width, height);
                break;
        }
        return matrix;
    }

    private static void centre(Matrix matrix, float scale, RectF box, int width, int height) {
        matrix.setScale(scale, scale);
        matrix.postTranslate((width - box.width() * scale) / 2, (height - box.height() * scale) / 2);
    }
}
