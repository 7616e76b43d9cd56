/*
 * Tutorial step that shows an intro text and sets the AI opponent's threshold to 0.03 on start. On
 * each update it finishes as soon as any Firm owned by the panel's player has a count with no
 * value in the panel's distance field.
 */
package com.quavezo.robotic.tutorial2;

import com.quavezo.robotic.AppUtil;
import com.quavezo.robotic.agent.GameEngine;
import com.quavezo.robotic.agent.tile.DistanceField;
import com.quavezo.robotic.tutorial.TutorialPanel;
import com.quavezo.robotic.worker.Entity;
import com.quavezo.robotic.worker.Firm;
import com.quavezo.robotic.free.R;
import com.quavezo.robotic.ai.planning.AiPlayer;

public final class RoadIntroStep extends TutorialStep {

	private static final String introText = AppUtil.resources.getString(R.string.tut8new_intro);

	public RoadIntroStep() {
		super(R.string.tut8new_title);
	}

	@Override
	public final void onStart() {
		showText(introText);
		((AiPlayer) getController().getOpponent()).setThreshold(30 / 1000F);
	}

	@Override
	public final void onUpdate() {
		super.onUpdate();

		byte player = game.type;
		DistanceField distances = game.distanceField;
		TutorialPanel panel = game;
		for (Entity e : GameEngine.instance.clientWorld.entities) {
			if ((e instanceof Firm) && (e.type == player)) {
				// The loop breaks after finish, so finish is called at most once per update.
				if (!distances.hasValue(((Firm) e).getCount())) {
					finish();
					break;
				}
			}
		}
	}

}
