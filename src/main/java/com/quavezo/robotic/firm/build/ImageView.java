/*
 * Button that shows a given icon inside a shared frame and draws nothing while canToggle is false.
 */
package com.quavezo.robotic.firm.build;

import com.quavezo.robotic.ui2.Textures;
import pka.android.drawing.DrawPipe;
import engine.android.opengl.texture.Subtexture;
import pka.android.ui.control.CheckableButton;

public class ImageView extends CheckableButton
{
    public static final Subtexture BASE_ICON = Textures.Sprites.imageFrame;
    
    private Subtexture icon;
    
    public ImageView(Subtexture icon)
    {
        super(BASE_ICON);
        
        this.icon = icon;
    }
    
    @Override
    protected final Subtexture getIcon()
    {
        return icon;
    }
    
    @Override
    public final void visitBuffer(DrawPipe pipe)
    {
        if (canToggle())
        {
            super.visitBuffer(pipe);
        }
    }
}
