/*
 * Builds a road route in steps. The first tap sets a start cell, which must carry the player's
 * traffic. Each later tap on another cell asks the client world's router for a path from the start
 * to that cell, prices it with countPathSteps, and checks the price against the CEMENT stat.
 * onCommit, or a long tap, hands the path to the session with showPath and locks further taps. The
 * end of the route becomes the next start, so routes can be chained. draw overlays the pending or
 * committed path and highlights cells, and collect places a bobbing marker on the start cell.
 */
package com.quavezo.robotic.battle.tool;

import android.os.SystemClock;
import android.util.FloatMath;

import app.command.GameUtil;
import com.quavezo.robotic.AppLinks;
import com.quavezo.robotic.AppUtil;
import com.quavezo.robotic.commodity.Commodities;
import com.quavezo.robotic.agent.GameEngine;
import com.quavezo.robotic.agent.tile.TileGrid;
import com.quavezo.robotic.ui.Sounds;
import com.quavezo.robotic.pathing.PartRow;
import com.quavezo.robotic.pathing.PathSearch;
import com.quavezo.robotic.world.sprite.Sprite;
import com.quavezo.robotic.ui2.Textures;
import com.quavezo.robotic.map.grid.CellBits;
import com.quavezo.robotic.free.R;

import pka.android.drawing.DrawPipe;
import pka.android.core.direction.Direction;
import engine.android.opengl.texture.Subtexture;
import pka.util.ai.search.grid.GridPath;

/**
 * A tool that builds roads along a path from a tapped start cell to a tapped end cell.
 */
public final class RoadTool extends WrapperTool {
    /**
     * The beginning of the path to be created; -268435457 marks an unset point.
     */
    private int startPoint = -268435457;

    /**
     * The end of the path that will be created.
     */
    private int targetPoint = -268435457;

    /**
     * The path to be created, or could not be created.
     */
    private GridPath path = new GridPath(60);

    /**
     * Whether the path has been committed; taps are ignored while it is.
     */
    private boolean routeCommitted;

    /**
     * The length of the path to be created.
     */
    private int pathCost;
    
    @Override
	protected final int getTitleRes() {
		return R.string.menu_road;
	}

	@Override
	public final Subtexture getTexture() {
		return Textures.Sprites.roadIcon;
	}
	
    /**
     * This sets the start directly and leaves the path and target untouched.
     */
    public final void setStartPoint(int start) {
		startPoint = start;
		SystemClock.uptimeMillis();
	}
	
	private static final CharSequence cementShortMsg = AppUtil.resources.
		getString(R.string.tool_root_too_less_cement);
	
	private static final CharSequence notPossibleMsg = AppUtil.resources.getString(R.string.tool_road_not_possible);

