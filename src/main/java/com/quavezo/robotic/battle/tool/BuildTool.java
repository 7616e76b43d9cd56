/*
 * Lets the player choose a site type on a selection screen, tap a cell, and commit a placement
 * message for it. A tap resets the earlier placement and warns when no usable resource lies within
 * the site's range. It then validates the cell: the unstarted-firm limit, the distance from the
 * enemy base, and whether the selected rotation fits, with the outcome stored in placeable. The
 * build button rotates through the selection screen and validates again. canCommit gates onCommit,
 * which validates once more, sends the message and hands the new cell to the road tool.
 */
package com.quavezo.robotic.battle.tool;

import app.command.GameUtil;
import com.quavezo.robotic.AppUtil;
import com.quavezo.robotic.agent.GameEngine;
import com.quavezo.robotic.agent.tile.DistanceField;
import com.quavezo.robotic.agent.tile.TileGrid;
import com.quavezo.robotic.ui.Sounds;
import com.quavezo.robotic.ui.menu.FirmNoticeDialog;
import com.quavezo.robotic.firm.build.FirmBuildScreen;
import com.quavezo.robotic.pathing.PartRow;
import com.quavezo.robotic.pathing.PathDrawer;
import com.quavezo.robotic.pathing.PathSearch;
import com.quavezo.robotic.world.EntityManager;
import com.quavezo.robotic.worker.Entity;
import com.quavezo.robotic.worker.Firm;
import com.quavezo.robotic.game.level.LevelScreen;
import com.quavezo.robotic.ui2.Textures;
import com.quavezo.robotic.site.Site;
import com.quavezo.robotic.site.SiteRegistry;
import com.quavezo.robotic.free.R;
import engine.android.opengl.texture.Subtexture;
import pka.android.drawing.DrawPipe;
import pka.android.ui.control.CheckableButton;

public class BuildTool extends BaseTool {

	/**
	 * Last committed cell, still highlighted after pendingIndex is cleared; holds the no-cell
	 * marker when there is none.
	 */
	protected int builtIndex;

	private final static String warningMessage = AppUtil.resources.getString(R.string.tool_firmbuild_warning);
	private final static String startMessage = AppUtil.resources.getString(R.string.tool_firmbuild_start);
	private final static String enemyBaseMessage = AppUtil.resources.getString(R.string.tool_firmbuild_fail_enemy_base);
	private final static String failMessage = AppUtil.resources.getString(R.string.tool_firmbuild_fail);
	private final static String rotateMessage = AppUtil.resources.getString(R.string.tool_firmbuild_fail_rotate);
	private final static String okMessage = AppUtil.resources.getString(R.string.tool_firmbuild_ok);
	/**
	 * The limit of 5 is written into this text and must match the count check in tryPlace.
	 */
	private final static String maxUnstartedMessage =
			AppUtil.resources.getString(R.string.tool_firmbuild_max_unstarted1)
			+ " 5 "
			+ AppUtil.resources.getString(R.string.tool_firmbuild_max_unstarted2);

	/**
	 * Set when a tap finds no plantable tile or matching resource in range. isNoResources reports
	 * it, but it does not block placement.
	 */
	private boolean noTarget;
	/**
	 * Set by onCancel and cleared by the next tap that passes the edge and closed-cell check;
	 * while it is set, canCommit is false.
	 */
	private boolean finished;
	/**
	 * Result of the latest validation; any rejection message clears it.
	 */
	boolean placeable;

	private FirmBuildScreen placementHandler = new BuildStateListener(this);
	int pendingIndex = -268435457;									// -268435457 marks no cell.
	/**
	 * Reused for the range scans in onTap and hasAdjacentTarget. setGrid and start must run before
	 * each next() loop.
	 */
	private pka.android.core.pathfinding.PathSearch pathSearcher = new pka.android.core.pathfinding.PathSearch();

	CheckableButton actionButton = new BuildClickHandler(this, Textures.Sprites.buildButton);

	@Override
	protected final int getTitleRes() {
		return R.string.menu_build;
	}

	protected void onBuildStarted() {
		// The selection screen owns the rotation, so rotating it changes getRotation before the
		// check runs.
		placementHandler.rotateNext();
		tryPlace();
	}

