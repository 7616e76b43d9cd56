/*
 * Implements the battle "send" tool, which lets the player aim an attack from guard sites at
 * flagged tiles. The armed flag, set in onEnter, gates both the target check and all drawing.
 * hasReadyUnit tests a tile's one-way flag and, when it is set, opens AttackMenu on that tile.
 * fired records that a unit selection already hit a ready tile, so a following tap skips the
 * check. draw clears bump bits over the visible region and re-marks occupied tiles near staffed
 * guard sites, then highlights flagged tiles.
 */
package com.quavezo.robotic.battle.tool;

import com.quavezo.robotic.AppUtil;
import com.quavezo.robotic.ui2.Textures;
import com.quavezo.robotic.site.SiteRegistry;
import com.quavezo.robotic.map.grid.CellBits;
import com.quavezo.robotic.free.R;
import com.quavezo.robotic.agent.GameEngine;
import com.quavezo.robotic.agent.tile.TileGrid;
import com.quavezo.robotic.ui.Sounds;
import com.quavezo.robotic.ui.menu.AttackMenu;
import com.quavezo.robotic.ui.menu.FirmNoticeDialog;
import com.quavezo.robotic.pathing.PartRow;
import com.quavezo.robotic.pathing.PathSearch;
import com.quavezo.robotic.worker.Entity;
import com.quavezo.robotic.worker.Firm;

import pka.android.drawing.DrawPipe;
import engine.android.opengl.texture.Subtexture;

public final class AttackTool extends WrapperTool {
	public boolean armed;
	/**
	 * Set by onUnitSelect when the selected firm's slot passed hasReadyUnit, and cleared only by
	 * onReset.
	 */
	private boolean fired;
	/**
	 * Walker reused on every draw to visit the tiles around each guard site.
	 */
	private pka.android.core.pathfinding.PathSearch shots;

	public AttackTool() {
		this.shots = new pka.android.core.pathfinding.PathSearch();
	}

	@Override
	protected final int getTitleRes() {
		return R.string.menu_battle_send;
	}

	@Override
	public final Subtexture getTexture() {
		return Textures.ui.sendIcon;
	}

	@Override
	public final boolean acceptsDrag() {
		return true;
	}

	@Override
	public final boolean acceptsDrop() {
		return true;
	}

	@Override
	public final void onReset() {
		fired = false;
	}

	@Override
	public final void onUnitSelect(Firm firm) {
		// hasReadyUnit has side effects, so a ready slot both opens the attack menu and marks the
		// tool as fired.
		if (hasReadyUnit(firm.slot))
			fired = true;
	}

	@Override
	public final void onTap(int worldPos, boolean drag) {
		// Short-circuit: once fired is true, hasReadyUnit is not called, so a tap after a
		// successful selection neither re-opens the menu nor shows the warning.
		if (!fired && !hasReadyUnit(worldPos))
			showMessage(AppUtil.resources.getText(R.string.tool_attack_no_units));
	}

	/**
	 * Returns true when the tool is not armed, with no side effects. When armed, returns false if
	 * the tile's one-way flag is 0. Otherwise it plays the button sound, presses AttackMenu
	 * targeted at worldPos and blocks session input for 500, then returns true.
	 */
	private boolean hasReadyUnit(int worldPos) {
		final AttackTool tool = this;
		boolean hasUnit = true;
		if (tool.armed)
			if (CellBits.getOneWayFlag(GameEngine.instance.clientWorld.grid.getTileValue(worldPos)) == 0)
				hasUnit = false;
			else {
				Sounds.button.play();
				AttackMenu.INSTANCE.setTarget(worldPos).press();
				GameEngine.instance.session.blockInput(500);
			}
		return hasUnit;
	}

	@Override
	public final void onEnter() {
		super.onEnter();
		// Arming here turns on target checks in hasReadyUnit, the overlay in draw and the enemy
		// markers in onPointerEvent.
		armed = true;
		if (!session.containsUnit(SiteRegistry.guardSite))
			FirmNoticeDialog.showFirmRequiredMessage(SiteRegistry.guardSite);
	}

	@Override
	public final void onCancel() {
	}

	@Override
	public final void draw(DrawPipe pipe, PartRow[] region, PathSearch search) {
		// Three passes: reset bump bits over the region, re-mark occupied tiles around staffed
		// guard sites, then draw highlights.
		if (armed) {
			TileGrid grid = getWorld();
			for (PartRow row : region) {
				// The region is read only up to its first invalid row.
				if (row.isInvalid()) {
					break;
				}
				int step = row.getStep();
				int end = row.end;
				for (int p = row.start; p != end; p += step) {
					grid.setBumpBit(p, (byte) 0);
				}
			}
			byte guardHouseType = SiteRegistry.guardSite.typeId;
			byte playerID = getSession().type;
			TileGrid grid2 = GameEngine.instance.clientWorld.grid;
			this.shots.setGrid(grid2);
			boolean hasGuardHouse = false;
			Entity[] entities = GameEngine.instance.clientWorld.entities;
			for (Entity firm : entities) {
				// Only sites owned by the session's player type and of the guard site type count,
				// and only if they have at least one worker.
				if ((firm instanceof Firm) && ((Firm) firm).type == playerID && ((Firm) firm).subType == guardHouseType) {
					Firm gh = (Firm) firm;
					if (gh.workers != null && gh.workers.size() > 0) {
						hasGuardHouse = true;
						// mark occupied tiles within 25 of the guardhouse; -268435457 ends the walk
						this.shots.start(gh.slot, 0, 25);
						while (true) {
							int p2 = this.shots.next();
							if (p2 == -268435457)
								break;
							if (grid2.getSiteIndex(p2) != -1)
								grid2.setBumpBit(p2, (byte) 1);
						}
					}
				}
			}
			int textRes = R.string.tool_attack_help;
			// The help text is replaced when no staffed guard site was found.
			if (!hasGuardHouse)
				textRes = R.string.tool_attack_no_guardhouse;
			showMessage(AppUtil.resources.getText(textRes));
			for (PartRow row2 : region) {
				if (!row2.isInvalid()) {
					int step2 = row2.getStep();
					int end2 = row2.end;
					// Tiles with a non-zero one-way flag on the tool's world grid get the
					// highlight. This pass returns at the first invalid row.
					for (int p3 = row2.start; p3 != end2; p3 += step2) {
						int x = search.unpackPixelX(p3);
						int y = search.cellAt(p3);
						int drive = CellBits.getOneWayFlag(grid.getTileValue(p3));
						if (drive != 0)
							pipe.drawSubtextureAt(Textures.tiles.highlight, x, y, 0xFF00FF00);
					}
				} else
					return;
			}
		}
	}

	@Override
	public final void onPointerEvent(DrawPipe pipe, Firm firm, int x, int y) {
		if (session.isOwnUnit(firm)) {
			// Own guard sites show a marker with their worker count, or 0 when the list is null.
			if (firm.subType == SiteRegistry.guardSite.typeId) {
				pipe.drawSubtexture(Textures.icons.guardMarker, x, y - 16);
				Textures.icons.digits.drawNumber(pipe, x + 40, y - 16, firm.workers == null ? 0 : firm.workers.size(), 1, -1);
			}
		} else if (this.armed && CellBits.getOneWayFlag(GameEngine.instance.clientWorld.grid.getTileValue(firm.slot)) != 0) {
			pipe.drawSubtexture(Textures.icons.targetMarker, x, y - 24);
			if (GameEngine.instance.world.selection == firm)
				pipe.fillRect(x - 48, (y - 24) - 48, 96, 96, 0x20FFA500);
		}
	}
}
