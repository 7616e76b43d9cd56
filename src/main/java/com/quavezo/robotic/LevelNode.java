/*
 * Clickable map node for one level that orbits its base position. Its tint, flag, press highlight
 * and completed or lock mark come from the level's flags and the client settings. A click on an
 * unlocked node stores the level in the view's start action and starts it at the node's
 * screen-space center.
 */
package com.quavezo.robotic;

import app.command.GameUtil;

import android.os.SystemClock;

import com.quavezo.robotic.agent.GameEngine;
import com.quavezo.robotic.level.Level;
import com.quavezo.robotic.level.LevelSet;
import com.quavezo.robotic.data.sprites.MenuSprites;

import engine.android.opengl.texture.Subtexture;
import pka.android.drawing.DrawPipe;
import pka.android.ui.control.ClickableWidget;

final class LevelNode extends ClickableWidget {
    private final Subtexture sprite = MenuSprites.nodeSprite;
    private Level level;
    private int baseX;
    private int baseY;
    private double period;
    private LevelSelectScreen screen;

    /**
     * period is in milliseconds per radian of the orbit. baseX and baseY keep the orbit's center
     * while x and y move.
     */
    public LevelNode(LevelSelectScreen root, Level level, int x, int y, int period) {
        this.screen = root;
        this.level = level;
        this.x = x; this.baseX = x;
        this.y = y; this.baseY = y;
        this.period = period;
    }
    
    @Override
    public final int getWidth() {
        return sprite.getWidth();
    }
    
    @Override
    public final int getHeight() {
        return sprite.getHeight();
    }

    @Override
    public final void visitBuffer(DrawPipe g) {
        // Traces a circle of radius 10 around the base point; with period 500, one lap takes 2π ·
        // 500 ≈ 3142 ms.
        double angle = (int)SystemClock.uptimeMillis() / period;
        
        x = baseX + (int)(10*Math.sin(angle));
        y = baseY + (int)(10*Math.cos(angle));
        int levelStateFlags = level.flags;
        boolean locked = 
            !GameEngine.instance.settings.isUnlocked(levelStateFlags);
        
        g.drawSubtextureAt(sprite, x, y,
                locked ? -0x9f9fa0 :
                -1);
        if (LevelSet.hasFlag(levelStateFlags)) {
            g.drawSubtexture(MenuSprites.flagSprite, 
                    x + 4*sprite.getWidth()/7, 
                    y + 3*sprite.getHeight()/7);
        }
        
        if (this.pressed) {
            g.fillRect(x,y, this.sprite.getWidth(), this.sprite.getHeight(), 0x10aa8500);
        }
        
        // A visited node shows the completed mark instead of the lock, even when it is locked.
        if (GameEngine.instance.settings.wasVisited(levelStateFlags)) {
            g.drawSubtexture(MenuSprites.completedMark, 
                    x+sprite.getWidth()/2, y+sprite.getHeight()/2);
        } else if (locked) {
            GameUtil.drawCentered(g, MenuSprites.lockSprite, this);
        }
        
    }
    @Override
    protected final void onClick(boolean param) {
        if (this.isUnlocked()) {
            this.screen.contentView.startAction.selectedLevel = this.level;
            // Node centers are in page-content coordinates, so they are converted and then offset
            // by the page list's position to get screen coordinates.
            this.screen.contentView.startAction.start(
                    this.screen.contentView.pageList.contentToScreenX(this.getCenterX())
                    + this.screen.contentView.pageList.x,
                    this.screen.contentView.pageList.contentToScreenY(this.getCenterY())
                    + this.screen.contentView.pageList.y);
        }
    }
    /**
     * Both checks reread the settings on each call, so they follow unlock changes without
     * rebuilding the node.
     */
    public final boolean isUnlocked() {
        return GameEngine.instance.settings.isUnlocked(
                level.flags);
    }
    public final boolean isCompleted() {
        return GameEngine.instance.settings.wasVisited(level.flags);
    }
}
