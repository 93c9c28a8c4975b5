// Stands for Leonids' ParticleSystem (not served): a visual no-op; it takes the settings the app gives and adds
// no particles to the screen.
package com.plattysoft.leonids;

import android.app.Activity;
import android.view.View;
import android.view.animation.Interpolator;

public class ParticleSystem {

    public ParticleSystem(Activity activity, int maxParticles, int drawableRedId, long timeToLive) {
    }

    public ParticleSystem setSpeedRange(float speedMin, float speedMax) {
        return this;
    }

    public ParticleSystem setScaleRange(float minScale, float maxScale) {
        return this;
    }

    public ParticleSystem setRotationSpeedRange(float minRotationSpeed, float maxRotationSpeed) {
        return this;
    }

    public ParticleSystem setFadeOut(long milisecondsBeforeEnd, Interpolator interpolator) {
        return this;
    }

    public ParticleSystem setAcceleration(float acceleration, int angle) {
        return this;
    }

    public void oneShot(View emitter, int numParticles) {
    }
}
