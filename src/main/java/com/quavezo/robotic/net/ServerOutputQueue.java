/*
 * Collects outgoing messages for one simulation and puts a clock message in front of them whenever
 * the world clock has moved since the last one sent. Each message can also be mirrored to a remote
 * listener. The owner thread produces through send, sendMessage and flushClock, while another
 * thread drains through current and dispatches through write; when assertions are enabled, they
 * check that split. setWorld must run first, because sendMessage does nothing while no world is
 * set.
 */
package com.quavezo.robotic.net;

import android.util.Log;

import app.command.ChatRegistry;
import app.command.DefaultRegistry;
import app.command.EmptyRegistry;
import app.command.MapUpdateRegistry;
import app.command.MessageRegistry;
import app.command.ModeRegistry;
import app.command.PacketRegistry;
import app.command.PlayerActionRegistry;
import app.command.UnitActionRegistry;
import app.command.ValueMessage;
import app.command.ValueRegistry;

import com.quavezo.robotic.remote.MessageChannel;
import com.quavezo.robotic.remote.MessageTable;
import com.quavezo.robotic.remote.RemoteMessageOutput;
import com.quavezo.robotic.simulation.Simulation;
import com.quavezo.robotic.agent2.Agent;

import pka.callback.Coded;
import pka.util.queue.ObjectQueue;

public class ServerOutputQueue implements MessageChannel {

    public static MessageTable createPool(int initialCapacity) {

        MessageTable t = new MessageTable(initialCapacity,
                MessageRegistry.descriptors, MapUpdateRegistry.descriptors,
                PacketRegistry.descriptors, DefaultRegistry.descriptors,
                PlayerActionRegistry.descriptors, UnitActionRegistry.descriptors,
                ModeRegistry.descriptors, EmptyRegistry.descriptors, ValueRegistry.descriptors,
                ChatRegistry.descriptors);

        return t;
    }

    private Simulation world;

    private MessageTable pool;

    private ObjectQueue queue;

    public int timestamp;

    /**
     * Starts at 0, so the first send after the clock passes 0 emits a clock message.
     */
    private int lastClock;

    /**
     * Added to the lookup result to form timestamp; setTimeoutMax raises it.
     */
    private int timeout = 100;

    private Thread ownerThread;

    private static boolean assertionsDisabled = !ServerOutputQueue.class.desiredAssertionStatus();

    private RemoteMessageOutput listener;

    public ServerOutputQueue() {
        // Each queue gets its own pool, built from every registry.
        pool = createPool(16);
        queue = new ObjectQueue();
    }

    public final void setWorld(Simulation world) {
        // With assertions enabled, the world may be set only once and never to null; with them
        // off, any value is stored.
        if (assertionsDisabled || this.world == null) {
            if (assertionsDisabled || world != null) {
                this.world = world;
                return;
            } else {
                throw new AssertionError();
            }
        } else {
            throw new AssertionError();
        }
    }

    public final MessageTable getPool() {
        return pool;
    }

    public final void setOwnerThread(Thread thread) {
        ownerThread = thread;
    }

    /**
     * Both thread checks pass on any thread until setOwnerThread is called with a non-null thread.
     */
    private boolean isOwnerThread() {
        return ownerThread == null || Thread.currentThread() == ownerThread;
    }

    private boolean isNotOwnerThread() {
        return ownerThread == null || Thread.currentThread() != ownerThread;
    }

    public final void setListener(RemoteMessageOutput out) {
        listener = out;
    }

    @Override
    public final int lookupSlot(int ownerAid, int serial) {
        if (!assertionsDisabled && !isNotOwnerThread()) {
            throw new AssertionError("Illegal thread " + Thread.currentThread());
        }
        // For example, owner 3 and serial 10 give slot 13 and a timestamp of 113 with the default
        // timeout.
        int k = ownerAid + serial;
        timestamp = k + timeout;
        return k;
    }

    public final void send(Coded message) {
        // The message is mirrored remotely exactly when a listener is set.
        boolean remote = listener != null;
        sendMessage(message, remote);
    }

    public final void sendMessage(Coded message, boolean remote) {
        if (!assertionsDisabled && !isOwnerThread()) {
            throw new AssertionError("Illegal thread " + Thread.currentThread());
        }
        if (world != null) {
            // A clock message goes out before the first message of each new tick, so receivers see
            // the tick before its messages.
            if (lastClock != world.clock) {
                sendClock();
            }
            enqueue(message, remote);
        }
    }

    private void sendClock() {
        if (!assertionsDisabled && !isOwnerThread()) {
            throw new AssertionError("Illegal thread " + Thread.currentThread());
        }
        // The clock may only move forward; a repeated or backwards value trips this assertion.
        if (!assertionsDisabled && lastClock >= world.clock) {
            throw new AssertionError("World clock:" + world.clock + "  sent clock:"
                    + lastClock);
        }
        lastClock = world.clock;
        // The clock message is a pooled ValueMessage of type 49 whose value carries the clock.
        ValueMessage clockMessage = (ValueMessage) pool.get((short) 49);
        clockMessage.value = world.clock;
        boolean remote = listener != null;
        enqueue(clockMessage, remote);
    }

    public final void flushClock() {
        // Emits a pending clock even if nothing was sent this tick; world must already be set.
        if (lastClock < world.clock) {
            sendClock();
        }
    }

    private void enqueue(Coded message, boolean remote) {
        if (remote) {
            // The listener gets the message before the local queue does, even while the local
            // offer is still retrying.
            listener.writeMessage(message);
        }

        // Unlike the input queue, a full queue blocks the producer, which retries every 200 ms and
        // ignores interrupts until the consumer polls.
        while (!queue.offer(message)) {
            Log.d("sphdeb", "ServerOutputQueue overflow: " + this + " => sleep");
            try {
                Thread.sleep(200);
            } catch (InterruptedException ie) {
                //throw away
            }
        }
    }

    @Override
    public final Coded current() {
        if (!assertionsDisabled && !isNotOwnerThread()) {
            throw new AssertionError("Illegal thread " + Thread.currentThread());
        }
        // Returns null when the queue is empty.
        return (Coded) queue.poll();
    }

    @Override
    public final void write(Coded message) {
        if (!assertionsDisabled && !isNotOwnerThread()) {
            throw new AssertionError("Illegal thread " + Thread.currentThread());
        }
        // The message goes to the pool's dispatch, not to the queue.
        pool.dispatch(message);
    }

    @Override
    public final String nameOf(int aid) {
        String s = null;
        // An aid of -1 or an empty agent slot yields null.
        if (aid != -1) {
            Agent a = world.agents[aid];
            if (a != null) {
                s = a.describeDebugState();
            }
        }
        return s;
    }

    @Override
    public final boolean hasFailed() {
        // Reports failure only when a listener is set and marked failed, so a local-only queue
        // never reports failure.
        return (listener != null && listener.failed);
    }

    public final void setTimeoutMax() {
        timeout = 0xa5;
    }
}
