// Stands for SVGAPlayer-Android 2.1.x's SVGAVideoEntity: one parsed SVGA 1.x template (movie.spec's viewBox, fps,
// frame count, sprites, and the images of its zip by key).
package com.opensource.svgaplayer;

import android.graphics.Bitmap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SVGAVideoEntity {
    final float width;
    final float height;
    private final int fps;
    private final int frames;
    private final HashMap<String, Bitmap> images = new HashMap<>();
    private final List<SVGAVideoSpriteEntity> sprites = new ArrayList<>();

    SVGAVideoEntity(JSONObject spec, Map<String, Bitmap> files) throws JSONException {
        JSONObject movie = spec.getJSONObject("movie");
        JSONObject viewBox = movie.getJSONObject("viewBox");
        width = (float) viewBox.optDouble("width", 0);
        height = (float) viewBox.optDouble("height", 0);
        fps = movie.optInt("fps", 20);
        frames = movie.optInt("frames", 0);
        JSONObject imageFiles = spec.optJSONObject("images");
        if (imageFiles != null) {
            Iterator<String> keys = imageFiles.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                Bitmap bitmap = files.get(imageFiles.getString(key));
                if (bitmap != null) {
                    images.put(key, bitmap);
                }
            }
        }
        JSONArray spriteArray = spec.optJSONArray("sprites");
        for (int i = 0; spriteArray != null && i < spriteArray.length(); i++) {
            sprites.add(new SVGAVideoSpriteEntity(spriteArray.getJSONObject(i)));
        }
    }

    public int getFPS() {
        return fps;
    }

    public int getFrames() {
        return frames;
    }

    public HashMap<String, Bitmap> getImages() {
        return images;
    }

    public List<SVGAVideoSpriteEntity> getSprites() {
        return sprites;
    }
}
