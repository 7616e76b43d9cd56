/*
 * Base for passability masks; its setOrigin hook does nothing unless a subclass overrides it.
 */
package com.quavezo.robotic.pathfinding;

import pka.util.ai.search.grid.PassabilityMask;

abstract public class CostMapBase implements PassabilityMask
{
	public void setOrigin(int origin) { }
}
