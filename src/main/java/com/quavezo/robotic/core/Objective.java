package com.quavezo.robotic.core;

import com.quavezo.robotic.ui2.ProgressTask;

/**
 * A tutorial objective: a progress task that follows what the player does on the screen.
 * The hooks are called with the current state of the view and do nothing by default.
 */
public class Objective extends ProgressTask {

	/** The objective is shown on the given view. */
	public void bind(Object view) {
	}

	/** The objective becomes the current one. */
	public void onEnter() {
	}

	/** The view has focus again. */
	public void onResume() {
	}

	/** The active tool of the view changed. */
	public void onChanged(Object tool) {
	}

	/** A screen was opened over the view. */
	public void onSelected(Object screen) {
	}

	/** The view went idle: no tool and no screen. */
	public void onIdle() {
	}

	/** The active tool changed its target. */
	public void onCheck() {
	}

	/** The view was refreshed. */
	public void onUpdate() {
	}
}
