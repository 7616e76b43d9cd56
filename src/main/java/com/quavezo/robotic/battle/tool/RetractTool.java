/*
 * Collects own laborers in state 5 for retreat within a short time window. Each accepted laborer
 * is deselected through the message factory, outlined, and added to a list of up to 10 entries,
 * and the deadline is pushed to one second after the latest addition. On each draw, once the
 * deadline has passed, or on cancel, all outlines are removed, the list is emptied and the
 * deadline is reset.
 */
package com.quavezo.robotic.battle.tool;

import android.os.SystemClock;

import com.quavezo.robotic.AppUtil;
import com.quavezo.robotic.ui2.Textures;
import com.quavezo.robotic.free.R;
import com.quavezo.robotic.agent.GameEngine;
import com.quavezo.robotic.pathing.PartRow;
import com.quavezo.robotic.pathing.PathSearch;
import com.quavezo.robotic.worker.Laborer;

import pka.android.drawing.DrawPipe;
import engine.android.opengl.texture.Subtexture;
import pka.util.collection.ObjectArray;

public final class RetractTool extends WrapperTool {
	private ObjectArray retracting;
	/**
	 * Long.MAX_VALUE means no pending retract, so draw never triggers a clear.
	 */
	private long retractDeadline = Long.MAX_VALUE;

	public RetractTool() {
		this.retracting = new ObjectArray(new Laborer[10], (byte) 0);
	}

	@Override
	public final Subtexture getTexture() {
		return Textures.ui.returnIcon;
	}

	@Override
	protected final int getTitleRes() {
		return R.string.menu_battle_return;
	}

	@Override
	public final boolean acceptsHover() {
		return true;
	}

	@Override
	public final void onTileSelect(Laborer troop) {
		// Only laborers whose type matches the session's type and whose state is 5 are accepted.
		if (troop.type == session.type && troop.getState() == 5) {
			// The deselect message is sent even when the list is full and the laborer is not
			// added.
			GameEngine.instance.messageFactory.deselectPiece(troop.id);
			if (!retracting.isFull()) {
				troop.setOutlined(true);
				retracting.add(troop);
				// Each addition restarts the window: a laborer added at uptime 5000 ms keeps the
				// group alive until the first draw after 6000 ms.
				retractDeadline = SystemClock.uptimeMillis() + 1000;
			}
		}
	}

	@Override
	public final void onEnter() {
		super.onEnter();
		showMessage(AppUtil.resources.getText(R.string.tool_battle_retract));
	}

	@Override
	public final void onCancel() {
		super.onCancel();
		cancelRetracts();
	}

	@Override
	public final void draw(DrawPipe pipe, PartRow[] path, PathSearch bfs) {
		super.draw(pipe, path, bfs);
		// The timeout check runs only while this tool is drawing.
		if (retractDeadline < SystemClock.uptimeMillis())
			cancelRetracts();
	}

	private void cancelRetracts() {
		for (Laborer troop : (Laborer[]) retracting.items())
			if (troop != null)
				troop.setOutlined(false);
		retracting.clear();
		retractDeadline = Long.MAX_VALUE;
	}
}
