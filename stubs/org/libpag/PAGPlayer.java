// Stands for libpag 4.x's PAGPlayer: flush() draws its PAGFile's still frame onto its PAGSurface (the stand-in's
// frames are all alike, so the progress picks nothing).
package org.libpag;

public class PAGPlayer {
    private PAGSurface surface;
    private PAGFile composition;

    public void setSurface(PAGSurface surface) {
        this.surface = surface;
    }

    public void setComposition(PAGFile composition) {
        this.composition = composition;
    }

    public void setProgress(double progress) {
    }

    public boolean flush() {
        return surface != null && composition != null && surface.draw(composition);
    }
}
