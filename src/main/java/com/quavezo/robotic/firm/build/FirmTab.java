/*
 * Tab for one lab kind. Its label and total bar data come from lab tables by index, and its icon
 * also depends on the stats screen's current turn. It returns null for produced and consumed data.
 */
package com.quavezo.robotic.firm.build;

import com.quavezo.robotic.game.level.LevelScreen;
import com.quavezo.robotic.ui.lab.Labs;
import engine.android.opengl.texture.Subtexture;
import pka.util.chart.BarData;

final class FirmTab extends Tab
{
    private StatsScreen screen;
    
    private byte type;
    
    public FirmTab(StatsScreen statsScreen, byte code)
    {
        super();
        
        screen = statsScreen;
        type = code;
    }
    
    @Override
    public final Subtexture getIcon()
    {
        // currentTurn is read at call time, so the icon follows the value the screen's last
        // refresh stored.
        return Labs.LAB_ICONS_LARGE[type][screen.currentTurn];
    }
    
    @Override
    public final String getLabel()
    {
        return Labs.LAB_NAMES[type];
    }
    
    @Override
    public final BarData getTotal(LevelScreen level)
    {
        return level.moveHistory.dirCounts[type];
    }
    
    @Override
    public final BarData getProduced(LevelScreen level)
    {
        // StatsScreen adds whatever these return as chart items, so in the produced/consumed view
        // this tab contributes null entries.
        return null;
    }
    
    @Override
    public final BarData getConsumed(LevelScreen level)
    {
        return null;
    }
    
    @Override
    public final boolean isSpecial()
    {
        // Makes StatsScreen's refresh add an extra null item after the total.
        return true;
    }
}
