package com.quavezo.robotic;

import static org.junit.Assert.assertTrue;
import static com.quavezo.robotic.ScreenTaps.rect;

import host.ScreenDump;
import host.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The launcher activity starts to the main menu, whose widgets take taps through the input dispatcher. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class MainMenuTest {

    private static void tap(Start.Session session, String label) {
        int[] r = rect(ScreenDump.of(session.renderer), label);
        session.tap(r[0] + 20, r[1] + r[3] / 2);
        session.frames(10);
    }

    @Test
    public void startsToTheMainMenu() {
        Start.Session session = new Start.Session(System.out);
        String menu = ScreenDump.of(session.renderer);
        assertTrue(menu, menu.startsWith("scene MainMenuScreen"));
        for (String button : new String[] {"Start", "Continue", "Multiplayer", "Options", "Exit"}) rect(menu, button);
    }

    @Test
    public void exitFinishesTheActivity() {
        Start.Session session = new Start.Session(System.out);
        tap(session, "Exit");
        assertTrue(session.activity.isFinishing());
    }
}
