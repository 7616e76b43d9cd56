package com.quavezo.robotic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.quavezo.robotic.ScreenTaps.*;

import com.quavezo.robotic.agent.ClientSettings;
import com.quavezo.robotic.free.R;
import com.quavezo.robotic.level.LevelManager;
import com.quavezo.robotic.level2.Level;
import com.quavezo.robotic.sim.thread.SimRunner;
import com.quavezo.robotic.simulation.Simulation;
import com.quavezo.robotic.tutorial2.TutorialController;

import host.ScreenDump;
import host.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The tutorial level, and the end of a level. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class TutorialAndLevelEndTest {

    private static String waitFor(Start.Session session, String name) {
        String screen = ScreenDump.of(session.renderer);
        for (int i = 0; i < 200 && rects(screen, name).isEmpty(); i++) {
            session.play(5);
            screen = ScreenDump.of(session.renderer);
        }
        return screen;
    }

    @Test
    public void tutorialWelcomesAndMovesOn() throws Exception {
        Start.Session session = new Start.Session(System.out);
        // the tutorial (the first node of the level map) in place of the level the preview shows
        Simulation sim = startLevel(session, Level.load(LevelManager.loadLevels().get(0)));
        assertEquals(0, sim.version);
        assertTrue(sim.modules[1] instanceof TutorialController);

        // Welcome: the text panel opens by itself
        String screen = waitFor(session, "TutorialButton");
        int[] panel = rect(screen, "Tutorial: " + AppUtil.resources.getString(R.string.app_name));
        rect(screen, AppUtil.resources.getString(R.string.tut1));

        // the user closes it: the next step (BuildView) starts and its timer blinks for the text
        for (int[] r : rects(screen, "ButtonClickHandler")) {
            if (r[0] >= panel[0] && r[1] >= panel[1] && r[0] < panel[0] + panel[2] && r[1] < panel[1] + panel[3]) {
                tapCenter(session, r, 20);
            }
        }
        screen = waitFor(session, "TutorialTimer");
        assertTrue(screen, rects(screen, "TutorialButton").isEmpty());
        screen = tap(session, "TutorialTimer", 20);
        rect(screen, "Tutorial: " + AppUtil.resources.getString(R.string.tut3_title));
        rect(screen, AppUtil.resources.getString(R.string.tut3_1));
        assertNoCrash();
    }

    @Test
    public void winningALevelUnlocksTheNextAndReturnsToTheMenu() throws Exception {
        Start.Session session = new Start.Session(System.out);
        Simulation sim = startLevel(session, null);
        for (int i = 0; i < 400 && (sim.clock < 1000 || sim.modules[2].home == null); i++) session.play(5);
        assertTrue(sim.modules[2].isBasePlaced());
        assertTrue(ClientSettings.instance.isUnlocked(1) && !ClientSettings.instance.isUnlocked(2));

        // the enemy's base station falls: the simulation removes it while its thread is paused (beside the
        // frames that take in the removal's messages), then the human player notices the win
        final Simulation game = sim;
        Thread fall = new Thread() {
            @Override public void run() {
                game.removeEvent(game.modules[2].home);
            }
        };
        SimRunner runner = runner(session);
        runner.pause();
        fall.start();
        while (fall.isAlive()) session.play(1);
        runner.resume();
        assertNull(sim.modules[2].home);

        String screen = waitFor(session, "LevelFinishMenu");
        rect(screen, AppUtil.resources.getString(R.string.levelfinish_won));
        ClientSettings.init(session.activity);
        assertTrue(ClientSettings.instance.wasVisited(1));
        assertTrue(ClientSettings.instance.isUnlocked(2));

        session.play(130); // input is blocked for 3 s
        screen = tap(session, AppUtil.resources.getString(R.string.back_to_mainmenu), 20);
        for (int i = 0; i < 200 && !screen.startsWith("scene MainMenuScreen"); i++) {
            session.play(5);
            screen = ScreenDump.of(session.renderer);
        }
        assertTrue(screen, screen.startsWith("scene MainMenuScreen"));
        assertNoCrash();
    }
}
