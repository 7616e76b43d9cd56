/*
 * Lets the persistence schema create empty AttackRoad instances under a fixed id.
 */
package com.quavezo.robotic.c.a.c.a.attack;

import pka.io.Schema;

final class AttackRoadType extends Schema {
    AttackRoadType(Class class1) {
        super(253414337, class1);
    }

    @Override
    public final Object create() {
        return new AttackRoad();
    }
}
