/*
 * Places a single base station: the site type is fixed to the registry's base site, and the
 * rotation is kept in a local field rather than taken from a selection screen. A tap sets the
 * pending cell and validates it. The build button cycles the rotation and validates again. A
 * commit validates once more before sending the placement message. Drawing shades the site's range
 * around the pending cell and tints visible tiles that accept the site by whether the current
 * rotation fits.
 */
package com.quavezo.robotic.battle.tool;

import app.command.GameUtil;
import com.quavezo.robotic.AppUtil;
import com.quavezo.robotic.agent.GameEngine;
import com.quavezo.robotic.agent.tile.TileGrid;
import com.quavezo.robotic.ui.Sounds;
import com.quavezo.robotic.pathing.PartRow;
import com.quavezo.robotic.pathing.PathDrawer;
import com.quavezo.robotic.pathing.PathSearch;
import com.quavezo.robotic.ui2.Textures;
import com.quavezo.robotic.site.Site;
import com.quavezo.robotic.site.SiteRegistry;
import com.quavezo.robotic.free.R;
import engine.android.opengl.texture.Subtexture;
import pka.android.drawing.DrawPipe;

public final class BaseStationTool extends BuildTool {

	/**
	 * Rejection texts are loaded from resources once, when the class initialises. They are
	 * Strings, so passing them to showMessage selects the private overload, which also plays the
	 * failure sound.
	 */
	private final static String failMessage2 = AppUtil.resources.getString(R.string.tool_firmbuild_fail);
	private final static String rotateMessage2 = AppUtil.resources.getString(R.string.tool_firmbuild_fail_rotate);
	private final static String enemyBaseMessage = AppUtil.resources.getString(R.string.tool_firmbuild_fail_enemy_base);

	private Site recipe = SiteRegistry.baseSite;
	/**
	 * Rotation from 0 to 3, used as a bit position into the valid-sides mask. Starting at 2 means
	 * the first build-button press yields 3.
	 */
	private byte rotation = 2;

	@Override
	public final Subtexture getTexture() {
		return null;
	}

	@Override
	public final byte getRotation() {
		return rotation;
	}

	@Override
	public final Site getBuildingType() {
		return recipe;
	}

	@Override
	protected final void onBuildStarted() {
		// Wraps within 0 to 3, e.g. 3 becomes (3 + 1) % 4 = 0. The pending cell is checked again
		// because a new rotation can change whether it fits.
		rotation = (byte) ((rotation + 1) % 4);
		tryPlace();
	}

	@Override
	public final void onTap(int cellIndex, boolean longTap) {
		// Edge cells are ignored and leave the previous pending cell in place, unlike
		// BuildTool.onTap, which resets placement before this check.
		if (getWorld().isEdge(cellIndex)) {
			return;
		}
		pendingIndex = cellIndex;
		tryPlace();
	}

	/**
	 * Overload for rejection texts: the fail sound plus clearing placeable keeps canCommit false
	 * until a later check succeeds. Calls that cast to CharSequence skip this and reach the
	 * inherited method.
	 */
	private void showMessage(String text) {
		showMessage((CharSequence) text);
		Sounds.fail.play();
		placeable = false;
	}

	private boolean tryPlace() {
		boolean buildable = false;
		// The base station needs a session distance of at least 24, against 6 in BuildTool; below
		// that the enemy-base text is shown.
		if (session.getDistance(pendingIndex) >= 24) {
			final byte validSides = recipe.collectValidSides(getWorld(), pendingIndex, session.type);
			// validSides has one bit per rotation. For example, validSides 5 (bits 0 and 2) with
			// rotation 3 tests 5 & 8 = 0, so the cell gets the rotate hint because other rotations
			// would fit.
			placeable = ((validSides & (1 << rotation)) != 0);
			if (placeable) {
				// The cast selects the inherited showMessage, so success neither plays the fail
				// sound nor clears placeable.
				showMessage((CharSequence) "Confirm to place your base station");
				Sounds.button.play();
			} else if (validSides != 0) {
				showMessage(rotateMessage2);
			} else {
				showMessage(failMessage2);
			}
			buildable = placeable;
		} else {
			showMessage(enemyBaseMessage);
		}
		return buildable;
	}

