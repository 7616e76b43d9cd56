package com.quavezo.robotic.savegame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import com.quavezo.robotic.AppUtil;
import com.quavezo.robotic.data.mapgen.MapGenerator;
import com.quavezo.robotic.road.store.RoadRecord;
import com.quavezo.robotic.simulation.Simulation;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.util.Arrays;

import pka.android.error.EngineError;

@RunWith(RobolectricTestRunner.class)
public class SaveGameStoreTest {

    private final SaveGameStore store = SaveGameStore.INSTANCE;

    @Before
    public void attach() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppUtil.resources = app.getResources();
        // the store lives as long as the process; each test attaches its own application
        Field context = SaveGameStore.class.getDeclaredField("context");
        context.setAccessible(true);
        context.set(store, null);
        store.attachContext(app);
    }

    /** An empty slot lists no game, and continuing it fails with the EngineError the game screen reports. */
    @Test
    public void emptySlotHasNoSavedGame() {
        assertFalse(store.hasSavedGames());
        assertNull(store.loadSlot(2));
        assertLoadFails(2);
    }

    /** A cut-off savegame keeps its header but does not load; a file that is no savegame is not listed. */
    @Test
    public void damagedSavegameIsRejected() throws Exception {
        Simulation sim = new MapGenerator(56, 0.06f, 0.001875f, 0.0005f).generate().createWorld(1);
        assertTrue(store.saveState(sim, 1));
        assertTrue(store.hasSavedGames());
        RoadRecord header = store.loadSlot(1);
        assertNotNull(header);
        assertEquals(sim.name, header.roadName);

        ByteArrayOutputStream file = new ByteArrayOutputStream();
        store.exportSlot(1, file);
        byte[] bytes = file.toByteArray();
        store.importSlot(1, new ByteArrayInputStream(Arrays.copyOf(bytes, bytes.length / 2)));
        assertNotNull(store.loadSlot(1));
        assertLoadFails(1);

        store.importSlot(1, new ByteArrayInputStream("not a savegame".getBytes("UTF-8")));
        assertNull(store.loadSlot(1));
        assertLoadFails(1);
    }

    private void assertLoadFails(int slot) {
        try {
            store.loadSavedState(slot);
            fail("slot " + slot + " loaded");
        } catch (EngineError expected) {
        }
    }
}
