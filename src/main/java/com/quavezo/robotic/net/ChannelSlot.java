/*
 * Per-owner sender that stamps the owner id onto each message it takes from the table and writes
 * it to a queue. A null queue marks it detached. The type must map to an AidMessage.
 */
package com.quavezo.robotic.net;

import com.quavezo.robotic.remote.MessageTable;
import com.quavezo.robotic.remote.command.AidMessage;

import pka.callback.Coded;

public class ChannelSlot {
    public short owner = -1;
    public MessageTable table;
    public ServerOutputQueue queue;

    public final boolean isDetached() {
        return queue == null;
    }

    public final Coded createMessage(short type) {
        AidMessage m = (AidMessage) table.get(type);
        m.aid = owner;
        return m;
    }

    public final void send(Coded message) {
        queue.send(message);
    }
}
