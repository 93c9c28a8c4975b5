// Stands for libpag 4.x's PAGFile (org.libpag; the real one is native code that cannot load here). Reads the PAG
// stand-in format, UTF-8 JSON {"width","height","frameRate","duration" (microseconds), "images":[{x,y,width,height}],
// "texts":[...]}, takes replaced images and texts, and draws one plain still frame of them.
package org.libpag;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Parses a UTF-8 JSON description into a fixed size, frame rate, duration, image boxes and texts,
 * and keeps replaced images and texts in lists indexed by the same slot numbers, so that draw can
 * paint one unanimated frame letter-boxed into the target size; unlike libpag, which decodes
 * binary PAG files in native code and animates them, every frame here looks alike, and an image
 * slot that has not been replaced shows as a grey box.
 */
public class PAGFile {
    private final int width;
    private final int height;
    private final float frameRate;
    private final long duration;
    private final List<RectF> imageRects = new ArrayList<>();
    private final List<PAGImage> images = new ArrayList<>();
    private final List<String> texts = new ArrayList<>();

    private PAGFile(JSONObject json) throws JSONException {
        width = json.getInt("width");
        height = json.getInt("height");
        frameRate = (float) json.optDouble("frameRate", 30);
        duration = json.optLong("duration", 0);
        JSONArray imageArray = json.optJSONArray("images");
        for (int i = 0; imageArray != null && i < imageArray.length(); i++) {
            JSONObject box = imageArray.getJSONObject(i);
            float x = (float) box.optDouble("x", 0);
            float y = (float) box.optDouble("y", 0);
            imageRects.add(new RectF(x, y, x + (float) box.optDouble("width", 0), y + (float) box.optDouble("height", 0)));
            images.add(null);
        }
        JSONArray textArray = json.optJSONArray("texts");
        for (int i = 0; textArray != null && i < textArray.length(); i++) {
            texts.add(textArray.getString(i));
        }
    }

    /** Null when the file is missing or is not a PAG stand-in file. */
    public static PAGFile Load(String path) {
        try {
            return new PAGFile(new JSONObject(new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8)));
        } catch (Exception e) {
            return null;
        }
    }

    public int numImages() {
        return imageRects.size();
    }

    public PAGText getTextData(int index) {
        if (index < 0 || index >= texts.size()) {
            return null;
        }
        PAGText text = new PAGText();
        text.text = texts.get(index);
        return text;
    }

    public void replaceText(int index, PAGText text) {
        if (index >= 0 && index < texts.size() && text != null) {
            texts.set(index, text.text);
        }
    }

    public void replaceImage(int index, PAGImage image) {
        if (index >= 0 && index < images.size()) {
            images.set(index, image);
        }
    }

    public long duration() {
        return duration;
    }

    public float frameRate() {
        return frameRate;
    }

    public int width() {
        return width;
    }

    public int height() {
        return height;
    }

    /** Black ground, each image slot (grey while not replaced), the texts in white rows; letter-boxed into w x h. */
    void draw(Canvas canvas, int targetWidth, int targetHeight) {
        canvas.drawColor(Color.BLACK);
        if (width <= 0 || height <= 0) {
            return;
        }
        float scale = Math.min(targetWidth / (float) width, targetHeight / (float) height);
        canvas.save();
        canvas.translate((targetWidth - width * scale) / 2, (targetHeight - height * scale) / 2);
        canvas.scale(scale, scale);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        for (int i = 0; i < imageRects.size(); i++) {
            if (images.get(i) != null) {
                canvas.drawBitmap(images.get(i).bitmap, null, imageRects.get(i), paint);
            } else {
                paint.setColor(Color.GRAY);
                canvas.drawRect(imageRects.get(i), paint);
            }
        }
        paint.setColor(Color.WHITE);
        paint.setTextSize(height / 16f);
        paint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < texts.size(); i++) {
            if (texts.get(i) != null) {
                canvas.drawText(texts.get(i), width / 2f, height * (i + 1f) / (texts.size() + 1), paint);
            }
        }
        canvas.restore();
    }
}
