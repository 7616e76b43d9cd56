package com.quavezo.robotic.level;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.quavezo.robotic.AppUtil;
import com.quavezo.robotic.agent.ClientSettings;
import com.quavezo.robotic.ai.planning.AiPlayer;
import com.quavezo.robotic.free.RoboticPlanetActivity;
import com.quavezo.robotic.simulation.Simulation;
import com.quavezo.robotic.tutorial2.TutorialController;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The rules the level map rests on: level codes and the shipped level files. */
@RunWith(RobolectricTestRunner.class)
public class LevelRulesTest {

    @Before
    public void attach() {
        RoboticPlanetActivity activity = Robolectric.buildActivity(RoboticPlanetActivity.class).get();
        AppUtil.resources = activity.getResources();
        LevelManager.setContext(activity);
        ClientSettings.context = activity;
    }

    /** A level code leads back to its level; the tutorial and unknown codes lead nowhere. */
    @Test
    public void levelCodesFindTheirLevels() {
        for (int i = 1; i < LevelManager.loadLevels().size(); i++) {
            String code = LevelManager.formatCode(i);
            assertTrue(code, code.matches("\\d{5}"));
            assertEquals(code, i, LevelManager.findLevelIndex(Integer.parseInt(code)));
        }
        assertEquals(-1, LevelManager.findLevelIndex(Integer.parseInt(LevelManager.formatCode(0))));
        assertEquals(-1, LevelManager.findLevelIndex(12345));
    }

    /** Every level of the set loads and starts with both bases placed: the tutorial controller or the human in slot 1, the AI in slot 2. */
    @Test
    public void everyLevelStartsWithItsPlayers() {
        LevelSet levels = LevelManager.loadLevels();
        assertTrue(levels.size() >= 4);
        for (int i = 0; i < levels.size(); i++) {
            assertEquals("levels stand in id order", i, levels.get(i).flags);
            com.quavezo.robotic.level2.Level level = com.quavezo.robotic.level2.Level.load(levels.get(i));
            Simulation sim = level.createWorld(1);
            assertEquals(i, sim.version);
            assertEquals(i == 0, sim.modules[1] instanceof TutorialController);
            assertFalse(sim.modules[1] instanceof AiPlayer);
            assertTrue(sim.modules[2] instanceof AiPlayer);
            assertNotNull("level " + i, sim.modules[1].home);
            assertNotNull("level " + i, sim.modules[2].home);
        }
        assertTrue(levels.get(0).hasFlag());
    }
}
