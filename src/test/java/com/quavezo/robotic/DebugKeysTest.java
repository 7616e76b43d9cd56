package com.quavezo.robotic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.quavezo.robotic.agent.ClientSettings;

import host.ScreenDump;
import host.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** On the level map the hardware key C unlocks every level, Shift+C locks all but the first three. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class DebugKeysTest {

    /** The lock state of the level nodes on the map, one letter each: U unlocked, L locked. */
    private static String locks(Start.Session session) {
        String s = "";
        for (LevelNode node : session.activity.levelSelectScreen.levelNodes) s += node.isUnlocked() ? "U" : "L";
        return s;
    }

    @Test
    public void keyCUnlocksAllLevelsAndShiftCLocksThemAgain() {
        Start.Session session = MainMenuJobsTest.start();
        MainMenuJobsTest.tap(session, "Start");
        session.frames(30);
        String map = ScreenDump.of(session.renderer);
        assertTrue(map, map.startsWith("scene LevelSelectScreen"));
        assertEquals("UULL", locks(session));

        session.key("c");
        assertEquals("UUUU", locks(session));
        assertEquals(0xffffff, ClientSettings.instance.getUnlockMask());

        session.key("C");
        assertEquals("UUUL", locks(session));
        assertEquals(0x7, ClientSettings.instance.getUnlockMask());
        assertTrue(ScreenDump.of(session.renderer).startsWith("scene LevelSelectScreen"));

        // the mask is written to .config with the settings (here when the options popup closes)
        session.key("BACK");
        session.frames(30);
        MainMenuJobsTest.tap(session, "Options");
        MainMenuJobsTest.tap(session, "ButtonClickHandler");
        ClientSettings.init(session.activity);
        assertEquals(0x7, ClientSettings.instance.getUnlockMask());
    }
}
