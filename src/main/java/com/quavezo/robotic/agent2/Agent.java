/*
 * Base for simulation agents driven by EventAgent scheduling: each one holds a short code, the
 * Simulation it is attached to, and a Marker state that createState builds during construction.
 * The logging methods write a header from describeTo and describeHeader into one static
 * TextBuilder that all agents share, then pass the text to AppUtil. write and read store the code
 * and the optional RingBuffer debug state after the superclass fields, so both must keep the same
 * order. attach must run before methods that read world, such as getMap, getStore and
 * describeHeader.
 */
package com.quavezo.robotic.agent2;

import android.util.Log;

import com.quavezo.robotic.AppUtil;
import com.quavezo.robotic.remote.MessageTable;
import com.quavezo.robotic.remote.command.StateCommands;
import com.quavezo.robotic.ui.lab.marker.Marker;
import com.quavezo.robotic.simulation.Simulation;
import com.quavezo.robotic.net.ChannelHub;
import com.quavezo.robotic.net.ChannelSlot;
import com.quavezo.robotic.net.ServerOutputQueue;
import com.quavezo.robotic.sim.thread.SimRunner;
import com.quavezo.robotic.tilemap.TileMap;

import java.io.IOException;

import pka.android.core.callback.Listener;
import pka.android.schedule.EventAgent;
import pka.io.Schema;
import pka.io.data.ObjectReader;
import pka.io.data.ObjectWriter;
import pka.text.RingBuffer;
import pka.text.TextBuilder;
import pka.text.TextSink;
import pka.util.ObjectStrings;

public abstract class Agent extends EventAgent implements Listener {

    public short code;

    public transient Simulation world;

    public transient Marker state;

    private RingBuffer debugState;

    protected transient boolean busy;

    private static TextBuilder logBuffer;

    static {
        logBuffer = new TextBuilder();
        TYPE = new AgentType(Agent.class);
    }

    /**
     * createState runs inside this constructor, so a subclass override runs before that subclass's
     * own field initializers; the base version leaves state null.
     */
    public Agent() {
        busy = false;
        state = createState();
    }

    /**
     * Requires a non-null simulation when assertions are enabled; reattach assigns without that
     * check.
     */
    public void attach(Simulation Simulation) {
        assert Simulation != null;
        world = Simulation;
    }

    public void reattach(Simulation Simulation) {
        world = Simulation;
    }

    public Marker createState() {
        return null;
    }

    public Marker getState() {
        return state;
    }

    /**
     * Casts state to ChannelSlot, which throws ClassCastException for an agent whose createState
     * built another Marker type, then points the slot at this agent's code, the hub's message pool
     * and its output queue.
     */
    public void syncState(StateCommands commands, ChannelHub hub) {
        ChannelSlot slot = (ChannelSlot) this.state;
        short code = this.code;
        MessageTable table = hub.getPool();
        ServerOutputQueue output = hub.getOutput();
        slot.owner = code;
        slot.table = table;
        slot.queue = output;
    }

    public void onStep() {
    }

    public final Simulation getWorld() {
        return world;
    }

    public final SimRunner getMap() {
        return world.observer;
    }

    public final void markIdle() {
        busy = false;
    }

    public void markBusy() {
        busy = true;
    }

    /**
     * Writes the code and the class name in brackets, so code 12 gives [12:Name].
     */
    public void describeTo(TextSink cs) {
        cs.appendChar('[');
        cs.appendInt(code);
        cs.appendChar(':');
        cs.appendString(ObjectStrings.simpleName(getClass()));
        cs.appendChar(']');
    }

    public final boolean hasDebugState() {
        return debugState != null;
    }

    // Resets the shared log buffer and writes this agent's header into it.
    private void clear() {
        // The buffer is static and reused by every agent, so its length is reset to drop the text
        // of the previous message.
        Agent.logBuffer.builder.setLength(0);
        this.describeTo(Agent.logBuffer);
        Agent.logBuffer.appendChar(' ');
        describeHeader(Agent.logBuffer);
    }

    /**
     * Writes the world clock and a separator; it reads world, so logging from an unattached agent
     * throws NullPointerException here.
     */
    protected void describeHeader(TextSink cs) {
        cs.appendInt(world.clock);
        cs.appendString(" :: ");
    }

    /**
     * The static lifecycle hooks all have empty bodies.
     */
    public static void onStartup() {
    }

    public static void onShutdown() {
    }

    public static void onBegin() {
    }

    public static void onEnd() {
    }

    /**
     * Logs the header and s as a warning; unlike logException, it leaves out the debug state.
     */
    public final void logDebug(String s) {
        RingBuffer obj = debugState;
        clear();
        Agent.logBuffer.appendString(s);
        AppUtil.logWarning(Agent.logBuffer.toString());
    }

    /**
     * String.valueOf turns a null s into the text null; the result is the header, the debug-state
     * dump, the message, the exception and its stack trace, logged as an error.
     */
    public final void logException(String s, Throwable throwable) {
        String s1 = (new StringBuilder(String.valueOf(s))).append("\n\n").append(throwable.toString()).append('\n').append(
                Log.getStackTraceString(throwable)).toString();
        RingBuffer obj = debugState;
        clear();
        Agent.logBuffer.appendString(describeDebugState());
        Agent.logBuffer.appendString(s1);
        AppUtil.logError(Agent.logBuffer.toString());
    }

    /**
     * Returns null when no debug state was read; otherwise returns the ring buffer text between an
     * agent banner and an end marker.
     */
    public final String describeDebugState() {
        String s;
        if (debugState == null) {
            s = null;
        } else {
            s = (new StringBuilder("**** AGENT: ")).append(this).append("  *****\n").append(debugState.toString()).append(
                    "\n*END LOG*").toString();
        }
        return s;
    }

    /**
     * obj is only added to the message text, and StringBuilder.append renders a null obj as null.
     */
    public void handleException(Throwable throwable, Object obj) {
        logException((new StringBuilder("Agent.onException: preDebugState=")).append(obj).toString(), throwable);
    }

    public TileMap getStore() {
        return world.grid;
    }

    /**
     * Writes the superclass fields, then code as a short, then the debug state as a flattenable;
     * read consumes them in the same order.
     */
    @Override
    public void write(ObjectWriter ds) throws IOException {
        super.write(ds);
        ds.writeShort(code);
        ds.writeFlattenable(debugState, RingBuffer.class);
    }

    @Override
    public void read(ObjectReader ds, int len) throws IOException {
        super.read(ds, len);
        code = ds.input.readShort();
        debugState = (RingBuffer) ds.readFlattenable(RingBuffer.TYPE);
    }

    /**
     * writeTo and readFrom add nothing to the superclass behaviour.
     */
    @Override
    public void writeTo(ObjectWriter ds) throws IOException {
        super.writeTo(ds);
    }

    @Override
    public void readFrom(ObjectReader ds, int len) throws IOException {
        super.readFrom(ds, len);
    }

    /**
     * Set in the static block; AgentType.create throws, so the abstract Agent is never built from
     * it.
     */
    public static final Schema TYPE;
}
