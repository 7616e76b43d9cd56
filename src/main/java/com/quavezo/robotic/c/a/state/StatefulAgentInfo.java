/*
 * Schema that registers StatefulAgent under a fixed id.
 */
package com.quavezo.robotic.c.a.state;

import pka.io.Schema;

final class StatefulAgentInfo extends Schema {
	StatefulAgentInfo(Class<?> cls) {
		super(263645976, cls);
	}
}
