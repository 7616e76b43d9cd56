/*
 * A Schema with id 0 for the class it is given, whose create always returns a new GuardBuildRule.
 */
package com.quavezo.robotic.ai.build;

import pka.io.Schema;

final class RuleFactory extends Schema {

    RuleFactory(Class class1) {
        super(0, class1);
    }

    @Override
    public final Object create() {
        return new GuardBuildRule();
    }
}
