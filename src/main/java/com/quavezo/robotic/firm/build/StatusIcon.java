/*
 * Button that shows the employer of the menu's selected item. A placeholder firm gets the
 * placeholder icon, other firms get their firm type's icon, and there is no icon without an
 * employer. The icon is recomputed on every draw. Tapping an employed item plays the button sound
 * and opens building details for its employer.
 */
package com.quavezo.robotic.firm.build;

import com.quavezo.robotic.agent.GameEngine;
import com.quavezo.robotic.ui.Sounds;
import com.quavezo.robotic.ui2.Textures;
import com.quavezo.robotic.worker.Firm;
import pka.android.drawing.DrawPipe;
import engine.android.opengl.texture.Subtexture;
import pka.android.ui.control.CheckableButton;

final class StatusIcon extends CheckableButton
{
    private MainMenu owner;
    
    StatusIcon(MainMenu menu, Subtexture icon)
    {
        super(icon);
        owner = menu;
    }
    
    @Override
    public final void visitBuffer(DrawPipe pipe)
    {
        Subtexture icon = null;
        if (owner.owner.selected != null)
        {
            Firm firm = owner.owner.selected.getEmployer();
            if (firm != null)
            {
                icon = firm.isPlaceholder() ? Textures.Sprites.placeholderIcon : firm.getFirmType().icon;
            }
        }
        
        // Assigned before super draws so the button uses this frame's icon; null clears an icon
        // left from an earlier selection.
        checkedIcon = icon;
        super.visitBuffer(pipe);
    }
    
    @Override
    protected final void onToggle()
    {
        // With no selection or an unemployed item, the tap does nothing and no sound plays.
        if (owner.owner.selected != null && !owner.owner.selected.isUnemployed())
        {
            Sounds.button.play();
            GameEngine.world.showBuildingDetails(owner.owner.selected.getEmployer());
        }
    }
}