	private boolean tryPlace() {
		boolean placed = false;
		final Site site = getBuildingType();
		final byte rotation = getRotation();
		// With no site selected, or a saturated distance-field cell, this returns false and shows
		// no message.
		if (site != null && !session.distanceField.isSaturated(pendingIndex)) {
			int count = 0;												// Count own firms that have not started yet.
			for (Entity entity : GameEngine.instance.clientWorld.entities) {
				if (entity != null && entity.type == session.type &&
						entity instanceof Firm && ((Firm)entity).isPlaceholder() && ((Firm)entity).resetValue == 0) {
					count++;
				}
			}
			// Five or more unstarted own firms block further placement.
			if (count >= 5) {
				showMessage(maxUnstartedMessage);
			} else if (session.getDistance(pendingIndex) < 6) {
				showMessage(enemyBaseMessage);
			} else {
				final byte validSides = site.collectValidSides(getWorld(), pendingIndex, session.type);
				// Bit r of validSides means rotation r fits. For example, validSides 6 with
				// rotation 1 gives 6 & 2 = 2, so placeable is true.
				placeable = ((validSides & (1 << rotation)) != 0);
				if (placeable) {
					// The CharSequence cast calls the inherited method, so success neither plays
					// the fail sound nor clears placeable.
					showMessage((CharSequence) okMessage);
				} else if (validSides != 0) {
					showMessage(rotateMessage);
				} else {
					showMessage(failMessage);
				}
				placed = placeable;
			}
		}
		return placed;
	}

	/**
	 * Every String message here is a rejection: it plays the fail sound and clears placeable.
	 */
	private void showMessage(String text) {
		showMessage((CharSequence) text);
		Sounds.fail.play();
		placeable = false;
	}

	@Override
	public Subtexture getTexture() {
		return Textures.Sprites.buildIcon;
	}

	public final void onCancel() {
		finished = true;
		closeMenu();
	}

	@Override
	public final void setSession(LevelScreen listener) {
		super.setSession(listener);
		// The starting rotation depends on the session type: type 1 gives (3 + 2) % 4 = 1, and any
		// other type gives (1 + 2) % 4 = 3.
		placementHandler.setRotation((byte)(((listener.type == 1 ? 3 : 1) + 2) % 4));
	}

	@Override
	public void onTap(int cellIndex, boolean longTap) {
		// Placement is reset before the checks, so a tap on an edge or closed cell still drops the
		// previous pending cell.
		resetPlacement();
		if (getWorld().isEdge(cellIndex) || session.distanceField.hasValue(cellIndex)) {
			return;
		}
		final Site site = getBuildingType();
		finished = noTarget = false;
		if (site != null) {
			if (site == SiteRegistry.farmSite) {						// A farm has special rules!
				boolean isPlantable = false;
				pathSearcher.setGrid(getWorld());
				// Scans the cells within the site's range around the tapped cell until next()
				// returns the no-cell marker.
				pathSearcher.start(cellIndex, 0, site.getRange());
				final TileGrid world = getWorld();
				int index;
				while ((index = pathSearcher.next()) != -268435457) {
					if (world.getResource(index) == 2 && world.getAge(index) == 0) {
						isPlantable = true;							// Found a plantable tile in range.
						break;
					}
				}
				// The warning is only advisory; placement still goes ahead below.
				if (!isPlantable) {
					FirmNoticeDialog.showMessage(warningMessage,
							AppUtil.resources.getString(R.string.tool_firmbuild_no_plantable));
					noTarget = true;
				}
			} else if (site.getType() != 0 && site.getRange() != 0) {
				boolean availableResource = false;						// Check if there is a resource yielding tile
				final TileGrid world = getWorld();
				pathSearcher.setGrid(getWorld());
				pathSearcher.start(cellIndex, 0, site.getRange());
				int index;
				while ((index = pathSearcher.next()) != -268435457) {
					if (world.getResource(index) == site.getType()) {		// within our range.
						availableResource = true;
						break;
					}
				}
				if (!availableResource) {
					FirmNoticeDialog.showMessage(warningMessage,
							AppUtil.resources.getString(R.string.tool_firmbuild_no_resources));
					noTarget = true;
				}
			}
			// Reached even after a warning. With no site selected, pendingIndex stays cleared and
			// canCommit remains false.
			pendingIndex = cellIndex;
			tryPlace();
		}
	}

