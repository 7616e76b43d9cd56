/*
 * Row of repeated meter icons for a worker: the row length is the worker's category and the active
 * count is its required kind, both zero while no worker is set.
 */
package com.quavezo.robotic.firm.build;

import com.quavezo.robotic.ui.hud.RepeatedIconRow;
import com.quavezo.robotic.ui2.Textures;
import com.quavezo.robotic.worker.Worker;

public final class RevenueMeter extends RepeatedIconRow
{
    public Worker source;
    
    public RevenueMeter()
    {
        super(Textures.Sprites.meterBase, Textures.Sprites.meterIcon);
    }
    
    @Override
    public final int getCount()
    {
        return source == null ? 0 : source.getCategory();
    }
    
    @Override
    public final int getSpacing()
    {
        // Icons pack tighter as the count grows, but overlap by no more than the icon width minus
        // 3; e.g. count 3 gives 5 - 6 = -1, and with a 10-wide icon the floor is -7, so spacing is
        // -1.
        return Math.max(-Textures.Sprites.meterIcon.frameWidth + 3, 5 - getCount() * 2);
    }
    
    @Override
    public final int getActiveCount()
    {
        return source == null ? 0 : (int) source.requiredKind;
    }
}
