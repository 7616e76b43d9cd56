/*
 * Pairs an output queue with the reliable flag passed to its sendMessage.
 */
package com.quavezo.robotic.net;

public final class Route {

    ServerOutputQueue target;

    boolean reliable;

    public Route(ServerOutputQueue target, boolean reliable) {
        super();
        this.target = target;
        this.reliable = reliable;
    }
}
