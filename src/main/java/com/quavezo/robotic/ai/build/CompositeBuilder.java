/*
 * Groups several builders under one branch node. Reset and iterate go to every member, and after
 * each iterate the best child is picked. The done and alive status come from that best child, and
 * the kind comes from the first member.
 */
package com.quavezo.robotic.ai.build;

import com.quavezo.robotic.search.node.SearchNode;

public final class CompositeBuilder extends BuildBase {

	/**
	 * The composite is never scored or executed itself, so calling either method throws
	 * IllegalAccessError.
	 */
	@Override
	public final float evaluateFitness(SearchNode owner) {
		throw new IllegalAccessError();

	}

	@Override
	public final void execute(SearchNode owner) {
		throw new IllegalAccessError();
	}

	public CompositeBuilder(final BuildBase... group) {
		super(group);
	}

	@Override
	public final byte getKind() {
		final BuildBase[] group = (BuildBase[]) children;
		// The first member decides the kind, so a group built with no members throws here.
		return group[0].getKind();
	}

	@Override
	public final void reset() {
		final BuildBase[] group = (BuildBase[]) children;
		for (BuildBase elem : group)
			elem.reset();
	}

	@Override
	public final void iterate(int beat) {
		final BuildBase[] group = (BuildBase[]) children;
		for (BuildBase elem : group)
			elem.iterate(beat);
		// selectBest runs only after every member has iterated, so the choice uses this beat's
		// results.
		selectBest();
	}

	@Override
	public final boolean isDone() {
		// Until a best child has been chosen, both isDone and isAlive report false.
		final BuildBase curr = (BuildBase) getBestChild();
		return curr == null ? false : curr.isDone();
	}

	@Override
	public final boolean isAlive() {
		final BuildBase curr = (BuildBase) getBestChild();
		return curr == null ? false : curr.isAlive();
	}
}
