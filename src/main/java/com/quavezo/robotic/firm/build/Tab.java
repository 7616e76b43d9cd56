/*
 * Entry that the stats grids display and the stats screen charts: an icon and a label, plus total,
 * produced and consumed bar data read from a level. isSpecial defaults to false; a subclass that
 * returns true gets an extra null chart slot in StatsScreen.refresh.
 */
package com.quavezo.robotic.firm.build;

import com.quavezo.robotic.game.level.LevelScreen;
import engine.android.opengl.texture.Subtexture;
import pka.util.chart.BarData;

abstract class Tab
{
    public boolean isSpecial()
    {
        return false;
    }
    
    public abstract Subtexture getIcon();
    
    public abstract BarData getTotal(LevelScreen level);
    
    public abstract String getLabel();
    
    public abstract BarData getProduced(LevelScreen level);
    
    public abstract BarData getConsumed(LevelScreen level);
}
