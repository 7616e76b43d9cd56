/*
 * Fixed-size widget that shows the small lab icon for the kind of the menu's selected item, and
 * only its frame when nothing is selected.
 */
package com.quavezo.robotic.firm.build;

import com.quavezo.robotic.ui.lab.Labs;
import pka.android.engine.sprite.widget.SizedWidget;
import pka.android.drawing.DrawPipe;
import engine.android.opengl.texture.NinePatch;
import engine.android.opengl.texture.Subtexture;

final class MenuIconButton extends SizedWidget
{
    private MainMenu owner;
    
    MenuIconButton(MainMenu menu, NinePatch texture)
    {
        super(texture);
        owner = menu;
        
        // Size is the first small icon plus 24, a margin of 12 on each side around the icon drawn
        // at x+12, y+12; e.g. a 32x32 icon gives 56x56.
        Subtexture icon = Labs.LAB_ICONS_SMALL[0];
        setSize(24 + icon.frameWidth, 24 + icon.frameHeight);
    }
    
    @Override
    public final void visitBuffer(DrawPipe pipe)
    {
        super.visitBuffer(pipe);
        if (owner.owner.selected != null)
        {
            pipe.drawSubtexture(Labs.LAB_ICONS_SMALL[owner.owner.selected.getKind()], x + 12, y + 12);
        }
    }
}
