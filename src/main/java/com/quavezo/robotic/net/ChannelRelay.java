/*
 * Sender base that takes message objects from a pool by type and forwards them to an output queue;
 * bind must be called before createMessage or send.
 */
package com.quavezo.robotic.net;

import com.quavezo.robotic.remote.MessageTable;

import pka.callback.Coded;

public class ChannelRelay {

    private MessageTable pool;

    private ServerOutputQueue output;

    public final void bind(MessageTable pool, ServerOutputQueue output) {
        this.pool = pool;
        this.output = output;
    }

    public final Coded createMessage(short type) {
        return (Coded) pool.get(type);
    }

    public final void send(Coded message) {
        output.send(message);
    }
}
