/*
 * Schema with a fixed id whose create returns a new CellUpdateAgent.
 */
package com.quavezo.robotic.agent2;

import pka.io.Schema;

final class CellUpdateAgentType extends Schema {

	CellUpdateAgentType(Class class1) {
		super(254758112, class1);
	}

	public final Object create() {
		return new CellUpdateAgent();
	}
}
