/*
 * Holds a title with current and total counters; its lifecycle methods do nothing here.
 */
package com.quavezo.robotic.ui2;

public class ProgressTask {

	public CharSequence title;
	public int current, total;

	public void setup (Object game) {
	}

	public void update (Object game) {
	}

	public void stop () {
	}

	public void pause() {
	}

	public void resume() {
	}

	public void cancel () {
	}

	/**
	 * True for the default 0 of 0, and false once current passes total.
	 */
	public final boolean isComplete() {
		return current == total;
	}

	public void finish () {
	}

	public void start() {
	}

	public void finish (Object screen) {
	}

	public static void reset() {
	}

}
