/*
 * Sprite that lists sites under a heading label, either stacked in one column or laid out in one
 * row of equal-width columns. The size getters and visitBuffer share the same slot size and
 * margins. A null entries array makes the panel zero-sized and draw nothing.
 */
package com.quavezo.robotic;

import com.quavezo.robotic.ui.Scaler;
import com.quavezo.robotic.site.Site;
import com.quavezo.robotic.data.sprites.Sprites;
import com.quavezo.robotic.free.R;

import engine.android.opengl.texture.Subtexture;
import pka.android.opengl.texture.font.BitmapFont;
import pka.android.drawing.DrawPipe;
import pka.android.sprite.Sprite;

final class LevelListPanel extends Sprite {
    Site[] entries;
    boolean vertical;
    private static final String availableLabel =
        AppUtil.resources.getString(R.string.now_available);
    private static final BitmapFont labelFont = Sprites.headingFont;

    @Override
    public final int getWidth() {
        // For example, four entries in a row with 40-pixel slots give 160 plus the top, left and
        // right margins; stacked, they give 40 plus the same margins.
        return this.entries == null ? 0 : 
            ((this.vertical ? 1 : entries.length)*icon.frameWidth)
            +marginTop+marginLeft+marginRight;
    }
    @Override
    public final int getHeight() {
        return this.entries == null ? 0 : 
            ((this.vertical? entries.length : 1)*icon.frameHeight)
            +labelFont.getLineHeight()+labelOffset+marginBottom;
    }
    
    @Override
    public final void visitBuffer(DrawPipe g) {
        int columnWidth = this.icon.frameWidth;
        if (entries != null) {
            int lastX = x+marginLeft;
            int lastY = y+labelOffset;
            labelFont.drawString(g, lastX, lastY, availableLabel);
             
            int startX = lastX;
            // Items start one line height plus marginTop below the label. Each icon is centered in
            // the column width, and dx or dy advances one slot across or down.
            int startY = labelFont.getLineHeight() + marginTop + lastY;
            
            int dx = vertical ? 0 : icon.frameWidth;
            int dy = vertical ? icon.frameHeight : 0;
            
            for(Site site : this.entries) {
                
                g.drawSubtextureAt(site.icon, 
                        startX + (columnWidth - site.icon.frameWidth) / 2,
                        startY + 10,
                        -1);
                
                Sprites.smallFont.drawStringCentered(g, 
                        startX + columnWidth/2, 
                        startY + Scaler.scale(1),
                        site.getName());
                startX += dx;
                startY += dy;
            }            
        }
    }

    public LevelListPanel() {
        Scaler.scale(1);
        marginLeft = Scaler.scale(3);
        marginRight = Scaler.scale(3);
        marginBottom = Scaler.scale(3);
        this.vertical = true;
        this.visibility = 2004318071;
    }
    /**
     * These initializers run before the constructor body, even though they are written after it.
     */
    private Subtexture icon    = Sprites.siteSlot;
    private int     marginTop  = Scaler.scale(2);
    private int     marginLeft;
    private int     marginRight;
    private int     marginBottom;
    private int     labelOffset = Scaler.scale(3);
}
