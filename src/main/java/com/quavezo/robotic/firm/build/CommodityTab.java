/*
 * Tab for one commodity, keyed by a byte index. The index selects the icon and name from
 * Commodities.values and the total, produced and consumed bar data from the level's move history
 * arrays.
 */
package com.quavezo.robotic.firm.build;

import com.quavezo.robotic.commodity.Commodities;
import com.quavezo.robotic.game.level.LevelScreen;
import engine.android.opengl.texture.Subtexture;
import pka.util.chart.BarData;

final class CommodityTab extends Tab
{
    /**
     * StatsScreen passes 0 to 11; the value must be a valid index into every array it reads.
     */
    private byte type;
    
    public CommodityTab(byte code)
    {
        type = code;
    }
    
    @Override
    public final Subtexture getIcon()
    {
        return Commodities.values[type].icon;
    }
    
    @Override
    public final String getLabel()
    {
        return Commodities.values[type].name;
    }
    
    public final BarData getTotal(LevelScreen level)
    {
        return level.moveHistory.totalUse[type];
    }
    
    public final BarData getProduced(LevelScreen level)
    {
        return level.moveHistory.forwardUse[type];
    }
    
    public final BarData getConsumed(LevelScreen level)
    {
        return level.moveHistory.backwardUse[type];
    }
}
