/*
 * Button that returns the stats screen to its overview by clearing the selected tab, and shades
 * itself while no tab is selected.
 */
package com.quavezo.robotic.firm.build;

import com.quavezo.robotic.ui2.Textures;
import pka.android.drawing.DrawPipe;
import engine.android.opengl.texture.Subtexture;
import pka.android.ui.control.CheckableButton;

final class CloseButton extends CheckableButton
{
    private StatsContainer owner;
    
    CloseButton(StatsContainer container, Subtexture icon)
    {
        super(icon);
        owner = container;
        
        visibility = -1;
    }
    
    @Override
    protected final Subtexture getIcon()
    {
        return Textures.Sprites.overviewIcon;
    }
    
    @Override
    protected final void onToggle()
    {
        // setTab(null) makes StatsScreen refresh back to the scroll-pane view under the firms
        // label.
        owner.screen.setTab(null);
    }
    
    @Override
    public final boolean canToggle()
    {
        return true;
    }
    
    @Override
    public final void visitBuffer(DrawPipe pipe)
    {
        super.visitBuffer(pipe);
        
        // The same shade ItemGrid draws over a selected cell, so this button looks selected while
        // the overview shows.
        if (owner.screen.selectedTab == null)
            pipe.fillRect(x, y, width, height, 0x04303020);
    }
}
