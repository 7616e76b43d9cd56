/*
 * Base class for tutorial steps. It stores the controller and panel, and it routes text and
 * completion either to the panel or through the controller, depending on whether the controller's
 * map is running. It also delays hints by a tick count. setup must run before getController is
 * used, and bind must run before showText can reach the panel. Subclasses override the event hooks
 * and call finish when their goal is met.
 */
package com.quavezo.robotic.tutorial2;

import com.quavezo.robotic.AppUtil;
import com.quavezo.robotic.agent.GameEngine;
import com.quavezo.robotic.tutorial.TutorialPanel;
import com.quavezo.robotic.core.Objective;
import com.quavezo.robotic.site.Site;
import com.quavezo.robotic.traffic.TrafficNode;
import com.quavezo.robotic.traffic.TrafficSystem;

import pka.android.sprite.SizedSprite;
import pka.util.ai.search.grid.GridPath;


public class TutorialStep extends Objective {

	TutorialController controller;
	TutorialPanel game;

	private int hintTimer = 0;
	private String pendingText;

	private boolean waitingForAction;

	protected TutorialStep(int titleId) {
		this.title = AppUtil.resources.getString(titleId);
	}

	protected TutorialStep(CharSequence name) {
		this.title = name;
	}

	public final void setup(int step, int max, TutorialController env) {
		this.controller = env;
		this.current = step;
		this.total = max;
	}

	@Override
	public void bind(Object view) {
		this.game = (TutorialPanel) view;
	}

	public void onTick(int when) {
		// A finish requested while the map was not running is retried on every tick.
		if (waitingForAction) {
			finish();
		} else if (hintTimer > 0) {
			hintTimer--;
			// For example, setPendingText sets the timer to 4, so the text appears on the fourth
			// following tick unless onResume zeroes the timer first.
			if (hintTimer == 0) {
				showText(pendingText);
			}
		}
	}

	public void onStart() {
		hintTimer = 4;
	}

	private boolean updateHud() {
		return controller.getMap().isRunning();
	}

	final boolean isNotCurrentStep() {
		return !updateHud();
	}

	protected final TutorialController getController() {
		assert updateHud();
		return controller;
	}

	@Override
	public final void finish() {
		GameEngine.instance.unitTable.setOverlay((SizedSprite) null);

		if (isNotCurrentStep()) {
			this.waitingForAction = true;
		} else {
			getController().refreshStatus();
		}
	}

	public final void showText(String text) {
		if (isNotCurrentStep()) {
			game.setName(text);
		} else {
			controller.refreshView().setName(text);
		}
	}

	public final void setPendingText(String msg) {
		this.pendingText = msg;
		this.hintTimer = 4;
	}

	@Override
	public final void onEnter() {
		GameEngine.instance.unitTable.setOverlay((SizedSprite) null);
	}

	@Override
	public void onResume() {
		// Resuming drops any queued hint, and a step that set completed earlier finishes now.
		this.hintTimer = 0;
		if (completed) {
			finish();
		}
	}

	public boolean onSite(Site ft, int road) {
		return true;
	}

	public void onPath(GridPath found) {
	}

	public void onBuilt() {
	}

	protected final boolean canReach(int dest) {
		// -268435457 marks a target that has not been placed yet
		if (dest == -268435457) {
			return false;
		}

		TrafficSystem traffic = getController().notifier;
		TrafficNode src = traffic.getNode(getController().getCapitalIndex());
		TrafficNode dst = traffic.getNode(dest);
		// findDirection returning -1 means there is no route; a missing node also counts as
		// unreachable.
		return src != null && dst != null && controller.world.statistics.findDirection(traffic, src, dst) != -1;
	}

	boolean completed = false;
}
