// Stands for SVGAPlayer-Android 2.1.x's SGVADrawer (the library's own spelling): picks, for one frame, the
// sprites to draw with their frame entries. SVGACanvasDrawer draws them.
package com.opensource.svgaplayer;

import java.util.ArrayList;
import java.util.List;

public class SGVADrawer {
    final SVGAVideoEntity videoItem;

    public SGVADrawer(SVGAVideoEntity videoItem) {
        this.videoItem = videoItem;
    }

    public class SVGADrawerSprite {
        final String imageKey;
        final SVGAVideoSpriteFrameEntity frameEntity;

        public SVGADrawerSprite(String imageKey, SVGAVideoSpriteFrameEntity frameEntity) {
            this.imageKey = imageKey;
            this.frameEntity = frameEntity;
        }
    }

    List<SVGADrawerSprite> requestFrameSprites(int frameIndex) {
        List<SVGADrawerSprite> sprites = new ArrayList<>();
        for (SVGAVideoSpriteEntity sprite : videoItem.getSprites()) {
            if (frameIndex >= 0 && frameIndex < sprite.getFrames().size()) {
                SVGAVideoSpriteFrameEntity frame = sprite.getFrames().get(frameIndex);
                if (frame.alpha > 0) {
                    sprites.add(new SVGADrawerSprite(sprite.getImageKey(), frame));
                }
            }
        }
        return sprites;
    }
}
