/*
 * Back button for a BaseScreen. Toggling it calls zoomIn, which sends the screen sliding right at
 * four times its width, and its child hit test always reports false.
 */
package com.quavezo.robotic.firm.build;

import pka.android.gesture.touch.TouchState;
import engine.android.opengl.texture.Subtexture;
import pka.android.ui.control.CheckableButton;

final class ZoomInButton extends CheckableButton
{
    private BaseScreen screen;
    
    ZoomInButton(BaseScreen baseScreen, Subtexture icon)
    {
        super(icon);
        
        screen = baseScreen;
    }
    
    @Override
    protected final void onToggle()
    {
        screen.zoomIn();
    }
    
    @Override
    public final boolean hitTestChildren(int x, int y, TouchState event)
    {
        // never consumes the touch
        return false;
    }
}
