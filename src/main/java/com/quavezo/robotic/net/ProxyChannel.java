/*
 * Per-owner sender that stamps the owner id onto each table message and sends it through a Route.
 * The route's reliable flag is passed to the queue's sendMessage. A null route marks it detached.
 */
package com.quavezo.robotic.net;

import com.quavezo.robotic.remote.MessageTable;
import com.quavezo.robotic.remote.command.AidMessage;

import pka.callback.Coded;

public class ProxyChannel {
    public short owner = -1;
    public MessageTable table;
    public Route sink;

    public final boolean isDetached() {
        return sink == null;
    }

    public final Coded createMessage(short type) {
        AidMessage m = (AidMessage) table.get(type);
        m.aid = owner;
        return m;
    }

    public final void send(Coded message) {
        sink.target.sendMessage(message, sink.reliable);
    }
}
