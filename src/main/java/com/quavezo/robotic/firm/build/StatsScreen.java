/*
 * Statistics screen that shows either a scrollable list or a bar chart for one selected tab. It
 * builds twelve commodity tabs and seven firm tabs, which the grids in StatsContainer display.
 * Picking a tab calls setTab, which stores it and rebuilds the chart items in refresh. With no
 * tab, the titled row holds the scroll pane under the firms label; otherwise it holds the bar
 * chart, fed from the items array, with a green or red gradient. onEnter clears the selection, so
 * each entry starts on the list.
 */
package com.quavezo.robotic.firm.build;

import com.quavezo.robotic.AppUtil;
import com.quavezo.robotic.agent.GameEngine;
import com.quavezo.robotic.free.R;
import com.quavezo.robotic.game.level.LevelScreen;
import com.quavezo.robotic.ui.Scaler;
import com.quavezo.robotic.ui.Theme;
import com.quavezo.robotic.ui.hud.QueueList;
import com.quavezo.robotic.ui.menu.layout.TitledRow;
import com.quavezo.robotic.ui2.Textures;
import pka.android.chart.BarChart;
import pka.android.core.viewport.ZoomableViewport;
import pka.android.ui.control.CheckableButton;
import pka.android.ui.label.ColoredTextLabel;
import pka.util.chart.BarData;

public final class StatsScreen extends ChartScreen
{
    /**
     * Copied from the world's type on each refresh; FirmTab uses it to pick its icon set.
     */
    int currentTurn;
    
    private int itemCount;
    
    final Tab[] commodityTabs;
    
    final Tab[] firmTabs;
    
    public Tab selectedTab;
    
    private BarChart bar;
    
    /**
     * Shared with the chart as bar.bars; each refresh writes at most two entries.
     */
    private BarData[] items = new BarData[10];
    
    /**
     * Chooses between the total view with the green gradient and the produced/consumed view with
     * the red one.
     */
    private boolean showCommodities = true;
    
    private QueueList panel;
    
    private ZoomableViewport scrollPane;
    
    private TitledRow container;
    
    static final int PADDING = Scaler.scale(1);
    
    private static final int[] GRADIENT_GREEN =
    {
    0xFFE0E000, 0xFF00E000
    };
    
    private static final int[] GRADIENT_RED =
    {
    0xFF00F000, 0xFFE00000
    };
    
    private static final String INVENTORY_LABEL =
    AppUtil.resources.getString(R.string.stats_inventory).toUpperCase();
    
    private static final String PRODCONS_LABEL =
    AppUtil.resources.getString(R.string.stats_prodcons).toUpperCase();
    
    private static final String FIRMS_LABEL =
    AppUtil.resources.getString(R.string.stats_firms).toUpperCase();
    
    public StatsScreen()
    {
        super();
        
        byte index = 0;
        // Byte indexes 0 to 11 become each tab's commodity code.
        commodityTabs = new Tab[12];
        for (; index < commodityTabs.length; index++)
        {
            commodityTabs[index] = new CommodityTab(index);
        }
        
        index = 0;
        // Lab kinds use indexes 0 to 6.
        firmTabs = new Tab[7];
        for (; index < firmTabs.length; index++)
        {
            firmTabs[index] = new FirmTab(this, index);
        }
        
        bar = new ProgressBar(this);
        
        panel = new QueueList(this);
        
        scrollPane = new ZoomableViewport(panel);
        
        bar.marker = Textures.Sprites.barMarker;
        // The width starts at the chart's right edge until a later setSize replaces it.
        width = bar.getRight();
        
        scrollPane.centerWhenSmaller = false;
        scrollPane.clipEnabled = true;
        scrollPane.setScrollbar(Theme.pieceTexture, 10);
        
        StatsContainer statsContainer = new StatsContainer(this);
        CheckableButton back = createBackButton();
        
        container = new TitledRow("", scrollPane, 0);
        
        // The stats container goes in the panel slot, the back button in the header slot and the
        // titled row in the footer slot, following initChart's parameter order.
        initChart(statsContainer, back, container);
        
        // Assigned here so the chart reads the same array that refresh fills.
        bar.bars = items;
    }
    
    @Override
    public final void onEnter()
    {
        super.onEnter();
        
        // Clearing the selection before refresh makes every entry open on the list view.
        selectedTab = null;
        refresh();
    }
    
    private void addItem(BarData item)
    {
        // Appends after the last filled slot; refresh resets itemCount to zero first.
        items[itemCount++] = item;
    }
    
    public final void setTab(Tab tab)
    {
        this.selectedTab = tab;
        refresh();
    }
    
    @Override
    public final void setSize(int width, int height)
    {
        // Leaves 55 across and 30 down for the other parts; e.g. 480x800 gives a target of
        // 425x770, so the bar fits 425x425 because its height is capped at the width, while the
        // scroll pane fits 425x770.
        int targetWidth = width - 55;
        int targetHeight = height - 30;
        chart.fitTo(targetWidth,
            Math.min(targetWidth, targetHeight),
            bar);
        chart.fitTo(targetWidth, targetHeight, scrollPane);
        
        // Fitting runs before super.setSize, whose layout then places the resized children.
        super.setSize(width, height);
    }
    
    private void refresh()
    {
        // Read first so firm tab icons match the world's current type.
        currentTurn = GameEngine.world.type;
        
        // Old entries are nulled so the chart sees no stale data past the new count.
        for (int i = 0; i < itemCount; i++)
        {
            items[i] = null;
        }
        
        itemCount = 0;
        
        if (selectedTab == null)
        {
            container.setValue(scrollPane);
            ((ColoredTextLabel) container.label).setText(FIRMS_LABEL);
        }
        else
        {
            container.setValue(bar);
            
            // Total view: one item, plus a null slot for special tabs.
            if (showCommodities)
            {
                addItem(selectedTab.getTotal(GameEngine.world));
                bar.colors = GRADIENT_GREEN;
                
                if (selectedTab.isSpecial())
                {
                    Tab tab = selectedTab;
                    LevelScreen level = GameEngine.world;
                    addItem(null);
                }
            }
            else
            {
                // Produced and consumed sit side by side; FirmTab returns null for both.
                addItem(selectedTab.getProduced(GameEngine.world));
                addItem(selectedTab.getConsumed(GameEngine.world));
                bar.colors = GRADIENT_RED;
            }
            
            ((ColoredTextLabel) container.label).setText(showCommodities
                ? INVENTORY_LABEL
                : PRODCONS_LABEL);
        }
    }
}
