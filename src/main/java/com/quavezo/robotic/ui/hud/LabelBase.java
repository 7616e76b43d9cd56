/*
 * Base for two-column grid widgets that use the shared menu font and the cell background. From the
 * cell size, the constructor derives an inner text width and a vertical text offset.
 * PathDrawer.drawSprite is drawn after the background.
 */
package com.quavezo.robotic.ui.hud;

import com.quavezo.robotic.pathing.PathDrawer;
import com.quavezo.robotic.ui2.Textures;

import pka.android.drawing.DrawPipe;
import pka.android.ui.control.GridWidget;
import pka.android.opengl.texture.font.BitmapFont;

public abstract class LabelBase extends GridWidget {
    public static final BitmapFont menuFont = Textures.sprites.menuFont;
    private int columnCount = 2;
    protected int innerWidth, innerHeight;

    public LabelBase() {
        super(Textures.sprites.cellBackground, 0);

        int cellWidth = this.cellWidth;
        int cellHeight = this.cellHeight;

        // Example: 120 px cells give innerWidth 120 - 20 = 100. innerHeight is the top margin that
        // centers one text line, for instance (40 - 16) / 2 = 12.
        innerWidth = cellWidth - cellWidth / 6;
        innerHeight = (cellHeight - menuFont.getLineHeight()) / 2;
        menuFont.getLineHeight();
    }

    @Override
    protected int getColumnCount() {
        return columnCount;
    }

    @Override
    protected final void drawBackground(DrawPipe pipe) {
        super.drawBackground(pipe);
        PathDrawer.drawSprite(pipe, this);
    }
}
