package pka.android.a.o.f.fade;

import pka.android.easing.Easing;

final class FadeEasing implements Easing {


	// quadratic rise with an overshoot, followed by a linear fall
	@Override
	public final float ease(int duration, int passed) {
		float normalized = (float)passed / duration;
		// Example: half way gives 0.5; the end of the duration gives 1.05.
		return normalized < 0.8f ? (normalized*normalized) / 0.5f : 
			1.25f - (normalized-0.8f);
	}
}
