/*
 * The inspection tool: it accepts drag, drop and hover input, and it routes taps and unit
 * selections to detail views. Owned units, or any unit in debug mode, open robot or building
 * details and end the waiting state. Other units get the select panel bound as a highlight, or an
 * enemy notice. Tile taps add help actions to the panel, and draw shades the cells within the
 * power range of the unit in selectedUnit.
 */
package com.quavezo.robotic.battle.tool;

import app.command.GameUtil;
import com.quavezo.robotic.AppLinks;
import com.quavezo.robotic.AppUtil;
import com.quavezo.robotic.agent.GameEngine;
import com.quavezo.robotic.worker.Firm;
import com.quavezo.robotic.worker.Laborer;
import com.quavezo.robotic.worker.Worker;
import com.quavezo.robotic.ui.Sounds;
import com.quavezo.robotic.ui.help.HelpTopics;
import com.quavezo.robotic.ui.menu.item.MenuButton;
import com.quavezo.robotic.ui.menu.FirmNoticeDialog;
import com.quavezo.robotic.pathing.PartRow;
import com.quavezo.robotic.pathing.PathSearch;
import com.quavezo.robotic.ui2.Textures;
import com.quavezo.robotic.site.Site;
import com.quavezo.robotic.free.R;

import pka.android.drawing.DrawPipe;
import engine.android.opengl.texture.Subtexture;

public final class SelectTool extends BaseTool
{
    /**
     * Set by onReset and cleared once an owned unit or tile has been opened. While it is set,
     * onUpdate reacts to a panel that is not idle.
     */
    private boolean awaitingSelect;
    
    private MenuButton selectPanel =
    	new MenuButton(null, AppUtil.resources.getText(R.string.tool_select));

    @Override
	protected final int getTitleRes() {
        return R.string.menu_select;
    }

    @Override
	public final Subtexture getTexture() {
        return Textures.Sprites.selectIcon;
    }
    
    @Override
    public final boolean acceptsDrop() {
    	return true;
    }
    
    @Override
    public final boolean acceptsHover() {
    	return true;
    }
    
    @Override
	public final boolean acceptsDrag() {
    	return true;
    }
    
    private static final CharSequence selectStartMsg =
    	AppUtil.resources.getString(R.string.tool_select_start);
    
	/**
	 * Cleared by onCancel and onReset, and by any tap on a cell with a resource. While it is
	 * non-null, draw shades its range.
	 */
	private Firm selectedUnit;

    @Override
	public final void onEnter() {
		showMessage(selectStartMsg);
    }
    
    @Override
	public final void onTileSelect(final Laborer selected) {
    	//Tests can be bypassed with debug.
    	if(!getSession().isOwnUnit((Worker) selected) && !AppLinks.debug) {
			// A tile unit that is not owned, outside debug mode, is bound to the select panel
			// instead of opening details.
			session.bindHighlight(selectPanel, selected);
    	} else {
    		// The selected unit is owned by the player.
    		Sounds.button.play();
    		session.showRobotDetails(selected);
    		awaitingSelect = false;
    	}
    }

	@Override
	public final void onCancel() {
		
		selectedUnit = null;
	}

    @Override
	public final void onUnitSelect(final Firm owner) {
    	//Tests can be bypassed with debug.
    	if(!session.isOwnUnit((Worker) owner) && !AppLinks.debug) {
			// Buildings that are not owned get a dialog with the enemy title and text, and the
			// waiting state stays set.
			FirmNoticeDialog.showMessage(AppUtil.resources.
				getString(R.string.tool_select_enemy), AppUtil.resources.
				getString(R.string.tool_select_enemy_text));
    	} else {
    		// The selected unit is owned by the player.
    		Sounds.button.play();
    		session.showBuildingDetails(owner);
    		awaitingSelect = false;
    	}
    }

    @Override
	public final void onTap(final int tile, final boolean longTap) {
		getWorld().dumpTile(tile);
		final byte type = getWorld().getResource(tile);
		// A resource type of 0 has no help. Any other type clears the selection before help is
		// added.
		if (type != 0) {
			setSelected(null);
			// Objects of type 11 show help by owner.
			if (type == 11 && getWorld().getAge(tile) != 0) {
				// For type 11 with a nonzero age, the age is compared with the session type. A
				// match adds the own-lock help, and anything else adds the other-lock help.
				selectPanel.addAction(getWorld().getAge(tile) == session.type
						? HelpTopics.pidLockMineHelp : HelpTopics.pidLockOtherHelp);
			} else if (HelpTopics.tileHelps[type] != null) {
				// Other types add help only when tileHelps has an entry for that type.
				selectPanel.addAction(HelpTopics.tileHelps[type]);
			}
		}
	}

    @Override
    public final void onReset() {
        awaitingSelect = true;
		selectedUnit = null;
        selectPanel.clearActions();
    }
    
	@Override
    public final void onUpdate() {

        // This fires on every update while the panel stays busy and no selection has been made.
        if(awaitingSelect && !selectPanel.isIdle()) {
            Sounds.button.play();
            selectPanel.updateLayout2();
        }
	}

	public final void setSelected(Firm Compound) {
		selectedUnit = Compound;
	}
	
    @Override
    public final void draw(final DrawPipe drawPipe, final PartRow[] screenRows,
			final PathSearch mapCamera)
	{
		super.draw(drawPipe, screenRows, mapCamera);
		// Mark the cells within reach of the selected unit.
    	if(selectedUnit != null)
    	{
    		final Site
    		mayImagine = selectedUnit.getFirmType();
    		// A unit without a firm type gets no range overlay.
    		if(mayImagine == null)
    			{return;}
    		// getCount is used as the unit's cell, the origin for distances.
    		final int position = selectedUnit.getCount();
    		final int maskBits = 0x171717;
                    
    		final short power = mayImagine.getPower();
    		for (PartRow row : screenRows) {
    			if (row.isInvalid()) {break;}
    			final int step = row.getStep();
    			for (int actor = row.start, end = row.end;
    					actor != end; actor += step) {
    				int screenX = mapCamera.unpackPixelX(actor), screenY = mapCamera
    						.cellAt(actor);
    				// A cell is shaded when its Manhattan distance to the unit is at most the
    				// power. With a power of 3, a distance of 3 is shaded and a distance of 4 is
    				// not.
    				if(GameUtil.manhattanDistance(position, actor) <= power) {
    					drawPipe.drawSubtextureAt(
    							Textures.TileSprites.highlights[mapCamera
    							                                	.rotateDirWrapped(getWorld().getBumpMask(actor))],
    							screenX, screenY, maskBits);
    				}
    			}
    		}
    	}
   
    }
}
