/*
 * A full-screen panel that slides in from the right, can be dragged sideways, and closes when
 * dragged far enough or when onEmpty fires. onEnter places it one width to the right and sets the
 * inherited gauge moving left. move then makes it follow the finger, and end either snaps it back
 * to zero or closes it. setX clamps the position and tells the game session whether it is
 * interactive, which is true whenever the panel sits right of zero. closeScreen hands control back
 * to a parent set through setParent, or else asks the world to close the screen.
 */
package com.quavezo.robotic.firm.build;

import android.os.SystemClock;
import com.quavezo.robotic.agent.GameEngine;
import com.quavezo.robotic.ui.PopupLayer;
import com.quavezo.robotic.ui.Scaler;
import com.quavezo.robotic.ui.hud.TimedBar;
import com.quavezo.robotic.ui.tiles.RenderSetup;
import com.quavezo.robotic.ui2.Textures;
import pka.android.core.util.Rect;
import pka.android.drawing.DrawPipe;
import pka.android.gesture.touch.TouchListener;
import pka.android.gesture.touch.TouchState;
import pka.android.opengl.texture.font.BitmapFont;
import pka.android.ui.control.CheckableButton;

public class BaseScreen extends TimedBar implements TouchListener
{
    public static final BitmapFont BUTTON_TEXTURE = Textures.Sprites.buttonFont;
    
    public static final BitmapFont OVERLAY_TEXTURE = Textures.Sprites.overlayFont;
    
    /**
     * Screen to hand control back to on close; it is cleared once used, so a second close goes to
     * the world.
     */
    private BaseScreen parent;
    
    protected final CheckableButton createBackButton()
    {
        return new ZoomInButton(this, Textures.Sprites.backButton);
    }
    
    /**
     * Resets the gauge clock, then starts the panel one full width to the right with a leftward
     * velocity of twice the width; e.g. width 480 starts at x 480 with velocity -960.
     */
    public void onEnter()
    {
        gauge.lastTime = SystemClock.uptimeMillis();
        gauge.setVelocityX(-(width << 1));
        setX(width);
    }
    
    public void onDismiss()
    {
    }
    
    /**
     * Shifts the panel a small scaled offset to the right, which also marks the session
     * interactive through setX.
     */
    public final void delayScroll()
    {
        setX(Scaler.scale(16));
    }
    
    public static PopupLayer getManager()
    {
        return GameEngine.world.getPopupLayer();
    }
    
    @Override
    public final void drawContent(DrawPipe pipe, Rect clip)
    {
    }
    
    @Override
    public void visitOffset(int width, int height)
    {
        setSize(width, height);
    }
    
    /**
     * Drops any parent first, so closeScreen goes to the world instead of returning to a parent.
     */
    public final void clearParent()
    {
        parent = null;
        
        closeScreen();
    }
    
    public final void closeScreen()
    {
        if (parent != null)
        {
            GameEngine.world.handleAction(parent);
            parent = null;
        }
        else
        {
            GameEngine.world.closeScreen();
        }
    }
    
    /**
     * Sends the panel right at four times its width, opposite to the entry slide; the back button
     * calls this.
     */
    public final void zoomIn()
    {
        gauge.setVelocityX(width << 2);
    }
    
    public final void setParent(BaseScreen parent)
    {
        this.parent = parent;
    }
    
    @Override
    public final boolean handle(int x, int y, TouchState event)
    {
        super.handle(x, y, event);
        
        // consume all touch events
        return true;
    }
    
    @Override
    public final boolean hitTestChildren(int x, int y, TouchState state)
    {
        // Touches that no child claims start a drag on the gauge; true is returned either way, so
        // the panel keeps the touch.
        if (!super.hitTestChildren(x, y, state))
        {
            gauge.start(state);
        }
        
        return true;
    }
    
    @Override
    public final void move(float dx, float dy, int timeDelta, int dragX)
    {
        // The panel follows the drag position directly, and setX still applies its lower clamp.
        setX(dragX);
    }
    
    @Override
    public final void end()
    {
        // Captured before the reset below, since setX(0) overwrites x; e.g. with width 300, x 120
        // exceeds 100, so the screen closes.
        boolean zoomedOut = x > (width / 3);
        
        setX(0);
        
        if (zoomedOut)
        {
            closeScreen();
        }
    }
    
    @Override
    public void visitBuffer(DrawPipe pipe)
    {
        // Runs drainGauge before x is read, so drawing uses the position it leaves.
        drainGauge();
        
        // tiled background pattern
        int width = getWidth();
        int height = getHeight();
        int x = this.x;
        int y = this.y;
        
        // Texture coordinates of width/64 and height/64 repeat the pattern once per 64 units; e.g.
        // a 640-wide screen shows it ten times across.
        pipe.drawTexturedQuad(RenderSetup.patternTexture,
            0, 0, width / 64f, height / 64f,
            x, y, x + width, y, x + width, y + height, x, y + height, 0xFFFFFFFF);
        
        super.visitBuffer(pipe);
    }
    
    @Override
    public final void setX(int x)
    {
        // The panel can overshoot to the left by at most 10.
        if (x < -10)
        {
            x = -10;
        }
        
        super.setX(x);
        // The session is interactive only while the panel is shifted right of zero; at zero or
        // below the flag is false.
        GameEngine.session.setInteractive(x > 0);
    }
    
    @Override
    protected final void onEmpty()
    {
        // Closing here follows the same parent-or-world rule as a swipe.
        closeScreen();
    }
}
