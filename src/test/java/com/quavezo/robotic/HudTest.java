package com.quavezo.robotic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.quavezo.robotic.ScreenTaps.*;


import com.quavezo.robotic.agent.GameEngine;
import com.quavezo.robotic.simulation.Simulation;

import host.ScreenDump;
import host.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The HUD's pause button and the BACK key in a running level, used as a player does. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class HudTest {

    @Test
    public void pauseButtonResumesAPausedGame() throws Exception {
        Start.Session session = new Start.Session(System.out);
        Simulation sim = startLevel(session, null);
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
        Simulation sim = startLevel(session, null);
        int[] bar = rect(ScreenDump.of(session.renderer), "StatusBar");
        rect(tapCenter(session, new int[] {bar[0], bar[1] + 128, bar[2], 128}, 20), "FirmGrid");
        session.key("BACK");
        session.play(5);
        String screen = ScreenDump.of(session.renderer);
        assertTrue("BACK closes the build screen:\n" + screen, rects(screen, "FirmGrid").isEmpty());

        session.command("hold BACK"); // the device repeats the key down while BACK is held
        session.play(10);
        String dialog = ScreenDump.of(session.renderer);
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
