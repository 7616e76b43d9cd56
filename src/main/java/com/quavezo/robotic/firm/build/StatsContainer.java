/*
 * Left-hand content of the stats screen: a title above a selection panel that holds the firm grid
 * and the commodity grid. Both grids read the screen's tab arrays and write a selection back to
 * the screen. onLayout places the panel eight below the title and takes its height from the
 * caller.
 */
package com.quavezo.robotic.firm.build;

import com.quavezo.robotic.ui.Scaler;
import com.quavezo.robotic.ui2.Textures;
import pka.android.a.o.f.renderer.ModelItemRenderer;
import pka.android.a.o.f.selection.SelectionPanel;
import pka.android.sprite.SpriteGroup;
import pka.android.ui.label.TextBlock;

final class StatsContainer extends SpriteGroup
{
    /**
     * Package-visible so CloseButton can reach the stats screen through its owner.
     */
    final StatsScreen screen;
    
    private ItemGrid leftGrid;
    
    private ItemGrid rightGrid;
    
    private SelectionPanel listBox;
    
    private TextBlock title;
    
    public StatsContainer(StatsScreen statsScreen)
    {
        super();
        
        screen = statsScreen;
        
        // Firm icons are drawn centered, while commodity icons are offset using the first tab's
        // icon size.
        leftGrid = new ItemGrid(screen, screen.firmTabs, Textures.Sprites.firmGridTexture, true);
        
        rightGrid = new ItemGrid(screen,
            screen.commodityTabs,
            Textures.Sprites.commodityGridTexture,
            false);
        
        new CloseButton(this, Textures.Sprites.buttonFrame);
        // The negative spacing overlaps neighbouring grids by three scaled units.
        listBox = new ChoiceGroup(Textures.Sprites.panelBackground,
            -Scaler.scale(3),
            new ModelItemRenderer(),
            leftGrid,
            rightGrid);
        
        setSprites(title = new TitleLabel(), listBox);
        setOffsetsToZero(24);
    }
    
    @Override
    public final void onLayout(int width, int height)
    {
        listBox.setPosition(0, title.getBottom() + 8);
        
        listBox.getBottom();
        layoutBounds();
        // The height comes from the caller, not from the bounds computed by layoutBounds.
        this.height = height;
    }
}