	@Override
	public final void onTap(int actor, boolean longTap) {
		// Taps do nothing while a path is committed, until onEnter or cancelCommit unlocks them,
		// and on cells where the session's distance field has a value.
		if(routeCommitted || session.distanceField.hasValue(actor)) {return;}
		// Off the player's roads, move to a usable cell one or two steps away.
		if(!getWorld().hasTraffic(actor, getSession().type)) {
			// A tap off the player's roads is moved. For each of the four directions in order, the
			// code tries the adjacent cell and then the cell one step further. A candidate is
			// rejected if it equals the start, lies outside the grid or has site index -1, and the
			// first candidate that passes is used.
			int neighbor = -268435457;
			for (byte index = 0; index < 4; ++index) {
				int candidate = Direction.NEIGHBOR_OFFSETS[index] + actor;
				if(candidate == startPoint || !getWorld().containsPacked(candidate)
						|| getWorld().getSiteIndex(candidate) == -1) {
					candidate += Direction.NEIGHBOR_OFFSETS[index];
					if(candidate == startPoint || !getWorld().containsPacked(candidate)
							|| getWorld().getSiteIndex(candidate) == -1) {
						continue;
					}
				}
				neighbor = candidate;
				break;
			}
			// If no candidate passes, the tapped cell is kept, and the checks below usually reject
			// it.
			if(neighbor != -268435457) {
				actor = neighbor;
			}
		}
		// The enemy-traffic check runs on the cell after any move, so a nearby enemy road can also
		// block a tap.
		if(getWorld().hasTraffic(actor, session.getOpponent().type)) {
			Sounds.fail.play();
			showMessage(AppUtil.resources.getString(R.string.tool_road_enemy));
			return;
		}
		// With no start yet, the tap must land on the player's own traffic to become the start.
		// The prompt then asks for an end point.
		if (startPoint == -268435457) {
			if(!getWorld().hasTraffic(actor, getSession().type)) {
				Sounds.fail.play();
				showMessage(AppUtil.resources.getString(R.string.tool_root_wrong_startpoint));
				return;
			}
			startPoint = actor;
			SystemClock.uptimeMillis();
			Sounds.button.play();
			showMessage(endMsg);
			return;
		}
		else if (actor != startPoint) {
			// The path is emptied, seeded with the start cell, and passed to findPath together
			// with a router graph initialised for the session.
			clearPath();
			path.push(startPoint);
			if(!GameEngine.instance.clientWorld.router.findPath(GameEngine.instance.clientWorld.router.graph.init(getSession()), startPoint, actor, path)) {
				Sounds.fail.play();
				//No path available: clear the tentative path.
				path.clear();
				showMessage(notPossibleMsg);
				return;
			}
			// The target is recorded only after a route is found. For example, 7 steps against 5
			// cement fails here but leaves the path in place. Unlike onCommit, this check has no
			// debug bypass.
			targetPoint = actor;
			pathCost = getSession().countPathSteps(path);
			if(pathCost > getSession().getStatValue(Commodities.CEMENT)) {
				Sounds.fail.play();
				showMessage(cementShortMsg);
				return;
			}
	
			Sounds.button.play();
			// A long tap commits at once. A short tap waits for onCommit and shows the ready
			// prompt.
			if(longTap) {
				onCommit();
			} else {
				showMessage(readyMsg);
			}
		}
	}

	/**
	 * Clears both points and the path, and asks for a new start. onCancel and onClear both use
	 * this.
	 */
	private void resetRoute() {
        startPoint = -268435457;
        targetPoint = -268435457;
        clearPath();
        showMessage(startMsg);
    }

	static private final CharSequence endMsg = AppUtil.resources.getString(R.string.tool_road_end);
	static private final CharSequence readyMsg = AppUtil.resources.getString(R.string.tool_road_ready);
	static private final CharSequence startMsg;
    
    static {
		startMsg = AppUtil.resources.getString(R.string.tool_road_start);
	}

	@Override
    public final void onEnter() {
		super.onEnter();
        // Entering unlocks taps. The prompt depends on whether a start survives from before.
        routeCommitted = false;
        if (startPoint == -268435457) {
            showMessage(startMsg);
        } else {
            showMessage(endMsg);
        }
    }

	@Override
    public final void onCancel() {
        resetRoute();
    }

	@Override
    public final void onCommit() {
		// The cost is recomputed at commit time. A cost of -1 means the path cannot be built and
		// discards it, while debug mode skips the cement limit.
		pathCost = session.countPathSteps(path);
        if (pathCost == -1) {
            clearPath();
            showMessage(notPossibleMsg);
            Sounds.fail.play();
        } else if (pathCost > session.getStatValue(Commodities.CEMENT) &&
        		!AppLinks.debug) {
        	showMessage(null);
            showMessage(cementShortMsg);
            Sounds.fail.play();
        } else {
            // On success the path stays stored and taps are locked. The old target becomes the new
            // start, so the next route continues from where this one ended.
            getSession().showPath(path);
            routeCommitted = true;
            startPoint = targetPoint;
            SystemClock.uptimeMillis();
            targetPoint = -268435457;
            showMessage(endMsg);
            Sounds.build.play();
        }
    }

	@Override
    public final boolean canCommit() {
        // There is something to commit only while nothing is committed and the path holds cells.
        return !routeCommitted && path.size() != 0;
    }

	@Override
    public final boolean hasStartPoint() {
        return !routeCommitted && startPoint != -268435457;
    }

	@Override
    public final void onClear() {
        resetRoute();
    }


	/**
	 * Discards a committed path.
	 */
	public final void cancelCommit() {
		// The start point is left as it is. After a commit it already holds the previous target.
		if (routeCommitted) {
			clearPath();
			routeCommitted = false;
		}
	}
	
