/*
 * Interface initialization sets DEFAULT to a quadratic easing and runs initialize(), which builds
 * one CubicEasing.
 */
package pka.android.easing;

/**
 * Interface for easing functions.
 */
public interface Easing {
	public float ease(int max, int time);
	
	public final static Easing DEFAULT = new QuadraticEasing();

	public final static boolean initialized = initialize();

	static boolean initialize() {
		new CubicEasing();
		return true;
	}
}
