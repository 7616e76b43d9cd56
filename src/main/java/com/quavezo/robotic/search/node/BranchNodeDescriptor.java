/*
 * Schema registering the abstract BranchNode class under a fixed id.
 */
package com.quavezo.robotic.search.node;

final class BranchNodeDescriptor extends pka.io.Schema {
    BranchNodeDescriptor (Class type) { super(0x0f79fa29, type); }
}