	/**
	 * Clears the path and its length.
	 */
	private void clearPath() {
		path.clear();
		pathCost = 0;
	}
	
	@Override
    public final void draw(DrawPipe drawPipe, PartRow[] screenRows,
			PathSearch mapCamera) {
		// First pass: in each visible row, stopping at the first invalid row, cells whose tile
		// value has a nonzero speed class or length get a highlight when checkAdjacent(cell, -1,
		// player) is false.
		final TileGrid world = getWorld();
		final byte playerId = getSession().type;
		for (PartRow row : screenRows) {
			if (row.isInvalid()) {break;}
			final int step = row.getStep();
			for (int actor = row.start, end = row.end;
					actor != end; actor += step) {
				int screenX = mapCamera.unpackPixelX(actor), screenY = mapCamera
						.cellAt(actor);
				int config = world.getTileValue(actor);
				if(CellBits.getSpeedClass(config) != 0 ||
						CellBits.getLength(config) != 0)
				if(!world.checkAdjacent(actor, (byte) -1, playerId)) {
					drawPipe.drawSubtextureAt(
							Textures.TileSprites.highlights[mapCamera
									.rotateDirWrapped(world.getBumpMask(actor))],
							screenX, screenY, Integer.MIN_VALUE);
				}
			}
		}
		final int pathCells = path.size();
		if (pathCells != 0) {
			// Both colours clear the 0x2f2f2f bits. The committed colour takes its alpha from
			// pulse(250) over a 0x505050 gray.
			final int alphaComponent = GameUtil.alphaFade(1000) & ~0x2f2f2f;
			final int committedColor = (GameUtil.pulse(250) << 24 | 0x505050) & ~0x2f2f2f;
			final Subtexture[][] cornerTiles = GameEngine.instance.statTable.tiles;
			int lastCell = 0;
			for (int index = 0; index < pathCells; ++index) {
				final int cell = path.getPacked(index);
				final int tileCode = getWorld().getTileValue(cell);
				// Road connections of the cell plus those to its path neighbours.
				byte cover = getWorld().getTrafficBits(cell, session.type);
				if(index > 0) {
					cover |= 1 << Direction.directionBetween(cell, lastCell);
				}
				if(index < pathCells - 1) {
					cover |= 1 << Direction.directionBetween(cell, path.getPacked(index + 1));
				}
				final byte tileSprite = mapCamera.rotateDirWrapped(CellBits.getLength(tileCode));
				final int screenX = mapCamera.unpackPixelX(cell), screenY = mapCamera
						.cellAt(cell);
				// A committed path also draws each cell's base tile tinted with committedColor
				// beneath the connection overlay.
				if(routeCommitted) {
					drawPipe.drawSubtextureAt(
							Textures.TileSprites.tiles[tileSprite],
							screenX, screenY, committedColor);
				}
				// Because cover is nonzero here, rotateDir(cover) - 1 picks the connection row of
				// the table, and empty covers draw nothing.
				if(cover != 0)
				drawPipe.drawSubtextureAt(
						cornerTiles
						[ mapCamera.rotateDir(cover) - 1 ]
						[ tileSprite ],
						screenX, screenY, alphaComponent);
				lastCell = cell;
			}
			super.draw(drawPipe, screenRows, mapCamera);
		}
	}

	@Override
	public final int collect(final Sprite[] sprites, int count,
			final PathSearch mapCamera) {
		// This fills the next free slot of the sprite array with a panel icon above the start
		// cell. The caller must leave room at index count. The sine has a 300 ms period of uptime,
		// so the icon bobs between 8 pixels up and its base height.
		if(startPoint != -268435457)
		{
			int sx = mapCamera.unpackPixelX(startPoint), sy = mapCamera.cellAt(startPoint);
			final Sprite label = sprites[count++];
			label.setCleared(sx, (int) (-4.0F + 4.0F * FloatMath
					.sin((float) (((int) SystemClock
							.uptimeMillis() & 0xffffff) * Math.PI * 2.0 / 300.0))) + sy, sy + 50, Textures.Icons.panelIcon);
        }
		return count;
	}
}
