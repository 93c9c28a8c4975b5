// Stands for SVGAPlayer-Android 2.1.x's SVGADynamicEntity: the images and texts the app puts over a template's
// sprites, by image key.
package com.opensource.svgaplayer;

import android.graphics.Bitmap;
import android.text.TextPaint;

import java.util.HashMap;

public class SVGADynamicEntity {
    final HashMap<String, Bitmap> dynamicImage = new HashMap<>();
    final HashMap<String, String> dynamicText = new HashMap<>();
    final HashMap<String, TextPaint> dynamicTextPaint = new HashMap<>();

    public void setDynamicImage(Bitmap bitmap, String forKey) {
        dynamicImage.put(forKey, bitmap);
    }

    public void setDynamicText(String text, TextPaint textPaint, String forKey) {
        dynamicText.put(forKey, text);
        dynamicTextPaint.put(forKey, textPaint);
    }
}
