/*
 * Schema registering the abstract SearchNode class under a fixed id.
 */
package com.quavezo.robotic.search.node;

final class SearchNodeDescriptor extends pka.io.Schema {
    SearchNodeDescriptor (Class type) {
        super(0x0f2a1558, type);
    }
}
