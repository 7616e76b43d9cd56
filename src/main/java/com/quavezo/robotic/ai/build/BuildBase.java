/*
 * Base for build-planning branch nodes: each subclass reports a kind byte, and onIdle is a
 * do-nothing hook that subclasses may override.
 */
package com.quavezo.robotic.ai.build;

import com.quavezo.robotic.search.node.BranchNode;
import com.quavezo.robotic.search.node.SearchNode;

public abstract class BuildBase extends BranchNode {

	public BuildBase(final SearchNode[] children) {
		super(children);
	}

	public abstract byte getKind();

	public void onIdle() {

	}
}
