package com.quavezo.robotic.sim.thread;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.util.Log;

import com.quavezo.robotic.AppUtil;
import com.quavezo.robotic.actuator.power.BinnedFirm;
import com.quavezo.robotic.actuator.power.Construction;
import com.quavezo.robotic.agent.move.GatherState;
import com.quavezo.robotic.agent.move.GatherWorker;
import com.quavezo.robotic.agent.move.PathAgent;
import com.quavezo.robotic.agent2.Agent;
import com.quavezo.robotic.agent2.PhysicalAgent;
import com.quavezo.robotic.bin.BinReservation;
import com.quavezo.robotic.bin.ParcelBin;
import com.quavezo.robotic.bin.StaffBin;
import com.quavezo.robotic.building.Building;
import com.quavezo.robotic.c.a.behavior.node.BehaviorNode;
import com.quavezo.robotic.data.mapgen.MapGenerator;
import com.quavezo.robotic.savegame.SaveGameStore;
import com.quavezo.robotic.simulation.Simulation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import pka.android.core.util.RandomUtil;
import pka.callback.Coded;

@RunWith(RobolectricTestRunner.class)
public class GameSessionTest {

    /**
     * Single player: a generated level's world runs with its AI player, which places its base,
     * builds and sends its robots out; the game saved to a slot loads back the same and runs on.
     */
    @Test
    public void aiGameRunsAndSurvivesSaveAndLoad() throws Exception {
        Simulation sim = generatedWorld();
        SimRunner runner = new SimRunner();
        runner.attach(sim, 3);
        run(runner, true, 20000);
        assertNotNull("AI placed no base", sim.modules[2].home);
        int[] robots = aiRobotPositions(sim);
        run(runner, false, 20000);
        assertTrue("AI robots never moved", !Arrays.equals(robots, aiRobotPositions(sim)));
        assertTrue("AI finished no building besides its base", aiBuildings(sim) >= 2);

        assertTrue(runner.save());
        Simulation loaded = SaveGameStore.INSTANCE.loadSavedState(3);
        assertEquals(sim.clock, loaded.clock);
        assertEquals(sim.name, loaded.name);
        assertEquals(describe(sim), describe(loaded));
        assertEquals(sim.modules[2].home.position, loaded.modules[2].home.position);
        assertLinked(sim);
        assertLinked(loaded);
        // saved again, the loaded game gives the same state bytes
        SimRunner resumed = new SimRunner();
        resumed.attach(loaded, 4);
        assertTrue(resumed.save());
        assertArrayEquals(stateBytes(3), stateBytes(4));

        run(resumed, true, 10000);
        assertEquals(sim.clock + 10000, loaded.clock);
        assertTrue(aiBuildings(loaded) >= 2);
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            assertTrue(item.msg + " " + Log.getStackTraceString(item.throwable), item.type < Log.ERROR);
        }
    }

    /** A game paused in the background and then closed still stops: its thread leaves the pause and finishes. */
    @Test
    public void aPausedGameStopsWhenClosed() throws Exception {
        SimRunner runner = new SimRunner();
        runner.attach(generatedWorld(), 3);
        runner.startThread();
        runner.pause();
        runner.requestStop();
        runner.thread.join(5000);
        assertEquals(3, runner.state);
    }

    /** A gatherer that finds nothing to gather delivers what it carries, and one without an employer looks for one. */
    @Test
    public void aFailingGathererDeliversItsLoad() throws Exception {
        Simulation sim = generatedWorld();
        SimRunner runner = new SimRunner();
        runner.attach(sim, 3);
        run(runner, true, 20000);
        GatherWorker worker = null;
        for (Object agent : sim.getAgents()) {
            if (agent instanceof GatherWorker && ((GatherWorker) agent).hasEmployer()) worker = (GatherWorker) agent;
        }
        assertNotNull("AI has no employed gatherer", worker);
        BehaviorNode failing = (BehaviorNode) GatherState.Failing.getState();
        worker.position = worker.employer.position;
        worker.setWage((byte) 1);
        assertSame(GatherState.WalkingHome.getState(), failing.evaluate(worker, worker.position, (byte) 0, null));
        worker.employer = null;
        assertSame(GatherState.FindingEmployer.getState(), failing.evaluate(worker, worker.position, (byte) 0, null));
    }

    /** The same generated level's world each time, with the application's resources and save store attached. */
    private static Simulation generatedWorld() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppUtil.resources = app.getResources();
        attachStore(app);
        RandomUtil.random.setSeed(6);
        return new MapGenerator(56, 0.06f, 0.001875f, 0.0005f).generate().createWorld(1);
    }

    /** Runs the simulation as SimThread does (prepared first if start), while the GL thread's part drains its output. */
    private static void run(final SimRunner runner, boolean start, int ticks) throws InterruptedException {
        final AtomicBoolean done = new AtomicBoolean();
        Thread client = new Thread() {
            @Override
            public void run() {
                while (!done.get()) {
                    Coded message = runner.scheduler.current();
                    if (message != null) {
                        runner.scheduler.write(message);
                    } else {
                        Thread.yield();
                    }
                }
            }
        };
        client.start();
        try {
            if (start) runner.prepare();
            for (int t = 0; t < ticks; t += 100) {
                runner.applyNodeStates();
                runner.advance(100);
                runner.scheduler.flushClock();
            }
        } finally {
            done.set(true);
            client.join();
        }
    }

    private static int[] aiRobotPositions(Simulation sim) {
        List positions = new ArrayList();
        for (Object agent : sim.getAgents()) {
            if (agent instanceof PathAgent && ((PathAgent) agent).cellIndex == 2) {
                positions.add(((PathAgent) agent).position);
            }
        }
        assertTrue("AI has no robots", positions.size() > 0);
        int[] out = new int[positions.size()];
        for (int i = 0; i < out.length; i++) out[i] = (Integer) positions.get(i);
        return out;
    }

    private static int aiBuildings(Simulation sim) {
        int count = 0;
        for (Object agent : sim.getAgents()) {
            if (agent instanceof Building && ((Building) agent).cellIndex == 2 && !(agent instanceof Construction)) count++;
        }
        return count;
    }

    /** The firms' bins and their robots point at each other, not at copies. */
    private static void assertLinked(Simulation sim) {
        for (Object o : sim.getAgents()) {
            if (o instanceof BinnedFirm) {
                BinnedFirm firm = (BinnedFirm) o;
                if (firm.staffBins != null) for (StaffBin bin : firm.staffBins) {
                    assertSame(firm, bin.firm);
                    if (bin.agent != null) assertSame(bin, bin.agent.staffBin);
                }
                if (firm.inboundBins != null) for (ParcelBin bin : firm.inboundBins) assertSame(firm, bin.firm);
                if (firm.outboundBins != null) for (BinReservation bin : firm.outboundBins) assertSame(firm, bin.firm);
            }
        }
    }

    /** Every scheduled agent: id, class and position. */
    private static String describe(Simulation sim) {
        List lines = new ArrayList();
        for (Object o : sim.getAgents()) {
            Agent agent = (Agent) o;
            lines.add(agent.code + " " + agent.getClass().getSimpleName()
                    + (agent instanceof PhysicalAgent ? " @" + ((PhysicalAgent) agent).position : ""));
        }
        java.util.Collections.sort(lines);
        return lines.toString();
    }

    /** The slot file from its GZIP part on: the saved state without the header (which has a timestamp). */
    private static byte[] stateBytes(int slot) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        SaveGameStore.INSTANCE.exportSlot(slot, out);
        byte[] file = out.toByteArray();
        for (int i = 0; i + 1 < file.length; i++) {
            if (file[i] == (byte) 0x1f && file[i + 1] == (byte) 0x8b) {
                return Arrays.copyOfRange(file, i, file.length);
            }
        }
        throw new AssertionError("no GZIP data in slot " + slot);
    }

    /** SaveGameStore.INSTANCE lives as long as the process; each test attaches its own application. */
    static void attachStore(Application app) throws Exception {
        Field context = SaveGameStore.class.getDeclaredField("context");
        context.setAccessible(true);
        context.set(SaveGameStore.INSTANCE, null);
        SaveGameStore.INSTANCE.attachContext(app);
    }
}
