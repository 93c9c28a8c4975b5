// Stands for SVGAPlayer-Android 2.1.x's SVGAVideoSpriteEntity: one sprite of movie.spec, its image key and one
// frame entry per movie frame.
package com.opensource.svgaplayer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class SVGAVideoSpriteEntity {
    private final String imageKey;
    private final List<SVGAVideoSpriteFrameEntity> frames = new ArrayList<>();

    SVGAVideoSpriteEntity(JSONObject sprite) throws JSONException {
        imageKey = sprite.optString("imageKey");
        JSONArray frameArray = sprite.optJSONArray("frames");
        for (int i = 0; frameArray != null && i < frameArray.length(); i++) {
            frames.add(new SVGAVideoSpriteFrameEntity(frameArray.getJSONObject(i)));
        }
    }

    public String getImageKey() {
        return imageKey;
    }

    public List<SVGAVideoSpriteFrameEntity> getFrames() {
        return frames;
    }
}
