/*
 * Orders search nodes by descending fitness: for fitness 7 and 3, compare returns the sign of 3 -
 * 7, so 7 sorts first.
 */
package com.quavezo.robotic.search.node;

import java.util.Comparator;

final class FitnessComparator implements Comparator {
    @Override
    public final int compare (Object o1, Object o2) {
        SearchNode n1 = (SearchNode) o1;
        return pka.math.MathUtil.signOf(((SearchNode) o2).fitness - n1.fitness);
    }
}
