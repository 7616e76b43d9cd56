package com.quavezo.robotic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.quavezo.robotic.ScreenTaps.*;

import com.quavezo.robotic.ai.planning.AiPlayer;
import com.quavezo.robotic.battle.PlayerBase;
import com.quavezo.robotic.level.LevelManager;
import com.quavezo.robotic.simulation.Simulation;

import host.ScreenDump;
import host.Start;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** J5-J9: Start opens the level map, a level previews, a slot starts it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class LevelFlowTest {

    @Test
    public void levelMapPreviewsAndStartsALevel() throws Exception {
        Start.Session session = new Start.Session(System.out);
        String map = tap(session, "Start", 40);
        assertTrue(map, map.startsWith("scene LevelSelectScreen"));
        for (String group : new String[] {"Tutorial", "Landing", "Crater"}) rect(map, group);
        List<int[]> nodes = rects(map, "LevelNode");
        assertEquals(map, 4, nodes.size());

        // level 2 is locked until level 1 is won
        String locked = tapCenter(session, nodes.get(2), 60);
        assertTrue(locked, locked.startsWith("scene LevelSelectScreen"));

        String preview = tapCenter(session, nodes.get(1), 60);
        assertTrue(preview, preview.startsWith("scene LevelPreviewScreen"));
        rect(preview, "Level: Landing 1");
        rect(preview, "Level code: " + LevelManager.formatCode(1));
        int[] thumbnail = rect(preview, "LevelCountSource");
        assertTrue(preview, thumbnail[2] > 0 && thumbnail[3] > 0);
        tap(session, "Difficulty: Medium", 20);
        preview = tap(session, "Easy", 20);
        rect(preview, "Difficulty: Easy");

        String slots = tap(session, "Start", 20);
        int[] grid = rect(slots, "SaveSlotListener");
        tapCenter(session, new int[] {grid[0], grid[1], grid[2] / 2, grid[3] / 3}, 20);

        Simulation sim = null;
        for (int i = 0; i < 400 && (sim == null || sim.clock < 1000); i++) {
            session.play(5);
            sim = running(session);
        }
        assertNotNull("no game runs", sim);
        assertTrue("simulation stands at " + sim.clock, sim.clock >= 1000);
        assertTrue(ScreenDump.of(session.renderer).startsWith("scene GameSessionScreen"));
        assertEquals(1, sim.version);
        assertEquals("easy", 1, sim.lossCount);
        assertTrue(sim.modules[1] instanceof PlayerBase && !(sim.modules[1] instanceof AiPlayer));
        assertTrue(sim.modules[2] instanceof AiPlayer);
        assertNotNull(sim.modules[1].home);
        assertNotNull(sim.modules[2].home);

        assertNoCrash();
    }
}
