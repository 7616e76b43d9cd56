package com.quavezo.robotic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.quavezo.robotic.ScreenTaps.*;

import com.quavezo.robotic.agent.GameEngine;
import com.quavezo.robotic.ai.planning.AiPlayer;
import com.quavezo.robotic.battle.PlayerBase;
import com.quavezo.robotic.road.store.RoadRecord;
import com.quavezo.robotic.savegame.SaveGameStore;
import com.quavezo.robotic.simulation.Simulation;

import host.ScreenDump;
import host.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Continue resumes a saved game; in-game Options pause the game and save it to another slot. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class ContinueGameTest {

    /** Taps the point at the given fractions of the widget's rectangle. */
    private static String tap(Start.Session session, String name, float fx, float fy, int frames) {
        int[] r = rect(ScreenDump.of(session.renderer), name);
        session.tap(r[0] + (int) (r[2] * fx), r[1] + (int) (r[3] * fy));
        session.play(frames);
        return ScreenDump.of(session.renderer);
    }

    /** Waits until a game runs whose clock stands past the given time. */
    private static Simulation runUntil(Start.Session session, int clock) throws Exception {
        Simulation sim = null;
        for (int i = 0; i < 400 && (sim == null || sim.clock < clock); i++) {
            session.play(5);
            sim = running(session);
        }
        assertNotNull("no game runs", sim);
        assertTrue("simulation stands at " + sim.clock, sim.clock >= clock);
        return sim;
    }

    /** Opens the Options tool, the last tool of the side bar. */
    private static String openOptions(Start.Session session) {
        int[] bar = rect(ScreenDump.of(session.renderer), "StatusBar");
        session.tap(bar[0] + bar[2] / 2, Math.min(bar[1] + bar[3] * 5 / 6, 680) + 20);
        session.play(20);
        return ScreenDump.of(session.renderer);
    }

    @Test
    public void continueResumesTheSavedGame() throws Exception {
        Start.Session session = new Start.Session(System.out);
        startLevel(session, null);
        Simulation first = runUntil(session, 1000);
        int home1 = first.modules[1].home.position, home2 = first.modules[2].home.position;
        openOptions(session);
        String menu = tap(session, "Back to main menu", 0.5f, 0.5f, 20);
        for (int i = 0; i < 200 && !menu.startsWith("scene MainMenuScreen"); i++) {
            session.play(5);
            menu = ScreenDump.of(session.renderer);
        }
        RoadRecord record = SaveGameStore.INSTANCE.loadSlot(0);
        assertTrue(record.lanes >= 1000);

        tap(session, "Continue", 0.5f, 0.5f, 20);
        tap(session, "BoardCellAdapter", 0.25f, 1 / 6f, 0); // slot 1
        Simulation resumed = null;
        for (int i = 0; i < 400 && resumed == null; i++) {
            session.play(1);
            resumed = running(session);
        }
        assertNotNull("no game runs", resumed);
        assertTrue("resumed at " + resumed.clock, resumed != first && resumed.clock >= record.lanes);
        runUntil(session, record.lanes + 500);
        assertTrue(ScreenDump.of(session.renderer).startsWith("scene GameSessionScreen"));
        assertEquals(first.version, resumed.version);
        assertTrue(resumed.modules[1] instanceof PlayerBase && !(resumed.modules[1] instanceof AiPlayer));
        assertTrue(resumed.modules[2] instanceof AiPlayer);
        assertEquals(home1, resumed.modules[1].home.position);
        assertEquals(home2, resumed.modules[2].home.position);
        assertNoCrash();
    }

    @Test
    public void optionsPauseTheGameAndSaveItToAnotherSlot() throws Exception {
        Start.Session session = new Start.Session(System.out);
        startLevel(session, null);
        runUntil(session, 1000);
        assertNull(SaveGameStore.INSTANCE.loadSlot(3));
        String options = openOptions(session);
        rect(options, "Save game");
        assertEquals(0, GameEngine.instance.state.value);

        tap(session, "Save game", 0.5f, 0.5f, 20);
        tap(session, "SaveSlotListener", 0.75f, 0.5f, 20); // slot 4
        RoadRecord saved = null;
        for (int i = 0; i < 200 && saved == null; i++) {
            session.play(5);
            saved = SaveGameStore.INSTANCE.loadSlot(3);
        }
        assertNotNull("nothing saved in slot 4", saved);
        assertEquals(1, saved.roadId);
        assertTrue(saved.lanes >= 1000);
        assertTrue(GameEngine.instance.state.value != 0);
        assertEquals(1, SaveGameStore.INSTANCE.loadSavedState(3).version);
        assertNoCrash();
    }
}
