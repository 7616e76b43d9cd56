/*
 * Buffers incoming messages and later replays each one as a callback against a player. A refused
 * offer or an error report sets a sticky overflowed flag, which hasFailed reports.
 */
package com.quavezo.robotic.net;

import android.util.Log;

import com.quavezo.robotic.AppUtil;
import com.quavezo.robotic.remote.RemoteOutput;
import com.quavezo.robotic.battle.PlayerBase;

import pka.callback.Coded;
import pka.callback.ValueCallback;
import pka.util.queue.ObjectQueue;

public final class ServerInputQueue implements RemoteOutput {

    private ObjectQueue queue;

    public boolean overflowed;

    public ServerInputQueue() {
        queue = new ObjectQueue();
    }

    @Override
    public final void send(Coded message) {
        // A full queue drops the message rather than blocking.
        if (! queue.offer(message)) {
            overflowed = true;
            AppUtil.logWarning("ServerInputQueue overflow - throwing msg away");
        }
    }

    public final void dispatchAll(PlayerBase p) {
        Coded callback;
        // Each message must be a ValueCallback; any throw, including a failed cast, drops only
        // that message and the loop continues until the queue is empty.
        while ((callback = (Coded) queue.poll()) != null) {
            try {
                ((ValueCallback) callback).onValue(p);

            } catch (Throwable e) {
                // throw away in case of failure
            }
        }
    }

    @Override
    public final boolean hasFailed() {
        return overflowed;
    }

    @Override
    public final void onError() {

        Log.d("sphdeb", "ServerInputQueue.onError(): " + this);
        overflowed = true;
    }
}
