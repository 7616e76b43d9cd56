/*
 * Applies each velocity delta to its TimedBar's x. It clamps x at 0 and stops the gauge there, and
 * calls onEmpty on each delta that leaves x beyond the bar's width.
 */
package com.quavezo.robotic.ui.hud;

import pka.android.gesture.velocity.DeltaListener;

final class GaugeListener implements DeltaListener {

    private TimedBar owner;

    GaugeListener(TimedBar owner) {
        this.owner = owner;
    }

    @Override
    public final void onDelta(float delta, float relativeVelocity) {
        int nextX = (int) (owner.x + delta);
        // Stopping the velocity at 0 keeps later deltas from pushing the bar to the left again.
        if (nextX <= 0) {
            owner.setX(0);
            owner.gauge.setVelocityX(0.0F);
        } else {
            owner.setX(nextX);
            if (nextX > owner.width) {
                owner.onEmpty();
            }
        }
    }

}
