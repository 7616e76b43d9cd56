package com.quavezo.robotic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.quavezo.robotic.ScreenTaps.*;

import com.quavezo.robotic.agent.GameEngine;
import com.quavezo.robotic.agent.ui.RobotScreen;
import com.quavezo.robotic.commodity.Commodities;
import com.quavezo.robotic.firm.build.BaseScreen;
import com.quavezo.robotic.firm.build.StatsScreen;
import com.quavezo.robotic.simulation.Simulation;
import com.quavezo.robotic.ui.hud.SlotBoard;

import pka.android.chart.BarChart;

import host.ScreenDump;
import host.Start;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The stats tool and the help, used by taps as a player does. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class StatsAndHelpTest {

    @Test
    public void statsToolChartsTheInventory() throws Exception {
        Start.Session session = new Start.Session(System.out);
        Simulation sim = startLevel(session, null);
        String screen = tool(session, 4);
        rect(screen, "Statistics");
        rect(screen, "BUILDINGS");
        rect(screen, "QueueList");
        // the second choice shows the commodity grid; its first cell is wood
        int[] choice = rect(screen, "ActionSelectionList");
        int[] grid = rect(screen, "SelectorGroup");
        tapCenter(session, new int[] {choice[0] + choice[2] / 2, choice[1], choice[2] / 2, choice[3]}, 10);
        screen = tapCenter(session, new int[] {grid[0], grid[1], grid[2] / 2, grid[2] / 2}, 10);
        rect(screen, "INVENTORY");
        rect(screen, "ProgressBar");
        StatsScreen stats = (StatsScreen) BaseScreen.getManager().getDetail();
        // the newest bar is the wood the human player holds in the running simulation
        Field f = StatsScreen.class.getDeclaredField("bar");
        f.setAccessible(true);
        BarChart chart = (BarChart) f.get(stats);
        assertTrue(chart.bars[0] == GameEngine.world.moveHistory.totalUse[Commodities.WOOD.id]);
        int held = sim.modules[1].tally.totalUse[Commodities.WOOD.id].newest();
        assertTrue("no wood held", held > 0);
        assertEquals(held, (int) chart.bars[0].getValue(0));
        // the first choice shows the firm grid; its first cell charts the robots of the first kind
        tapCenter(session, new int[] {choice[0], choice[1], choice[2] / 2, choice[3]}, 10);
        rect(tapCenter(session, new int[] {grid[0], grid[1], grid[2] / 2, grid[2] / 2}, 10), "INVENTORY");
        assertTrue(chart.bars[0] == GameEngine.world.moveHistory.dirCounts[0]);
        assertEquals(sim.modules[1].tally.dirCounts[0].newest(), (int) chart.bars[0].getValue(0));
        assertNoCrash();
    }

    @Test
    public void helpShowsTopicsAndFollowsLinks() throws Exception {
        Start.Session session = new Start.Session(System.out);
        startLevel(session, null);
        String screen = tap(session, "PlayButton", 20);
        rect(screen, "Lexicon: Help");
        rect(tap(session, "Construction", 20), "Lexicon: Construction");
        tap(session, "ButtonClickHandler", 20);

        rect(tool(session, 0), "Tap a building or robot to select it.");
        assertNotNull("no firm to select", tapMapUntil(session, "RobotScreen"));
        session.play(10);
        // the base station's outbound stock, a 96-pixel cell a bin, four to a row, ordered by commodity
        int[] out = rect(ScreenDump.of(session.renderer), "OutboundListPanel");
        Field panels = RobotScreen.class.getDeclaredField("panels"), loaded = SlotBoard.class.getDeclaredField("loaded");
        panels.setAccessible(true);
        loaded.setAccessible(true);
        SlotBoard outbound = (SlotBoard) ((Object[]) panels.get(GameEngine.world.buildingDetails))[7];
        for (int i = 0; i < 200 && !loaded.getBoolean(outbound); i++) session.play(1); // the simulation's answer
        int stone = 0;
        while (outbound.types[stone] != Commodities.STONE.id) stone++;
        List<int[]> menus = rects(tapCenter(session, new int[] {out[0] + stone % 4 * 96, out[1] + stone / 4 * 96, 96, 96}, 20), "ButtonPainter");
        int[] menu = menus.get(menus.size() - 1);
        screen = tapCenter(session, new int[] {menu[0], menu[1], menu[2], 64}, 20);
        rect(screen, "Lexicon: Stone");
        rect(screen, "HelpLinkItem");
        screen = tap(session, "Cement factory", 20);
        rect(screen, "Lexicon: Cement factory (Building)");
        rect(screen, "Stone");
        assertNoCrash();
    }
}
