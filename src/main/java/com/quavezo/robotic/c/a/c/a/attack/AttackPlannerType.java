/*
 * Lets the persistence schema create empty AttackPlanner instances under a fixed id.
 */
package com.quavezo.robotic.c.a.c.a.attack;

import pka.io.Schema;

final class AttackPlannerType extends Schema {
    AttackPlannerType(Class class1) {
        super(252172015, class1);
    }

    @Override
    public final Object create() {
        return new AttackPlanner();
    }
}
