/*
 * Returns (time/max) cubed; time 1 of max 2 gives 0.125.
 */
package pka.android.easing;

final class CubicEasing implements Easing {

	@Override
	public final float ease(int max, int time) {
		float tn = (float) time/max;
		return tn*tn*tn;
	}

}
