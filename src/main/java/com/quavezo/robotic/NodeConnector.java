/*
 * Arrow sprite between two sprites, recomputed every frame so it follows moving nodes. It sits at
 * the midpoint of their centers, or two-fifths of the way along when curved. It points from
 * fromNode toward toNode and shrinks as the distance gets shorter. The tint is the color stored in
 * visibility.
 */
package com.quavezo.robotic;

import android.util.FloatMath;

import com.quavezo.robotic.data.sprites.MenuSprites;

import engine.android.opengl.texture.Subtexture;
import pka.android.drawing.DrawPipe;
import pka.android.sprite.SizedSprite;
import pka.android.sprite.Sprite;
import pka.math.MathUtil;

final class NodeConnector extends SizedSprite {
    private Sprite  fromNode;
    private Sprite  toNode;
    private boolean curved;
    private Subtexture arrowTexture;
    
    public NodeConnector(Sprite fromNode, Sprite toNode, boolean curved, int color) {
        this.fromNode = fromNode;
        this.toNode = toNode;
        this.curved = curved;
        this.arrowTexture = MenuSprites.arrowSprite;
        this.visibility = color;
    }
    
    @Override
    public final void visitBuffer(DrawPipe g) {
        int dx = toNode.x-fromNode.x;
        int dy = toNode.y-fromNode.y;
        
        if (curved) {
            // Curved example: with centers at 100 and 600, the arrow sits at (300 + 1200)/5 = 300.
            x = (3*fromNode.getCenterX()+2*toNode.getCenterX())/5;
            y = (3*fromNode.getCenterY()+2*toNode.getCenterY())/5;
        } else {
            x = (fromNode.getCenterX()+toNode.getCenterX())/2;
            y = (fromNode.getCenterY()+toNode.getCenterY())/2;
        }

        float angle = (float)(dy == 0 ? (dx < 0 ? -Math.PI/2 : Math.PI/2) : Math.atan2(dx,-dy));
        // The scale is the distance divided by 240, clamped to 0.2–1. Nodes 180 px apart give
        // 0.75, and nodes 30 px apart give 0.2.
        float length = FloatMath.sqrt(dx*dx+dy*dy)/240;
        length = MathUtil.clampFloat(0.2f, 1, length);
        g.drawSubtextureRotated(arrowTexture, x, y, angle, length, length, this.visibility);
    }
}