	@Override
	public final void onEnter() {
		// Clears both cells and shows the start text. The base onEnter is not called, so no
		// selection screen is registered and only the action button is added.
		resetPlacement();
		pendingIndex = -268435457;
		showMessage((CharSequence) "Choose a location for your base station");
		addControl(actionButton);
	}

	@Override
	public final void onCommit() {
		// Validates again at commit; on failure the pending cell is kept, so the player can rotate
		// and retry.
		if (!tryPlace()) {
			Sounds.fail.play();
		} else {
			// Sends the pending cell and rotation through the message factory. Clearing
			// pendingIndex afterwards keeps canCommit false until a new tap.
			GameEngine.instance.messageFactory.removeIndexByte(pendingIndex, rotation);
			Sounds.build.play();
			pendingIndex = -268435457;
		}
	}

	@Override
	public final void draw(DrawPipe drawPipe, PartRow[] paths, PathSearch tileMap) {
		// While the session has a unit selected, the tool clears that state and draws nothing this
		// frame.
		if (session.selectedUnitId != -1) {
			session.clearState();
			return;
		}
		final short selectedUnit = GameEngine.instance.world.getOpponent().selectedUnitId;
		if (selectedUnit != -1) {
			final int ownerLevel = GameEngine.instance.clientWorld.getEntity(selectedUnit).type;
		}
		// Rest of method draws site highlighting and the pending building.
		if (recipe != null) {
			// Zero turns off range shading when no cell is pending.
			final short searchRadius = pendingIndex == -268435457 ? 0 : recipe.getRange();
			final byte rotation = this.rotation;
			final byte playerId = session.type;
			final TileGrid tiles = getWorld();
			final Subtexture blockHighlight = GameUtil.pickFrame(80, Textures.TileSprites.highlightFrames);
			for (PartRow path : paths) {
				// Rows are visited only up to the first invalid one.
				if (path.isInvalid()) break;
				int index = path.start;
				final int step = path.getStep();
				final int finish = path.end;
				while (index != finish) {
					final int x = tileMap.unpackPixelX(index);
					final int y = tileMap.cellAt(index);
					// do/while(false) lets each break skip the rest of this tile while index still
					// advances.
					do {
						if (searchRadius != 0) {												// A faded highlight for all tiles within the site's range.
							if (GameUtil.manhattanDistance(index, pendingIndex) <= searchRadius) {
								drawPipe.drawSubtextureAt(Textures.TileSprites.rangeShades[tileMap.rotateDirWrapped(tiles.getBumpMask(index))], x, y, 0x171717);
							}
						}
						final byte validSides = recipe.collectValidSides(tiles, index, playerId);
						if (validSides == 0) {
							break;
						}
						// One tint when the current rotation fits, another when only a different
						// rotation would.
						drawPipe.drawSubtextureAt(blockHighlight, x, y, (validSides & (1 << rotation)) != 0 ? 0xFF00FF00 : 0xFFFFB000);
					} while (false);
					index += step;
				}
			}
			// Highlight the pending tile, or else the last built one.
			final int highlightTile;
			// Uses the pending cell first, then builtIndex; with neither set, nothing more is
			// drawn.
			if (pendingIndex != -268435457) {
				highlightTile = pendingIndex;
			} else if (builtIndex != -268435457) {
				highlightTile = builtIndex;
			} else {
				return;
			}
			final int argbMask = getPulseAlpha();
			PathDrawer.drawPart(drawPipe, highlightTile, rotation, tileMap, argbMask);
			PathDrawer.drawCell(drawPipe, tileMap, highlightTile, rotation, recipe.category, argbMask);
			drawPipe.drawSubtextureAt(Textures.TileSprites.cursors[0], tileMap.unpackPixelX(highlightTile), tileMap.cellAt(highlightTile), argbMask);
		}
	}
}
