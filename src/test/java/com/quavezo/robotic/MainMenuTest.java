package com.quavezo.robotic;

import static org.junit.Assert.assertTrue;

import host.ScreenDump;
import host.Start;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The launcher activity starts to the main menu, whose widgets take taps through the input dispatcher. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class MainMenuTest {

    private static int[] rectOf(String screen, String label) {
        Matcher m = Pattern.compile("\\[(-?\\d+),(-?\\d+) (\\d+)x(\\d+)\\] \"" + label + "\"").matcher(screen);
        assertTrue(label + " not on screen:\n" + screen, m.find());
        return new int[] {Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)),
                Integer.parseInt(m.group(3)), Integer.parseInt(m.group(4))};
    }

    private static void tap(Start.Session session, String label) {
        int[] r = rectOf(ScreenDump.of(session.renderer), label);
        session.tap(r[0] + 20, r[1] + r[3] / 2);
        session.frames(10);
    }

    @Test
    public void startsToTheMainMenuWhoseOptionsOpenTheOptionsPanel() {
        Start.Session session = new Start.Session(System.out);
        String menu = ScreenDump.of(session.renderer);
        assertTrue(menu, menu.startsWith("scene MainMenuScreen"));
        for (String button : new String[] {"Start", "Continue", "Multiplayer", "Options", "Exit"}) rectOf(menu, button);
        assertTrue(menu, !menu.contains("Sound:"));

        tap(session, "Options");
        String options = ScreenDump.of(session.renderer);
        rectOf(options, "Sound:");
        rectOf(options, "Graphics:");
        rectOf(options, "Contact / report a bug");
    }

    @Test
    public void exitFinishesTheActivity() {
        Start.Session session = new Start.Session(System.out);
        tap(session, "Exit");
        assertTrue(session.activity.isFinishing());
    }
}
