/*
 * Schema whose create method builds a new TutorialController, passing a fixed number and the given
 * class to the Schema constructor.
 */
package com.quavezo.robotic.tutorial2;

import pka.io.Schema;

final class TutorialFactory extends Schema {

	TutorialFactory(Class objectClass) {
		super(253143438, objectClass);
	}

	@Override
	public final Object create() {
		return new TutorialController();
	}

}
