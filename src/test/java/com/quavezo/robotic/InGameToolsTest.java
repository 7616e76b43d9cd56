package com.quavezo.robotic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.quavezo.robotic.ScreenTaps.*;

import com.quavezo.robotic.actuator.power.Construction;
import com.quavezo.robotic.agent.GameEngine;
import com.quavezo.robotic.agent.move.LaborAgent;
import com.quavezo.robotic.agent.tile.TileGrid;
import com.quavezo.robotic.battle.tool.BaseStationTool;
import com.quavezo.robotic.bin.StaffBin;
import com.quavezo.robotic.data.mapgen.MapGenerator;
import com.quavezo.robotic.firm.build.BaseScreen;
import com.quavezo.robotic.firm.build.WorkerPanel;
import com.quavezo.robotic.pathing.PathSearch;
import com.quavezo.robotic.simulation.Simulation;
import com.quavezo.robotic.site.SiteRegistry;
import com.quavezo.robotic.tilemap.TileMap;
import com.quavezo.robotic.ui.MapViewport;
import com.quavezo.robotic.worker.Laborer;

import host.ScreenDump;
import host.Start;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import pka.android.core.util.RandomUtil;

/** The in-game tools, used by taps on the map and the side bar as a player does. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class InGameToolsTest {

    private static Construction site(Simulation sim, byte owner) {
        for (Object agent : sim.agents) {
            if (agent instanceof Construction && ((Construction) agent).cellIndex == owner) return (Construction) agent;
        }
        return null;
    }

    private static int roadCells(TileMap grid) {
        int n = 0;
        for (int y = 0; y < grid.height; y++) {
            for (int x = 0; x < grid.width; x++) {
                if (grid.getRoadMask((y << 16) | x, (byte) 1) != 0) n++;
            }
        }
        return n;
    }

    /** Where the base station tool paints a cell green (the station fits there as it is turned), on screen. */
    private static int[] greenCell(BaseStationTool tool) {
        TileGrid grid = GameEngine.instance.clientWorld.grid;
        PathSearch layout = GameEngine.instance.statTable.layout;
        MapViewport view = GameEngine.session.hud;
        for (int y = 0; y < grid.height; y++) {
            for (int x = 0; x < grid.width; x++) {
                int cell = (y << 16) | x;
                if ((SiteRegistry.baseSite.collectValidSides(grid, cell, GameEngine.world.type) & (1 << tool.getRotation())) == 0) continue;
                int sx = view.contentToScreenX(layout.unpackPixelX(cell)) + 16;
                int sy = view.contentToScreenY(layout.cellAt(cell)) + 8;
                if (sx > 0 && sx < 1100 && sy > 60 && sy < 640) return new int[] {sx, sy};
            }
        }
        return null;
    }

    @Test
    public void baseStationToolPlacesTheHome() throws Exception {
        Start.Session session = new Start.Session(System.out);
        // the campaign maps place both bases; a generated map (only an upsell in the free build) leaves it to the player
        RandomUtil.random.setSeed(7);
        Simulation sim = startLevel(session, new MapGenerator(56, 0.03f, 0.0025f, 0.0005f).generate());
        String screen = ScreenDump.of(session.renderer);
        rect(screen, "Choose a location for your base station");
        assertTrue("the tool bar waits for the base:\n" + screen, rect(screen, "StatusBar")[0] >= 1280);
        assertNull(sim.modules[1].home);

        int[] green = greenCell((BaseStationTool) GameEngine.world.currentState);
        assertNotNull("no green cell on screen", green);
        rect(tapCenter(session, new int[] {green[0], green[1], 0, 0}, 5), "Confirm to place your base station");
        tap(session, "HintButton", 20);
        for (int i = 0; i < 100 && sim.modules[1].home == null; i++) session.play(5);
        assertNotNull("the simulation got no base station", sim.modules[1].home);
        assertEquals(1, sim.modules[1].home.cellIndex);

        session.play(20);
        screen = ScreenDump.of(session.renderer);
        assertTrue("the tool bar shows once the base stands:\n" + screen, rect(screen, "StatusBar")[0] < 1280);
        assertNoCrash();
    }

    @Test
    public void buildToolPlacesAConstructionSite() throws Exception {
        Start.Session session = new Start.Session(System.out);
        Simulation sim = startLevel(session, null);
        String build = tool(session, 1);
        rect(build, "Build");
        int[] cats = rect(build, "ConfigSelectionList");
        int[] firms = rect(build, "FirmGrid");
        // the farm (first resource firm) comes later in the tech tree
        tapCenter(session, new int[] {cats[0], cats[1], cats[2] / 4, cats[3]}, 10);
        String locked = tapCenter(session, new int[] {firms[0], firms[1], firms[2] / 3, firms[3] / 3}, 10);
        rect(locked, "Building locked");
        tapCenter(session, rects(locked, "ButtonClickHandler").get(0), 10);

        tapCenter(session, new int[] {cats[0] + cats[2] / 4, cats[1], cats[2] / 4, cats[3]}, 10);
        String panel = tapCenter(session, new int[] {firms[0] + firms[2] * 2 / 3, firms[1], firms[2] / 3, firms[3] / 3}, 10);
        rect(panel, "Cement factory");
        rect(tap(session, "Create construction site", 20), "Choose a location for the building");
        assertNull(site(sim, (byte) 1));

        assertNotNull("no place to build", tapMapUntil(session, "Confirm to build here"));
        tap(session, "HintButton", 20);
        Construction site = null;
        for (int i = 0; i < 100 && site == null; i++) {
            session.play(5);
            site = site(sim, (byte) 1);
        }
        assertNotNull("the simulation got no construction site", site);
        assertEquals(SiteRegistry.cementSite, site.getSite());
        // the new site wants a road: the road tool takes over from the site
        rect(ScreenDump.of(session.renderer), "Tap where the road should end.");
        assertNoCrash();
    }

    @Test
    public void roadToolBuildsARoad() throws Exception {
        Start.Session session = new Start.Session(System.out);
        Simulation sim = startLevel(session, null);
        int before = roadCells(sim.grid);
        rect(tool(session, 2), "Tap on your road where the new road should start.");
        assertNotNull("no own road to start from", tapMapUntil(session, "Tap where the road should end."));
        assertNotNull("no road possible", tapMapUntil(session, "Confirm to build the road."));
        tap(session, "HintButton", 20);
        int after = before;
        for (int i = 0; i < 100 && after == before; i++) {
            session.play(5);
            after = roadCells(sim.grid);
        }
        assertTrue("roads " + before + " -> " + after, after > before);
        assertNoCrash();
    }

    @Test
    public void selectToolRecyclesAFirmsRobot() throws Exception {
        Start.Session session = new Start.Session(System.out);
        Simulation sim = startLevel(session, null);
        rect(tool(session, 0), "Tap a building or robot to select it.");
        // the game starts centred on the player's base station; its staff list shows its robots
        assertNotNull("no firm to select", tapMapUntil(session, "RobotScreen"));
        session.play(10);
        int[] staff = rect(ScreenDump.of(session.renderer), "StaffListPanel");
        rect(tapCenter(session, new int[] {staff[0], staff[1], 96, 96}, 20), "WorkerPanel");
        Field selected = WorkerPanel.class.getDeclaredField("selected");
        selected.setAccessible(true);
        short id = ((Laborer) selected.get(BaseScreen.getManager().getDetail())).id;
        LaborAgent robot = (LaborAgent) sim.agents[id];
        StaffBin place = robot.staffBin;
        assertTrue(place.agent == robot);

        rect(tap(session, "SelectButton", 20), "Do you really want to recycle this robot?");
        tap(session, "Recycle", 20);
        for (int i = 0; i < 100 && sim.agents[id] == robot; i++) session.play(5);
        assertTrue("the robot is still in the simulation", sim.agents[id] != robot && !robot.active);
        assertTrue("its place is still taken", place.agent != robot);
        assertNoCrash();
    }
}
