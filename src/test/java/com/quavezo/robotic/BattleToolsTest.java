package com.quavezo.robotic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.quavezo.robotic.ScreenTaps.*;

import com.quavezo.robotic.actuator.power.Reservoir;
import com.quavezo.robotic.agent.GameEngine;
import com.quavezo.robotic.agent.move.Guard;
import com.quavezo.robotic.agent.tile.TileGrid;
import com.quavezo.robotic.battle.tool.BaseStationTool;
import com.quavezo.robotic.data.mapgen.MapGenerator;
import com.quavezo.robotic.pathing.PathSearch;
import com.quavezo.robotic.simulation.Simulation;
import com.quavezo.robotic.site.SiteRegistry;
import com.quavezo.robotic.ui.MapViewport;

import host.ScreenDump;
import host.Start;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import pka.android.core.util.RandomUtil;

/** The battle tools, used by taps on the map and the side bar as a player does. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class BattleToolsTest {

    private static int distance(int a, int b) {
        return Math.abs((short) a - (short) b) + Math.abs((a >> 16) - (b >> 16));
    }

    /** Cells at min..max from one cell and within reach of another, nearest to the first one first. */
    private static List<Integer> cells(final int from, int min, int max, int near, int reach) {
        List<Integer> out = new ArrayList<Integer>();
        TileGrid grid = GameEngine.instance.clientWorld.grid;
        for (int y = 0; y < grid.height; y++) {
            for (int x = 0; x < grid.width; x++) {
                int cell = (y << 16) | x;
                if (distance(cell, from) >= min && distance(cell, from) <= max && distance(cell, near) <= reach) out.add(cell);
            }
        }
        Collections.sort(out, new Comparator<Integer>() {
            public int compare(Integer a, Integer b) {
                return distance(a, from) - distance(b, from);
            }
        });
        return out;
    }

    /** Drags the map until the cell shows on it; where it shows. */
    private static int[] bringOnScreen(Start.Session session, int cell) {
        PathSearch layout = GameEngine.instance.statTable.layout;
        MapViewport view = GameEngine.session.hud;
        for (int i = 0; ; i++) {
            int[] p = {view.contentToScreenX(layout.unpackPixelX(cell)) + 16, view.contentToScreenY(layout.cellAt(cell)) + 8};
            if (p[0] > 60 && p[0] < 1080 && p[1] > 100 && p[1] < 600) return p;
            assertTrue("cannot scroll to " + Integer.toHexString(cell), i < 12);
            int dx = Math.max(-500, Math.min(500, 600 - p[0])), dy = Math.max(-300, Math.min(300, 340 - p[1]));
            session.drag(600 - dx / 2, 360 - dy / 2, 600 + dx / 2, 360 + dy / 2);
            session.play(10);
        }
    }

    /** Taps the cells in turn until the screen shows the text; the cell, or -1. */
    private static int tapCellsUntil(Start.Session session, List<Integer> cells, String text) {
        for (int k = 0; k < cells.size() && k < 40; k++) {
            int[] p = bringOnScreen(session, cells.get(k));
            session.frames(3);
            session.tap(p[0], p[1]);
            if (ScreenDump.of(session.renderer).contains("\"" + text + "\"")) return cells.get(k);
        }
        return -1;
    }

    private static List<Guard> guards(Simulation sim, Reservoir house) {
        List<Guard> out = new ArrayList<Guard>();
        for (Object agent : sim.agents) {
            if (agent instanceof Guard && ((Guard) agent).employer == house) out.add((Guard) agent);
        }
        return out;
    }

    @Test
    public void attackToolSendsGuardsToTheEnemyBase() throws Exception {
        Start.Session session = new Start.Session(System.out);
        // a generated map lets the player put the base near the AI's (at least 24 cells away)
        RandomUtil.random.setSeed(7);
        Simulation sim = startLevel(session, new MapGenerator(56, 0.03f, 0.0025f, 0.0005f).generate());
        for (int i = 0; i < 200 && sim.modules[2].home == null; i++) session.play(5);
        assertNotNull("the AI has no base", sim.modules[2].home);
        final int enemy = sim.modules[2].home.position;
        byte side = (byte) (1 << ((BaseStationTool) GameEngine.world.currentState).getRotation());
        List<Integer> bases = new ArrayList<Integer>();
        for (int cell : cells(enemy, 25, 34, enemy, 99)) {
            if ((SiteRegistry.baseSite.collectValidSides(GameEngine.instance.clientWorld.grid, cell, GameEngine.world.type) & side) != 0) bases.add(cell);
        }
        assertTrue("no base place", tapCellsUntil(session, bases, "Confirm to place your base station") != -1);
        tap(session, "HintButton", 20);
        for (int i = 0; i < 100 && sim.modules[1].home == null; i++) session.play(5);
        final int home = sim.modules[1].home.position;
        session.play(20);

        // first use: attacking needs a guard house
        String battle = tool(session, 3);
        rect(battle, "Building required");
        rect(battle, "You need a guard house to attack.");
        tapCenter(session, rect(battle, "ButtonClickHandler"), 10);

        String build = tool(session, 1);
        int[] cats = rect(build, "ConfigSelectionList");
        int[] firms = rect(build, "FirmGrid");
        tapCenter(session, new int[] {cats[0] + cats[2] / 2, cats[1], cats[2] / 4, cats[3]}, 10);
        rect(tapCenter(session, new int[] {firms[0] + firms[2] / 3, firms[1], firms[2] / 3, firms[3] / 3}, 10), "Guard house");
        tap(session, "Create construction site", 20);
        // guards reach 25 cells from their house
        int at = tapCellsUntil(session, cells(enemy, 8, 23, home, 12), "Confirm to build here");
        assertTrue("no place for a guard house", at != -1);
        tap(session, "HintButton", 20);
        session.play(20);
        List<Integer> roads = new ArrayList<Integer>();
        for (int cell : cells(at, 0, 30, home, 99)) if (sim.grid.getRoadMask(cell, (byte) 1) != 0) roads.add(cell);
        assertTrue("no road to the guard house", tapCellsUntil(session, roads, "Confirm to build the road.") != -1);
        tap(session, "HintButton", 20);
        // the base sends guards and ammunition to the finished house
        Reservoir house = null;
        int ready = 0;
        for (int i = 0; i < 800 && ready < 3; i++) {
            session.play(10);
            for (Object agent : sim.agents) if (agent instanceof Reservoir && ((Reservoir) agent).cellIndex == 1) house = (Reservoir) agent;
            ready = 0;
            if (house != null) for (Guard g : guards(sim, house)) if (g.isFighting()) ready++;
        }
        assertTrue("no guards ready", ready >= 3);

        rect(tool(session, 3), "Tap an enemy building to attack it with your guards.");
        int[] target = bringOnScreen(session, enemy);
        String menu = tapCenter(session, new int[] {target[0], target[1], 0, 0}, 20);
        rect(menu, "Number of robots");
        rect(menu, "SEND 2");
        int[] slots = rect(menu, "SlotGrid");
        tapCenter(session, new int[] {slots[0] + slots[2] / 4, slots[1], slots[2] / 8, slots[3]}, 10);
        String after = tap(session, "SEND 3", 20);
        assertTrue(after, !after.contains("Number of robots"));
        Field guardCell = Guard.class.getDeclaredField("guardCell");
        guardCell.setAccessible(true);
        int sent = 0;
        for (Guard g : guards(sim, house)) {
            int cell = guardCell.getInt(g);
            if (cell != -268435457) {
                assertTrue(Integer.toHexString(cell), distance(cell, enemy) <= 2);
                sent++;
            }
        }
        assertEquals(3, sent);
        assertNoCrash();
    }
}
