package com.quavezo.robotic;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.quavezo.robotic.level2.Level;
import com.quavezo.robotic.sim.thread.SimRunner;
import com.quavezo.robotic.simulation.Simulation;

import host.ScreenDump;
import host.Start;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.shadows.ShadowLog;

/** The tests' hands on the running game: widgets found on the screen dump, taps, the running simulation. */
final class ScreenTaps {

    private static final Pattern RECT = Pattern.compile("(\\w+) \\[(-?\\d+),(-?\\d+) (\\d+)x(\\d+)\\]( \"([^\"]*)\")?");

    /** Rectangles of the widgets of the given class, or with the given label, in screen order. */
    static List<int[]> rects(String screen, String name) {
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

    static int[] rect(String screen, String name) {
        List<int[]> found = rects(screen, name);
        assertTrue(name + " not on screen:\n" + screen, found.size() > 0);
        return found.get(0);
    }

    static String tapCenter(Start.Session session, int[] r, int frames) {
        session.tap(r[0] + r[2] / 2, r[1] + r[3] / 2);
        session.play(frames);
        return ScreenDump.of(session.renderer);
    }

    static String tap(Start.Session session, String label, int frames) {
        return tapCenter(session, rect(ScreenDump.of(session.renderer), label), frames);
    }

    /** The n-th tool of the side bar (select, build, road, battle, stats, options), 128 pixels each. */
    static String tool(Start.Session session, int n) {
        int[] bar = rect(ScreenDump.of(session.renderer), "StatusBar");
        return tapCenter(session, new int[] {bar[0], bar[1] + 128 * n, bar[2], 128}, 20);
    }

    static SimRunner runner(Start.Session session) throws Exception {
        Field f = GameSessionScreen.class.getDeclaredField("gameSession");
        f.setAccessible(true);
        return (SimRunner) f.get(session.activity.gameSessionScreen);
    }

    static Simulation running(Start.Session session) throws Exception {
        SimRunner runner = runner(session);
        return runner == null ? null : runner.sim;
    }

    /** Start → level map → Landing 1 → Start → first slot; the preview's level is replaced when one is given. */
    static Simulation startLevel(Start.Session session, Level level) throws Exception {
        String map = tap(session, "Start", 40);
        tapCenter(session, rects(map, "LevelNode").get(1), 60);
        if (level != null) session.activity.levelPreviewScreen.level = level;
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
    static int[] tapMapUntil(Start.Session session, String text) {
        List<int[]> points = new ArrayList<int[]>();
        for (int y = 72; y < 640; y += 32) for (int x = 48; x < 1100; x += 32) points.add(new int[] {x, y});
        Collections.sort(points, new Comparator<int[]>() {
            public int compare(int[] a, int[] b) {
                return (a[0] - 560) * (a[0] - 560) + (a[1] - 360) * (a[1] - 360)
                        - (b[0] - 560) * (b[0] - 560) - (b[1] - 360) * (b[1] - 360);
            }
        });
        for (int[] p : points) {
            session.frames(3); // two taps within 200 ms make a double tap, which the road tool takes as confirmed
            session.tap(p[0], p[1]);
            String screen = ScreenDump.of(session.renderer);
            if (screen.contains("\"" + text + "\"") || screen.contains("\n    " + text + " [")) return p;
        }
        return null;
    }

    /** No activity caught an exception (the game's own handler logs "Act.onExc"). */
    static void assertNoCrash() {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            assertTrue(item.msg + "\n" + android.util.Log.getStackTraceString(item.throwable),
                    item.msg == null || !item.msg.startsWith("Act.onExc"));
        }
    }
}
