/*
 * Plays a short pop-in animation on a checkable button each time it goes from hidden to visible.
 * The show time is recorded, and for the first 250 ms each draw shifts and scales the button by
 * the easing value before the normal drawing.
 */
package pka.android.a.o.f.fade;

import android.os.SystemClock;

import pka.android.drawing.DrawPipe;
import pka.android.easing.Easing;
import pka.android.ui.control.CheckableButton;
import engine.android.opengl.texture.Subtexture;

public class FadeInWidget extends CheckableButton {


	public FadeInWidget(Subtexture texture) {
		super(texture);
	}

	
	@Override
	public final void setVisible(boolean visible) {
		if (visible && !isVisible())
			startTime = SystemClock.uptimeMillis();
		super.setVisible(visible);
	}
	
	@Override
	public final void visitBuffer(DrawPipe buffer) {
		// startTime stays 0 until the first show, so before that passed is simply the uptime.
		int passed = (int) (SystemClock.uptimeMillis() - startTime);
		boolean inEase = passed >= 0 && passed < EASE_TIME;
		if (inEase) {
			float transform = ease.ease(EASE_TIME, passed);
			// shift shrinks as transform nears 1. At passed 125 of 250 the ease gives 0.25/0.5 =
			// 0.5, so shift is 0.5.
			float shift = 1 - transform;
			buffer.translate((width / 2 - x) * shift, (height / 2 + y) * shift);
			buffer.pushMatrix();
			buffer.scale(transform, transform);
		}
		super.visitBuffer(buffer);
		// Pops only when the matching push happened, keeping the matrix stack balanced.
		if (inEase)
			buffer.popMatrix();
	}
	
	
	private Easing ease = defaultEase;
	private long startTime;

	private static final int EASE_TIME = 250;
	private static Easing defaultEase = new FadeEasing();
}
