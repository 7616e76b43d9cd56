package com.quavezo.robotic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.quavezo.robotic.agent.GameEngine;
import com.quavezo.robotic.commodity.Commodities;
import com.quavezo.robotic.firm.build.BaseScreen;
import com.quavezo.robotic.firm.build.StatsScreen;
import com.quavezo.robotic.sim.thread.SimRunner;
import com.quavezo.robotic.simulation.Simulation;

import pka.android.chart.BarChart;

import host.ScreenDump;
import host.Start;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/** J22 stats tool and J23 help, used by taps as a player does. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class StatsAndHelpTest {
    private static final Pattern RECT = Pattern.compile("(\\w+) \\[(-?\\d+),(-?\\d+) (\\d+)x(\\d+)\\]( \"([^\"]*)\")?");

    /** Rectangles of the widgets of the given class, or with the given label, in screen order. */
    private static List<int[]> rects(String screen, String name) {
        List<int[]> out = new ArrayList<int[]>();
        Matcher m = RECT.matcher(screen);
        while (m.find()) {
            if (name.equals(m.group(1)) || name.equals(m.group(7))) {
                out.add(new int[] {Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3)),
                        Integer.parseInt(m.group(4)), Integer.parseInt(m.group(5))});
            }
        }
        return out;
    }

    private static int[] rect(String screen, String name) {
        List<int[]> found = rects(screen, name);
        assertTrue(name + " not on screen:\n" + screen, found.size() > 0);
        return found.get(0);
    }

    private static String tapCenter(Start.Session session, int[] r, int frames) {
        session.tap(r[0] + r[2] / 2, r[1] + r[3] / 2);
        session.play(frames);
        return ScreenDump.of(session.renderer);
    }

    private static String tap(Start.Session session, String label, int frames) {
        return tapCenter(session, rect(ScreenDump.of(session.renderer), label), frames);
    }

    /** The n-th tool of the side bar (select, build, road, battle, stats, options), 128 pixels each. */
    private static String tool(Start.Session session, int n) {
        int[] bar = rect(ScreenDump.of(session.renderer), "StatusBar");
        return tapCenter(session, new int[] {bar[0], bar[1] + 128 * n, bar[2], 128}, 20);
    }

    private static Simulation running(Start.Session session) throws Exception {
        Field f = GameSessionScreen.class.getDeclaredField("gameSession");
        f.setAccessible(true);
        SimRunner runner = (SimRunner) f.get(session.activity.gameSessionScreen);
        return runner == null ? null : runner.sim;
    }

    /** Start → level map → Landing 1 → Start → first slot. */
    private static Simulation startLevel(Start.Session session) throws Exception {
        String map = tap(session, "Start", 40);
        tapCenter(session, rects(map, "LevelNode").get(1), 60);
        int[] grid = rect(tap(session, "Start", 20), "SaveSlotListener");
        tapCenter(session, new int[] {grid[0], grid[1], grid[2] / 2, grid[3] / 3}, 20);
        Simulation sim = null;
        for (int i = 0; i < 400 && (sim == null || sim.clock < 200); i++) {
            session.play(5);
            sim = running(session);
        }
        assertNotNull("no game runs", sim);
        assertTrue(ScreenDump.of(session.renderer).startsWith("scene GameSessionScreen"));
        return sim;
    }

    /** Taps the map from the middle outwards until the screen shows the text; null when no tap does. */
    private static int[] tapMapUntil(Start.Session session, String text) {
        List<int[]> points = new ArrayList<int[]>();
        for (int y = 72; y < 640; y += 32) for (int x = 48; x < 1100; x += 32) points.add(new int[] {x, y});
        Collections.sort(points, new Comparator<int[]>() {
            public int compare(int[] a, int[] b) {
                return (a[0] - 560) * (a[0] - 560) + (a[1] - 360) * (a[1] - 360)
                        - (b[0] - 560) * (b[0] - 560) - (b[1] - 360) * (b[1] - 360);
            }
        });
        for (int[] p : points) {
            session.frames(3);
            session.tap(p[0], p[1]);
            String screen = ScreenDump.of(session.renderer);
            if (screen.contains("\"" + text + "\"") || screen.contains("\n    " + text + " [")) return p;
        }
        return null;
    }

    private static void assertNoCrash() {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            assertTrue(item.msg + "\n" + android.util.Log.getStackTraceString(item.throwable),
                    item.msg == null || !item.msg.startsWith("Act.onExc"));
        }
    }

    @Test
    public void statsToolChartsTheInventory() throws Exception {
        Start.Session session = new Start.Session(System.out);
        Simulation sim = startLevel(session);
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
        startLevel(session);
        String screen = tap(session, "PlayButton", 20);
        rect(screen, "Lexicon: Help");
        rect(tap(session, "Construction", 20), "Lexicon: Construction");
        tap(session, "ButtonClickHandler", 20);

        rect(tool(session, 0), "Tap a building or robot to select it.");
        assertNotNull("no firm to select", tapMapUntil(session, "RobotScreen"));
        session.play(10);
        // the base station's outbound stock, one commodity a row: the second row is stone
        int[] out = rect(ScreenDump.of(session.renderer), "OutboundListPanel");
        List<int[]> menus = rects(tapCenter(session, new int[] {out[0], out[1] + 96, 96, 96}, 20), "ButtonPainter");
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
