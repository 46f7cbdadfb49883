// Stand-in for Leonids particles (not served by any registry; short names as its callers use them): ParticleSystem; draws no particles.
package com.plattysoft.leonids;

import android.app.Activity;
import android.view.View;

public class d {
    public d(Activity activity, int maxParticles, int drawableResId, long timeToLive, int parentViewId) {
    }

    /** setSpeedRange */
    public d a(float speedMin, float speedMax) {
        return this;
    }

    /** setScaleRange */
    public d b(float minScale, float maxScale) {
        return this;
    }

    /** addModifier */
    public d a(com.plattysoft.leonids.b.b_2 modifier) {
        return this;
    }

    /** emit */
    public void a(View emitter, int particlesPerSecond) {
    }
}
