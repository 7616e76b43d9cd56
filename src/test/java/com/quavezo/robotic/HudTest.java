package com.quavezo.robotic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.KeyEvent;

import com.quavezo.robotic.agent.GameEngine;
import com.quavezo.robotic.sim.thread.SimRunner;
import com.quavezo.robotic.simulation.Simulation;

import host.ScreenDump;
import host.Start;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/** J22: the HUD's pause button and the BACK key in a running level, used as a player does. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class HudTest {

    private static final Pattern RECT = Pattern.compile("(\\w+) \\[(-?\\d+),(-?\\d+) (\\d+)x(\\d+)\\]( \"([^\"]*)\")?");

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

    private static void assertNoCrash() {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            assertTrue(item.msg + "\n" + android.util.Log.getStackTraceString(item.throwable),
                    item.msg == null || !item.msg.startsWith("Act.onExc"));
        }
    }

    /** A long press: the device repeats the key down while BACK is held. */
    private static String longBack(Start.Session session) {
        long now = SystemClock.uptimeMillis();
        session.activity.dispatchKeyEvent(new KeyEvent(now - 600, now, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 1));
        session.activity.dispatchKeyEvent(new KeyEvent(now - 600, now, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK, 0));
        session.play(10);
        return ScreenDump.of(session.renderer);
    }

    @Test
    public void pauseButtonResumesAPausedGame() throws Exception {
        Start.Session session = new Start.Session(System.out);
        Simulation sim = startLevel(session);
        // the options tool, last of the side bar, reaches below the screen's edge
        int[] bar = rect(ScreenDump.of(session.renderer), "StatusBar");
        String options = tapCenter(session, new int[] {bar[0], bar[1] + 128 * 5, bar[2], 60}, 5);
        rect(options, "Options");
        // the menu holds the game while it is open; the first speed (0) keeps it held after
        int[] speeds = rect(options, "SpeedSelector");
        tapCenter(session, new int[] {speeds[0], speeds[1], speeds[2] / 4, speeds[3]}, 5);
        session.key("BACK");
        session.play(5);
        String screen = ScreenDump.of(session.renderer);
        assertTrue("BACK closes the options:\n" + screen, rects(screen, "OptionsMenu").isEmpty());

        int clock = sim.clock, shown = GameEngine.instance.clientWorld.clock;
        session.play(40);
        assertEquals("speed 0 pauses the simulation", clock, sim.clock);
        assertEquals(shown, GameEngine.instance.clientWorld.clock);

        tap(session, "PauseButton", 40);
        assertTrue("the game runs again: " + clock + " -> " + sim.clock, sim.clock > clock);
        assertTrue(GameEngine.instance.clientWorld.clock > shown);
        assertNoCrash();
    }

    @Test
    public void backClosesTheScreenThenAsksToExit() throws Exception {
        Start.Session session = new Start.Session(System.out);
        Simulation sim = startLevel(session);
        int[] bar = rect(ScreenDump.of(session.renderer), "StatusBar");
        rect(tapCenter(session, new int[] {bar[0], bar[1] + 128, bar[2], 128}, 20), "FirmGrid");
        session.key("BACK");
        session.play(5);
        String screen = ScreenDump.of(session.renderer);
        assertTrue("BACK closes the build screen:\n" + screen, rects(screen, "FirmGrid").isEmpty());

        String dialog = longBack(session);
        rect(dialog, "ExitDialog");
        rect(dialog, "Do you want to leave? Your game is saved automatically.");
        screen = tap(session, "Continue game", 20);
        assertTrue("continue closes the dialog:\n" + screen, rects(screen, "ExitDialog").isEmpty());
        int clock = sim.clock;
        session.play(40);
        assertTrue("the game goes on", sim.clock > clock);
        assertTrue(screen.startsWith("scene GameSessionScreen"));
        assertNoCrash();
    }
}
