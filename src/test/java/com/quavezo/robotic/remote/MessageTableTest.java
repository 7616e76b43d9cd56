package com.quavezo.robotic.remote;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import app.command.CommandRegistry;

import com.quavezo.robotic.AppUtil;
import com.quavezo.robotic.agent.GameEngine;
import com.quavezo.robotic.agent.SerializerRegistry;
import com.quavezo.robotic.agent.io.MessageReader;
import com.quavezo.robotic.net.ServerOutputQueue;
import com.quavezo.robotic.savegame.SaveGameStore;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pka.callback.Coded;
import pka.callback.SlotDescriptor;
import pka.io.ObjectCodec;
import pka.util.ai.search.grid.GridPath;

/** Every message of each table goes out under its code and reads back, on the peer's table, as an equal message. */
@RunWith(RobolectricTestRunner.class)
public class MessageTableTest {

    /** Gathers what the reader hands on, until the stream ends. */
    static final class Inbox implements RemoteOutput {
        final List received = new ArrayList();
        final CountDownLatch ended = new CountDownLatch(1);
        public boolean hasFailed() { return false; }
        public void send(Coded message) { received.add(message); }
        public void onError() { ended.countDown(); }
    }

    private static int next;

    @Before
    public void resources() {
        AppUtil.resources = RuntimeEnvironment.getApplication().getResources(); // as the activity's onCreate
    }

    /** Gives every plain field of the message its own value. */
    private static void fill(Object m) throws Exception {
        for (Class c = m.getClass(); c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if ((f.getModifiers() & (Modifier.STATIC | Modifier.FINAL)) != 0) continue;
                f.setAccessible(true);
                int k = ++next;
                Class t = f.getType();
                if (t == byte.class) f.setByte(m, (byte) k);
                else if (t == short.class) f.setShort(m, (short) (300 + k));
                else if (t == int.class) f.setInt(m, 70000 + k);
                else if (t == long.class) f.setLong(m, 1L << 40 | k);
                else if (t == float.class) f.setFloat(m, k + 0.5f);
                else if (t == boolean.class) f.setBoolean(m, k % 2 == 1);
                else if (t == String.class) f.set(m, "s" + k);
                else if (t == GridPath.class) { ((GridPath) f.get(m)).push(k << 16 | 5); ((GridPath) f.get(m)).push(k); }
                else if (t.isArray() && t.getComponentType().isPrimitive()) {
                    // a preset array is the message's fixed size: keep it
                    Object a = f.get(m) != null ? f.get(m) : Array.newInstance(t.getComponentType(), 3);
                    for (int i = 0; i < Array.getLength(a); i++) Array.set(a, i, numberOf(t.getComponentType(), k + i));
                    f.set(m, a);
                }
            }
        }
    }

    private static Object numberOf(Class t, int k) {
        if (t == byte.class) return Byte.valueOf((byte) k);
        if (t == short.class) return Short.valueOf((short) k);
        if (t == boolean.class) return Boolean.valueOf(k % 2 == 1);
        return Integer.valueOf(k);
    }

    private static byte[] write(ObjectCodec codec, List messages) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        RemoteMessageOutput out = new RemoteMessageOutput(codec);
        out.open(bytes);
        for (Object m : messages) out.send((Coded) m);
        assertFalse(out.failed);
        return bytes.toByteArray();
    }

    private static void roundTrip(ObjectCodec writer, MessageTable peer, ObjectCodec reader, SlotDescriptor[]... tables) throws Exception {
        List sent = new ArrayList();
        for (SlotDescriptor[] table : tables) {
            for (SlotDescriptor d : table) {
                Coded m = (Coded) d.create();
                assertEquals(d.toString(), d.id, m.code());
                fill(m);
                sent.add(m);
            }
        }
        byte[] bytes = write(writer, sent);
        Inbox inbox = new Inbox();
        MessageReader in = new MessageReader(peer, reader);
        in.start(new ByteArrayInputStream(bytes), inbox);
        inbox.ended.await(5, TimeUnit.SECONDS);
        assertFalse("reader failed", in.hasFailed());
        assertEquals(sent.size(), inbox.received.size());
        for (int i = 0; i < sent.size(); i++) {
            Object m = sent.get(i), back = inbox.received.get(i);
            assertEquals(m.getClass(), back.getClass());
            assertArrayEquals(m.getClass().getSimpleName(), write(writer, Collections.singletonList(m)),
                    write(writer, Collections.singletonList(back)));
        }
    }

    @Test
    public void commandsFromClientToHost() throws Exception {
        roundTrip(SerializerRegistry.registry, GameEngine.createMessageQueue(), SaveGameStore.serializer,
                CommandRegistry.descriptors);
    }

    @Test
    public void simulationOutputFromHostToClient() throws Exception {
        roundTrip(SaveGameStore.serializer, ServerOutputQueue.createPool(10), SerializerRegistry.registry,
                app.command.MessageRegistry.descriptors, app.command.MapUpdateRegistry.descriptors,
                app.command.PacketRegistry.descriptors, app.command.DefaultRegistry.descriptors,
                app.command.PlayerActionRegistry.descriptors, app.command.UnitActionRegistry.descriptors,
                app.command.ModeRegistry.descriptors, app.command.EmptyRegistry.descriptors,
                app.command.ValueRegistry.descriptors, app.command.ChatRegistry.descriptors);
    }
}
