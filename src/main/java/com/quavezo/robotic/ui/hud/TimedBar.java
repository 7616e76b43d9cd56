/*
 * A sprite group that slides sideways under a velocity tracker. Each update must call drainGauge,
 * which nudges the velocity and advances the tracker. GaugeListener then moves x, clamps it at 0
 * and calls onEmpty once x passes the width. While x is above 0, a gauge bar is drawn just to the
 * left.
 */
package com.quavezo.robotic.ui.hud;

import com.quavezo.robotic.ui2.Textures;

import pka.android.drawing.DrawPipe;
import pka.android.gesture.velocity.DeltaListener;
import pka.android.gesture.velocity.VelocityTracker;
import pka.android.sprite.SpriteGroup;

public abstract class TimedBar extends SpriteGroup {

	protected VelocityTracker gauge = new VelocityTracker(-.2f);

	private DeltaListener gaugeListener = new GaugeListener(this);

	protected abstract void onEmpty();

	protected final void drainGauge() {
        if (this.x != 0) {
            // push the gauge back or onward depending on where it would end up
            if (!gauge.pending && x != 0) {
                // Example: width 200, x 80 and velocity 30 give 80 + 60 = 140 < 200, so the
                // velocity drops by 50 to -20 and pulls the bar back toward 0. A projection past
                // the width instead adds width / 8.
                if (x + gauge.velocityX * 2.0F < width) {
                    gauge.setVelocityX(gauge.velocityX - width / 4);
                } else {
                    gauge.setVelocityX(gauge.velocityX + width / 8);
                }
            }
        }
        gauge.update(gaugeListener);
    }

	@Override
	public void visitBuffer(DrawPipe pipe) {
		if (x > 0) {
			// The bar image's right edge meets the group's x, and the image is stretched to the
			// group's height.
			pipe.drawSubtextureRect(Textures.sprites.gaugeBar, x
					- Textures.sprites.gaugeBar.frameWidth, y,
					Textures.sprites.gaugeBar.frameWidth, height, 0xFFffffff);
		}
		super.visitBuffer(pipe);
	}


}
