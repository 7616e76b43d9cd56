/*
 * Drives a two-step missile order. The first selected unit of the missile site type becomes the
 * launching station. The next selected unit of another owner becomes the target: a range command
 * is sent for it, a marker flashes on its slot, and the station is dropped. refreshPrompt checks
 * that the stored station is still the object held in the client entity table at its id, and
 * updates the on-screen prompt. While a station is held, draw shades the tiles within its range.
 */
package com.quavezo.robotic.battle.tool;

import app.command.GameUtil;
import com.quavezo.robotic.AppUtil;
import com.quavezo.robotic.ui2.Textures;
import com.quavezo.robotic.site.SiteRegistry;
import com.quavezo.robotic.free.R;
import com.quavezo.robotic.agent.GameEngine;
import com.quavezo.robotic.ui.Sounds;
import com.quavezo.robotic.ui.menu.FirmNoticeDialog;
import com.quavezo.robotic.pathing.PartRow;
import com.quavezo.robotic.pathing.PathSearch;
import com.quavezo.robotic.worker.Entity;
import com.quavezo.robotic.worker.Firm;

import pka.android.drawing.DrawPipe;
import pka.android.sprite.ScalableSubtextureSprite;
import engine.android.opengl.texture.Subtexture;

/**
 * Battle tool: "target missile station"
 */
public final class MissileTool extends WrapperTool {
	/**
	 * A single flashing marker, shared by every target, so each new order first cancels the
	 * previous flash.
	 */
	private ScalableSubtextureSprite missile;

	/**
	 * The chosen station, or null while the player still has to pick one.
	 */
	private Firm target;

	public MissileTool() {
		this.missile = new ScalableSubtextureSprite(Textures.icons.targetMarker, (byte) 0);
	}

	@Override
	public final Subtexture getTexture() {
		return Textures.ui.missileIcon;
	}

	@Override
	protected final int getTitleRes() {
		return R.string.menu_battle_missile;
	}

	@Override
	public final void onUnitSelect(Firm firm) {
		if (target == null) {
			// In the first step only the site type is checked. Ownership is checked only for the
			// marker drawn in onPointerEvent.
			if (firm.subType == SiteRegistry.missileSite.typeId) {
				target = firm;
				Sounds.button.play();
			}
		} else if (session.isOtherOwner((Entity) firm)) {
			getSession();
			GameEngine.instance.messageFactory.setPieceRange(target.id, firm.slot, 1, false);
			Sounds.button.play();
			// Cancelling before starting keeps a single flash, on the newest target's slot.
			GameEngine.instance.statTable.cancelFlash(missile);
			GameEngine.instance.statTable.startFlash(missile, firm.slot);
			// After an order the tool returns to the station-picking step, so each order needs the
			// station to be selected again.
			resetTarget();
		}
		refreshPrompt();
	}

	@Override
	public final void onEnter() {
		refreshPrompt();

		if (!session.containsUnit(SiteRegistry.missileSite))
			FirmNoticeDialog.showFirmRequiredMessage(SiteRegistry.missileSite);
	}

	private void refreshPrompt() {
		// The station is dropped when the entity table slot at its id no longer holds this same
		// object.
		if (target != null && GameEngine.instance.clientWorld.entities[target.id] != target)
			target = null;
		if (target == null)
			showMessage(AppUtil.resources.getString(R.string.battle_missile_select_station));
		else
			showMessage(AppUtil.resources.getString(R.string.battle_missile_select_target));
	}

	@Override
	public final void onCancel() {
		resetTarget();
	}

	private void resetTarget() {
		this.target = null;
		refreshPrompt();
	}

	@Override
	public final void onCommit() {
	}

	@Override
	public final void onClear() {
		getSession();
		// Sends a range command for the current station with the fixed slot value -0x10000001 and
		// a count of 0, then returns to the first step.
		GameEngine.instance.messageFactory.setPieceRange(target.id, -0x10000001, 0, false);
		Sounds.button.play();
		resetTarget();
	}

	@Override
	public final boolean hasStartPoint() {
		// Uses the same identity check as refreshPrompt: true only while the stored station is
		// still in the entity table at its id.
		return target != null && GameEngine.instance.clientWorld.entities[target.id] == target;
	}

	@Override
	public final boolean acceptsDrag() {
		return true;
	}

	@Override
	public final boolean canCommit() {
		return false;
	}

	@Override
	public final void draw(DrawPipe pipe, PartRow[] region, PathSearch search) {
		super.draw(pipe, region, search);
		getWorld();
		if (target != null) {
			int origin = target.slot;
			// The range comes from the station's firm type. With range 3, a tile at Manhattan
			// distance 3 is shaded and one at distance 4 is not.
			short range = target.getFirmType().getRange();
			for (PartRow row : region) {
				if (row.isInvalid())
					return;
				int step = row.getStep();
				int end = row.end;
				for (int p = row.start; p != end; p += step) {
					int x = search.unpackPixelX(p);
					int y = search.cellAt(p);
					// shade the tiles the selected station can reach
					if (GameUtil.manhattanDistance(origin, p) <= range)
						pipe.drawSubtextureAt(Textures.tiles.shapes[search.rotateDirWrapped(getWorld().getBumpMask(p))], x, y, 0x171717);
				}
			}
		}
	}

	@Override
	public final void onPointerEvent(DrawPipe pipe, Firm firm, int x, int y) {
		if (target == null) {
			// Before a station is chosen, only own missile sites with resetValue of at least 16
			// get the pulsing marker.
			if (session.isOwnUnit(firm) && firm.subType == SiteRegistry.missileSite.typeId && firm.resetValue >= 16) {
				// The alpha is pulseValue(1000)/2 + 128 shifted into the top byte over white. For
				// example, a pulse of 100 gives alpha 178.
				pipe.drawSubtextureAt(Textures.icons.stationMarker, x, y - 24, GameUtil.pulseValue(1000) / 2 + 128 << 24 | 0xFFFFFF);
				if (GameEngine.instance.world.selection == firm)
					pipe.fillRect(x - 48, (y - 24) - 48, 96, 96, 0x20FFA500);
			}
		} else if (!session.isOwnUnit(firm) && GameUtil.manhattanDistance(firm.slot, target.slot) <= 25) {
			pipe.drawSubtexture(Textures.icons.targetMarker, x, y - 24);
			if (GameEngine.instance.world.selection == firm)
				pipe.fillRect(x - 48, (y - 24) - 48, 96, 96, 0x20FFA500);
		}
	}
}
