/*
 * Bar chart for the stats screen that fills a dark backing rectangle, draws the bars, then writes
 * the selected tab's label at its top left. refresh places it in the view only when a tab is
 * selected, which the label needs.
 */
package com.quavezo.robotic.firm.build;

import com.quavezo.robotic.ui.Scaler;
import com.quavezo.robotic.ui2.Textures;
import pka.android.chart.BarChart;
import pka.android.drawing.DrawPipe;

final class ProgressBar extends BarChart
{
    ProgressBar(StatsScreen statsScreen)
    {
        super();
        
        screen = statsScreen;
        
        // paddingY also trims the backing rectangle; e.g. height 100 with paddingY 9 fills 100 - 9
        // + 4 = 95.
        paddingX = Scaler.scale(3);
        paddingY = Scaler.scale(9);
    }
    
    private StatsScreen screen;
    
    @Override
    public final void visitBuffer(DrawPipe pipe)
    {
        pipe.fillRect(x, y, width, height - paddingY + 4, 0xFF080808);
        super.visitBuffer(pipe);
        
        // label of the selected tab
        Textures.Sprites.chartFont.drawString(pipe,
            x + 8, y + 4, screen.selectedTab.getLabel());
    }
}
