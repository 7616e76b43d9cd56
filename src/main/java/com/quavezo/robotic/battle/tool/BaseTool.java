package com.quavezo.robotic.battle.tool;

import com.quavezo.robotic.AppUtil;
import com.quavezo.robotic.agent.GameEngine;
import com.quavezo.robotic.game.level.LevelScreen;
import com.quavezo.robotic.worker.Firm;
import com.quavezo.robotic.worker.Laborer;
import com.quavezo.robotic.agent.tile.TileGrid;
import com.quavezo.robotic.ui.SpriteSource;
import com.quavezo.robotic.pathing.PartRow;
import com.quavezo.robotic.pathing.PathSearch;

import pka.android.drawing.DrawPipe;
import pka.android.sprite.Sprite;
import pka.android.display.TextureSource;

/**
 * The base class for a selectable tool.
 */
public abstract class BaseTool implements SpriteSource, TextureSource
{
    /**
     * The session for which this tool is active.
     */
    protected LevelScreen session;

	/**
	 * The upper-case title of the tool, or null when its title resource is -1.
	 */
	public String title;

	/**
	 * Creates a tool and loads its title.
	 */
    public BaseTool() {
    	// getTitleRes is called from the constructor, before a subclass's own field initializers
    	// run, so overrides must return a constant and must not read instance fields.
    	final int res = getTitleRes();
        if(res != -1) title = AppUtil.resources.getString(res).toUpperCase();
    }
    /**
     * Returns a string resource id, or -1 for a tool without a title.
     */
    protected abstract int getTitleRes();

	public void setSession(final LevelScreen session) {
        this.session = session;
    }

    public final LevelScreen getSession() {return session;}
    
	/**
	 * Not cached: each call reads the grid from the engine's client world.
	 */
	public static TileGrid getWorld() {
		return GameEngine.instance.clientWorld.grid;
	}
    
	/**
	 * WrapperTool overrides this to return its owner tool instead of itself.
	 */
	public TextureSource getTarget() {
		return this;
	}

    //region HUD Convenience interface

    public static void showMessage(final CharSequence msg) {
        GameEngine.instance.mapTable.setMessage(msg);
    }

    public static void addListener(final Sprite widget) {
        GameEngine.instance.mapTable.setFooter(widget);
    }
    
    /**
     * The widget argument is ignored; whatever footer is showing is cleared, including one set by
     * another tool.
     */
    public static void removeListener(final Sprite widget) {
        GameEngine.instance.mapTable.setFooter(null);
    }

    public static void addControl(final Sprite button) {
        GameEngine.instance.mapTable.setHeader(button);
    }

    public static void closeMenu() {
        GameEngine.instance.mapTable.hideMenu();
    }

    //endregion

	public boolean isVisibleInMenu() {
		return true;
	}

    //region Input interface

    /**
     * Determines whether drag input is forwarded to the tool.
     * 
     * @return <code>false</code>
     */
    public boolean acceptsDrag() {
    	return false;
    }

    /**
     * Determines whether drop input is forwarded to the tool.
     * 
     * @return <code>false</code>
     */
    public boolean acceptsDrop() {
    	return false;
    }
    
    /**
     * Handles a tap on a grid cell.
     * 
     * @param tile
     *            The tapped grid cell
     * @param longTap
     *            Whether the touch was held.
     */
    public void onTap(final int tile, final boolean longTap) {}

    /**
     * Handles a unit select event.
     * 
     * @param agt
     *            The selected unit
     */
    public void onUnitSelect(final Firm agt) {}
    
	/**
     * Determines whether hover input is forwarded to the tool.
     * 
     * @return <code>false</code>
     */
    public boolean acceptsHover() {
    	return false;
    }

    /**
     * Handles a tile select event.
     * 
     * @param actor
     *            The selected tile unit
     */
    public void onTileSelect(final Laborer actor) {}

    /**
     * Handles a pointer event at a screen position.
     * 
     * @param document
     *            The drawing target
     * @param screenX
     *            The pixel x-coordinate
     * @param screenY
     *            The pixel y-coordinate
     */
    public void onPointerEvent(final DrawPipe document,
			final Firm focalActor, final int screenX,
            final int screenY) {}

    //endregion
    
    /**
     * Makes this tool the current one.
     * 
     * @return <code>false</code>
     */
    @Override
    public boolean isVisible() {
        // Showing the tool makes it current as a side effect and reports false; WrapperTool
        // returns true instead, and RoadToolGroup activates its first sub-tool.
        GameEngine.instance.world.setTool(this);
        return false;
    }
     
    /**
     * Clears the tool's input.
     */
    public void onClear() {}

	/**
	 * Called when the tool is entered.
	 */
	public void onEnter() {}

	/**
     * Cancels the tool's current input.
     */
    public void onCancel() {}
    
    /**
     * Commits the tool's current input.
     * 
     * @see BaseTool#canCommit()
     */
    public void onCommit() {}
    
    /**
     * Tells whether there is input to commit.
     * 
     * @return <code>false</code>
     * 
     * @see BaseTool#onCommit()
     */
    public boolean canCommit() {
        return false;
    }

    /**
     * Tells whether the tool has started input.
     * 
     * @return <code>false</code>
     */
    public boolean hasStartPoint() {
        return false;
    }
        
    /**
     * Resets the tool for a new selection.
     */
    public void onReset() {}

    /**
     * Called on each update.
     */
    public void onUpdate() {}

    /**
     * Draws the tool's markers.
     */
    @Override
    public void draw(final DrawPipe drawPipe, final PartRow[] screenRows,
            final PathSearch mapCamera) {}
    
    /**
     * Overrides write sprites starting at index widgets and return the new count; this base
     * version adds none.
     */
    @Override
    public int collect(final com.quavezo.robotic.world.sprite.Sprite[] elements, int widgets, final PathSearch mapCamera) {
    	return widgets;
    }
}
