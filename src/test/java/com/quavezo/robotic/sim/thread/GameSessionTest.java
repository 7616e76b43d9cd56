package com.quavezo.robotic.sim.thread;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.util.Log;

import com.quavezo.robotic.AppUtil;
import com.quavezo.robotic.data.mapgen.MapGenerator;
import com.quavezo.robotic.level2.Level;
import com.quavezo.robotic.savegame.SaveGameStore;
import com.quavezo.robotic.simulation.Simulation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;

import pka.util.queue.ObjectQueue;

@RunWith(RobolectricTestRunner.class)
public class GameSessionTest {

    @Test
    public void explore() throws Exception {
        ShadowLog.stream = System.out;
        Application app = RuntimeEnvironment.getApplication();
        AppUtil.resources = app.getResources();
        Level level = new MapGenerator(56, 0.06f, 0.001875f, 0.0005f).generate();
        Simulation sim = level.createWorld(1);
        SimRunner runner = new SimRunner();
        runner.attach(sim, 0);
        runner.prepare();
        for (int i = 0; i < 400; i++) {
            runner.applyNodeStates();
            runner.advance(50);
            runner.scheduler.flushClock();
            while (runner.scheduler.current() != null) { }
            if (i % 40 == 0) System.out.println("clock " + sim.clock + " agents " + count(sim) + " home2 " + sim.modules[2].home);
        }
    }

    static int count(Simulation sim) {
        int n = 0;
        for (Object o : sim.getAgents()) if (o != null) n++;
        return n;
    }
}
