/*
 * Button that draws a fixed icon, given at construction, inside the shared icon frame.
 */
package com.quavezo.robotic.firm.build;

import com.quavezo.robotic.ui2.Textures;
import engine.android.opengl.texture.Subtexture;
import pka.android.ui.control.CheckableButton;

public class SubtextureView extends CheckableButton
{
    private Subtexture icon;
    
    public SubtextureView(Subtexture icon)
    {
        super(Textures.Sprites.iconFrame);
        
        this.icon = icon;
    }
    
    @Override
    protected final Subtexture getIcon()
    {
        return icon;
    }
}
