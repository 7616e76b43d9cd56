package com.quavezo.robotic;

import host.ScreenDump;
import host.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class MultiplayerJobsTest {

    @Test
    public void explore() {
        Start.Session session = new Start.Session(System.out);
        session.frames(40);
        System.out.println("=== menu\n" + ScreenDump.of(session.renderer));
        MainMenuJobsTest.tap(session, "Multiplayer");
        System.out.println("=== after tap\n" + ScreenDump.of(session.renderer));
    }
}