	/**
	 * Returns true at the first cell in range whose site entity has a different type from the
	 * player's, skipping cells with index -1. It needs a pending cell and a selected site, because
	 * getRange is called on the result directly.
	 */
	public final boolean hasAdjacentTarget() {
		final TileGrid world = getWorld();
		pathSearcher.setGrid(getWorld());
		pathSearcher.start(pendingIndex, 0, getBuildingType().getRange());
		final byte playerResource = session.type;
		final EntityManager manager = GameEngine.instance.clientWorld;
		int index;
		while ((index = pathSearcher.next()) != -268435457) {
			short unitId;
			if ((unitId = world.getSiteIndex(index)) == -1) {
				continue;
			} if (manager.entities[unitId].type != playerResource) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void onEnter() {
		super.onEnter();
		resetPlacement();
		// Registers the selection screen so a site can be chosen; dismissing it without a choice
		// clears the tool.
		GameEngine.instance.world.handleAction(placementHandler);
		addControl(actionButton);
	}

	@Override
	public final void onClear() {
		resetPlacement();
	}

	protected final void resetPlacement() {
		// The start text is cast to CharSequence, so resetting plays no fail sound and leaves
		// placeable as it was.
		builtIndex = pendingIndex = -268435457;
		showMessage((CharSequence) startMessage);
	}

	public final boolean isNoResources() {
		return noTarget;
	}

	@Override
	public final boolean canCommit() {
		return pendingIndex != -268435457 &&
				getBuildingType() != null &&
				placeable && !finished;
	}

	@Override
	public final boolean hasStartPoint() {
		return false;
	}

	@Override
	public void onCommit() {
		// Validation runs again at commit; a failure drops the pending cell.
		if (!tryPlace()) {
			resetPlacement();
		} else {
			final Site site = getBuildingType();
			final byte rotation = getRotation();
			GameEngine.instance.messageFactory.setIndexBytes(pendingIndex, site.typeId, rotation);
			Sounds.build.play();
			// The road tool receives the new cell as its start point, ready for setActive to
			// switch to it.
			GameEngine.instance.world.soundManager.roadTool.setStartPoint(pendingIndex);
			// Keeps the highlight on the new site after pendingIndex is cleared.
			builtIndex = pendingIndex;
			pendingIndex = -268435457;
		}
	}

	public final void setActive(boolean active) {
		// Switches only while this tool is the world's current state; setActive(false) does
		// nothing.
		if (active && GameEngine.instance.world.getState() == this) {
			GameEngine.instance.world.setTool(GameEngine.instance.world.soundManager.roadTool);
		}
	}

	public Site getBuildingType() {
		return placementHandler.getSelected();
	}

	public byte getRotation() {
		return placementHandler.getRotation();
	}

	@Override
	public void draw(DrawPipe drawPipe, PartRow[] paths, PathSearch tileMap) {
		super.draw(drawPipe, paths, tileMap);						// Draw base class stuff first.
		// Rest of method draws site highlighting and the pending building.
		final Site site = getBuildingType();
		if (site != null) {
			// Zero turns off range shading when no cell is pending. Otherwise tiles within
			// Manhattan distance range of the pending cell are shaded; e.g. range 3 shades the
			// diamond of distances 0 to 3.
			final short searchRadius = pendingIndex == -268435457 ? 0 : site.getRange();
			final byte rotation = getRotation();
			final byte playerId = session.type;
			final TileGrid tiles = getWorld();
			final Subtexture blockHighlight = GameUtil.pickFrame(80, Textures.TileSprites.highlightFrames);
			final DistanceField tileIsClosed = session.distanceField;
			for (PartRow path : paths) {
				// Rows are processed only up to the first invalid one.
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
						// Range shading above is still applied to closed tiles; only the validity
						// tint is skipped.
						if (tileIsClosed.hasValue(index)) {
							break;														// Skip closed tiles.
						}
						final byte validSides = site.collectValidSides(tiles, index, playerId);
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
			// Uses the pending cell first, then the last built one; with neither set, drawing ends
			// here.
			if (pendingIndex != -268435457) {
				highlightTile = pendingIndex;
			} else if (builtIndex != -268435457) {
				highlightTile = builtIndex;
			} else {
				return;
			}
			final int argbMask = getPulseAlpha();
			PathDrawer.drawPart(drawPipe, highlightTile, rotation, tileMap, argbMask);
			PathDrawer.drawCell(drawPipe, tileMap, highlightTile, rotation, site.category, argbMask);
			drawPipe.drawSubtextureAt(Textures.TileSprites.cursors[0], tileMap.unpackPixelX(highlightTile), tileMap.cellAt(highlightTile), argbMask);
		}
	}

	protected final int getPulseAlpha() {
		// A placeable cell pulses in grey; otherwise a time-based alpha fade is combined with a
		// fixed colour mask.
		return placeable ?
				GameUtil.grayColor(100 + GameUtil.pingPong(100)) :
				GameUtil.alphaFade(1000) & 0xFFFF4444;
	}
}
