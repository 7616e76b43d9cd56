package com.quavezo.robotic.ui;

/**
 * Multiplies sizes by a global integer factor that setFactor must set before scale is called.
 */
public class Scaler {
	private static int     factor;

	public static int scale(int v) {
		assert factor != 0;
		return v * factor;
	}

	public static void setFactor(int r) {
		factor = r;
	}

	static {
		factor = 0;
	}
}
