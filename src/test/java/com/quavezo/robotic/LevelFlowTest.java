package com.quavezo.robotic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.quavezo.robotic.ScreenTaps.*;

import com.quavezo.robotic.ai.planning.AiPlayer;
import com.quavezo.robotic.battle.PlayerBase;
import com.quavezo.robotic.level.LevelManager;
import com.quavezo.robotic.simulation.Simulation;

import host.ScreenDump;
import host.Start;

import java.io.ByteArrayOutputStream;
import java.io.Writer;
import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import pka.android.service.session.SessionLogger;

/** Start opens the level map, a level previews, a slot starts it; the map's random level. */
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

    /** The level map's "Random level" opens the generator's sliders; the free edition offers the upgrade in place of generating. */
    @Test
    public void randomLevelOpensTheGenerator() throws Exception {
        Start.Session session = new Start.Session(System.out);
        tap(session, "Start", 40);
        loggedEvents();
        String generate = tap(session, "Random level", 20);
        assertTrue(generate, generate.startsWith("scene LevelGenerateScreen"));
        for (String slider : new String[] {"Size", "Hilliness", "Resources", "Forest", "Opponent strength"}) rect(generate, slider);
        String events = loggedEvents();
        assertTrue(events, events.contains("LevelGenerate:"));
        rect(generate, "Get full version");

        int[] size = rect(tap(session, "ButtonClickHandler", 10), "Size"); // the popup's close button
        tapCenter(session, new int[] {size[0] + 455, size[1], 50, size[3]}, 10); // the last of six steps
        LevelSettings settings = (LevelSettings) field(field(session.activity.generateScreen, "menu"), "settings");
        assertEquals(76, settings.getSliderValue(0));

        session.key("BACK");
        session.frames(10);
        String after = ScreenDump.of(session.renderer);
        assertFalse(after, after.startsWith("scene LevelGenerateScreen"));
        assertNoCrash();
    }

    /** The events logged since the last call (the logger keeps only 16 KB, so this empties it). */
    private static String loggedEvents() throws Exception {
        synchronized (SessionLogger.INSTANCE) {
            ((Writer) field(SessionLogger.INSTANCE, "writer")).flush();
            ByteArrayOutputStream data = (ByteArrayOutputStream) field(SessionLogger.INSTANCE, "mData");
            String events = data.toString("UTF-8");
            data.reset();
            return events;
        }
    }

    private static Object field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }
}
