/*
 * Serves as the default battle tool: selecting a unit and reporting the tile that was tapped.
 * setCommand dequeues the previously selected unit, then enqueues the new one. isAttacking is set
 * after a unit selection and blocks further taps and unit selections until onTileSelect or onReset
 * clears it.
 */
package com.quavezo.robotic.battle.tool;

import com.quavezo.robotic.agent.GameEngine;
import com.quavezo.robotic.worker.Firm;
import com.quavezo.robotic.worker.Laborer;
import com.quavezo.robotic.worker.Worker;

import engine.android.opengl.texture.Subtexture;

/**
 * Default tool: selects units and marks tapped tiles.
 */
public final class MoveTool extends BaseTool {
	public Worker selectedUnit;
	/**
	 * True after onUnitSelect, when taps and unit selections are ignored.
	 */
	private boolean isAttacking = false;

	@Override
	protected final int getTitleRes() {
		return -1;
	}

	@Override
	public final boolean acceptsHover() {
		return true;
	}

	@Override
	public final boolean acceptsDrop() {
		return true;
	}

	@Override
	public final boolean acceptsDrag() {
		return true;
	}

	@Override
	public final void onReset() {
		this.isAttacking = false;
	}

	@Override
	public final Subtexture getTexture() {
		return null;
	}

	@Override
	public final void onTap(int index, boolean dragged) {
		if (!this.isAttacking) {
			// Each tap dumps the tile and moves the secondary marker to it, unless a unit
			// selection is active.
			getWorld().dumpTile(index);
			GameEngine.instance.statTable.setSecondaryMarker(index);
		}
	}

	@Override
	public final void onTileSelect(Laborer troop) {
		GameEngine engine = GameEngine.instance;
		setCommand((Worker) troop);
		// Picking a laborer always releases the attack lock, so taps are handled again.
		this.isAttacking = false;
	}

	private void setCommand(Worker unit) {
		// The old unit is dequeued before the new one is stored and enqueued, so at most one unit
		// this tool set stays enqueued.
		clearCommand();
		this.selectedUnit = unit;
		short id = unit.id;
		GameEngine engine = GameEngine.instance;
		unit.enqueue();
	}

	@Override
	public final void onUnitSelect(Firm firm) {
		if (!this.isAttacking) {
			getWorld().dumpTile(firm.slot);
			setCommand((Worker) firm);
			this.isAttacking = true;
		}
	}

	public final void clearCommand() {
		// Dequeues the stored unit but leaves the reference in selectedUnit.
		if (this.selectedUnit != null)
			this.selectedUnit.dequeue();
	}

	@Override
	public final void onCancel() {
		// Cancelling clears both the marker and the selected unit's queue entry.
		GameEngine.instance.statTable.clearSecondaryMarker();
		clearCommand();
	}
}
