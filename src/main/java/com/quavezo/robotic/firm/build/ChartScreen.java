/*
 * Screen whose content is a three-part panel group, laid out again whenever the size changes or
 * the screen is entered.
 */
package com.quavezo.robotic.firm.build;

import com.quavezo.robotic.ui.menu.layout.PanelGroup;
import pka.android.sprite.Sprite;

public class ChartScreen extends BaseScreen
{
    /**
     * Null until initChart runs, and onChildrenChanged dereferences it, so setSize and onEnter
     * must come after initChart.
     */
    protected PanelGroup chart;
    
    /**
     * Places the three parts in a panel group and lays it out.
     */
    protected final void initChart(Sprite panel, Sprite header, Sprite footer)
    {
        chart = new PanelGroup(panel, header, footer);
        
        setSprites(chart);
        
        onChildrenChanged();
    }
    
    @Override
    public void setSize(int width, int height)
    {
        super.setSize(width, height);
        
        onChildrenChanged();
    }
    
    @Override
    public final void onChildrenChanged()
    {
        chart.onLayout(width, height);
    }
    
    @Override
    public void onEnter()
    {
        super.onEnter();
        // Lays the group out again on each entry so it matches the current size.
        onChildrenChanged();
    }
}
