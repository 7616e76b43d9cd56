/*
 * Wires one output queue to three senders that all bind to its message pool, and keeps a
 * three-entry table of routes indexed by command byte. Each route points at that same queue with a
 * reliable or unreliable flag.
 */
package com.quavezo.robotic.net;

import app.command.CommandSender;
import app.command.MapUpdateSender;
import app.command.ServerStatusSender;

import com.quavezo.robotic.remote.MessageTable;

public class ChannelHub {

    private static boolean assertionsDisabled = !ChannelHub.class.desiredAssertionStatus();

    public MapUpdateSender mapper;

    public CommandSender timer;

    public ServerStatusSender sequencer;

    private ServerOutputQueue output;

    private Route[] routes = new Route[3];

    public ChannelHub(ServerOutputQueue out) {
        output = out;
        MessageTable pool = out.getPool();
        if (!assertionsDisabled && out == null) {
            throw new AssertionError();
        }
        if (!assertionsDisabled && pool == null) {
            throw new AssertionError();
        }
        sequencer = new ServerStatusSender();
        sequencer.bind(pool, out);
        mapper = new MapUpdateSender();
        mapper.bind(pool, out);
        timer = new CommandSender();
        timer.bind(pool, out);

        // Index 1 starts with an unreliable route; setRoutes may replace it.
        routes[1] = new Route(out, false);
    }

    public final void setRoutes(byte high, byte reliable) {
        // Both bytes must be 0 to 2; if they are equal, the reliable route wins because it is
        // written last.
        routes[high] = new Route(output, false);
        routes[reliable] = new Route(output, true);
    }

    public final MessageTable getPool() {
        return output.getPool();
    }

    public final ServerOutputQueue getOutput() {
        return output;
    }

    public final Route getRoute(byte cmd) {
        // Returns null for an index that was never set.
        return routes[cmd];
    }
}
