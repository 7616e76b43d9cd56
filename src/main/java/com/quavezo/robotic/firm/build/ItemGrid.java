/*
 * Two-column grid of tabs that draws each tab's icon in a cell, shades the cell of the screen's
 * selected tab, and passes a tapped cell to StatsScreen.setTab. Cells past the last tab hold no
 * tab and are disabled. Its own texture, returned through TextureSource, is drawn over the frame
 * background. Centered grids draw icons around the cell middle through PathDrawer. Other grids
 * draw each icon at an offset from the cell's top left, worked out from the first tab's icon.
 */
package com.quavezo.robotic.firm.build;

import com.quavezo.robotic.pathing.PathDrawer;
import com.quavezo.robotic.ui.Theme;
import com.quavezo.robotic.ui2.Textures;
import pka.android.display.TextureSource;
import pka.android.drawing.DrawPipe;
import engine.android.opengl.texture.Subtexture;
import pka.android.ui.control.GridWidget;

final class ItemGrid extends GridWidget implements TextureSource
{
    private StatsScreen owner;
    
    private int columns = 2;
    
    private Tab[] tabs;
    
    private Subtexture icon;
    
    /**
     * Offset from a cell's top left to where its icon is drawn, fixed at construction.
     */
    private int originX, originY;
    
    private boolean centered;
    
    public ItemGrid(StatsScreen statsScreen, Tab[] tabs, Subtexture icon, boolean center)
    {
        super(Textures.Sprites.buttonFrame, 0);
        
        owner = statsScreen;
        this.tabs = tabs;
        this.icon = icon;
        centered = center;
        
        this.defaultColor = 0xFFFFFFFF;
        this.visibility = -1;
        
        if (centered)
        {
            // The centered point is the cell middle, pushed down by the theme padding.
            originX = cellIcon.getWidth() / 2;
            originY = cellIcon.getHeight() / 2 + Theme.padding;
        }
        else
        {
            // The first tab's frame size is used for every cell, so tabs must be non-empty; e.g. a
            // 64-wide cell and a 40-wide icon give originX 12.
            Subtexture bounds = tabs[0].getIcon();
            originX = (cellIcon.getWidth() - bounds.frameWidth) / 2;
            originY = (cellIcon.getHeight() - bounds.frameHeight) / 2;
        }
    }
    
    @Override
    public final Subtexture getTexture()
    {
        return icon;
    }
    
    @Override
    protected final int getColumnCount()
    {
        return columns;
    }
    
    @Override
    protected final int getRowCount()
    {
        // Rounds up: 12 tabs give 6 rows, and 7 tabs give 4 rows with one tab in the last row.
        return (tabs.length - 1) / columns + 1;
    }
    
    private Tab tabAt(int column, int row)
    {
        // Row-major index; an index at or past tabs.length maps to null, which leaves the cell
        // empty and disabled.
        byte index = (byte) (columns * row + column);
        
        return index < tabs.length ? tabs[index] : null;
    }
    
    @Override
    protected final void drawCellContent(DrawPipe pipe,
            int column,
            int row,
            int x,
            int y,
            int width,
            int height)
    {
        Tab tab = tabAt(column, row);
        if (tab != null)
        {
            Subtexture icon = tab.getIcon();
            
            if (icon != null)
            {
                if (centered)
                {
                    PathDrawer.drawTexture(pipe, icon, originX + x, originY + y);
                }
                else
                {
                    pipe.drawSubtexture(tab.getIcon(), originX + x, originY + y);
                }
                
                // Compared by identity with the screen's selection; the shade is inset by PADDING
                // on every side.
                if (tabAt(column, row) == owner.selectedTab)
                {
                    pipe.fillRect(x + StatsScreen.PADDING,
                        y + StatsScreen.PADDING,
                        width - (StatsScreen.PADDING << 1),
                        height - (StatsScreen.PADDING << 1),
                        0x04303020);
                }
            }
        }
    }
    
    @Override
    protected final void drawBackground(DrawPipe pipe)
    {
        super.drawBackground(pipe);
        
        // Draws this grid's texture, from getTexture, over the frame background.
        PathDrawer.drawSprite(pipe, this);
    }
    
    @Override
    protected final boolean isCellEnabled(int column, int row)
    {
        return tabAt(column, row) != null;
    }
    
    @Override
    protected final void onCellSelected(int column, int row)
    {
        // Goes through setTab so the screen refreshes its chart for the new tab.
        owner.setTab(tabAt(column, row));
    }
}
