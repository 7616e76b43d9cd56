/*
 * Sets up the battle transition scene. onAttach loads the UI textures and creates the canvas and
 * the TurnTimer, so it must run before createCamera or getTicker, which return those fields and
 * would return null earlier. The scene supplies no gesture layers and no key graph.
 */
package com.quavezo.robotic.screen.battle;

import com.quavezo.robotic.ui2.Textures;

import pka.android.drawing.DrawVisitor;
import pka.android.input.GestureState;
import pka.android.input.KeyEventListener;
import pka.android.renderer.GameRenderer;
import pka.android.scene.SceneTransition;
import pka.android.schedule.Tickable;

public final class BattleScreen extends SceneTransition {
	private BattleCanvas canvas;
	private Tickable input;

	@Override
	public final void onAttach(GameRenderer activity) {
		super.onAttach(activity);
		textures.add(Textures.ui.load(activity));
		canvas = new BattleCanvas();
		// The timer holds this screen and, after a few ticks, calls transition on it.
		input = new TurnTimer(this);
	}
	
	@Override
	public final DrawVisitor createCamera() {
		return canvas;
	}

	@Override
	public final Tickable getTicker() {
		return input;
	}

	@Override
	public final GestureState createLayers() {
		return null;
	}

	@Override
	public final KeyEventListener createGraph() {
		return null;
	}
}
