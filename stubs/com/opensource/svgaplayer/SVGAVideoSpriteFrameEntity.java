// Stands for SVGAPlayer-Android 2.1.x's SVGAVideoSpriteFrameEntity: a sprite's alpha, layout box and transform in
// one frame (an empty frame entry has alpha 0: the sprite is hidden).
package com.opensource.svgaplayer;

import android.graphics.Matrix;
import android.graphics.RectF;

import org.json.JSONObject;

public class SVGAVideoSpriteFrameEntity {
    final float alpha;
    final RectF layout = new RectF();
    final Matrix transform = new Matrix();

    SVGAVideoSpriteFrameEntity(JSONObject frame) {
        alpha = (float) frame.optDouble("alpha", 0);
        JSONObject box = frame.optJSONObject("layout");
        if (box != null) {
            float x = (float) box.optDouble("x", 0);
            float y = (float) box.optDouble("y", 0);
            layout.set(x, y, x + (float) box.optDouble("width", 0), y + (float) box.optDouble("height", 0));
        }
        JSONObject matrix = frame.optJSONObject("transform");
        if (matrix != null) {
            transform.setValues(new float[]{
                    (float) matrix.optDouble("a", 1), (float) matrix.optDouble("c", 0), (float) matrix.optDouble("tx", 0),
                    (float) matrix.optDouble("b", 0), (float) matrix.optDouble("d", 1), (float) matrix.optDouble("ty", 0),
                    0, 0, 1});
        }
    }
}
