/*
 * Describes a slot by numeric id, an index and a class, and acts as a Factory that creates a new
 * instance of that class. The static helpers treat id as an array position across one or more
 * descriptor sets.
 */
package pka.callback;

import pka.util.factory.Factory;

public final class SlotDescriptor implements Factory {

    public final short id;
    public final int index;
    private Class type;

    @Override
    public final Object create() {
        return newInstance();
    }

    /**
     * Returns the largest id plus one across all sets, a size large enough to index by id.
     * Example: ids 2 and 5 give 6; no descriptors give 0.
     */
    public static int maxIndex(SlotDescriptor[]... sets) {
        int result = -1;
        for (SlotDescriptor[] set : sets) {
            for (SlotDescriptor type : set) {
                if (type.id > result) {
                    result = type.id;
                }
            }
        }

        return result + 1;
    }

    /**
     * The values array must be longer than every id in the set.
     */
    public static void fillAll(Object[] values, SlotDescriptor[] set, Object value) {
        for (SlotDescriptor o : set) {
            values[o.id] = value;
        }
    }

    public SlotDescriptor(short id, Class type, int index) {
        this.id = id;
        this.type = type;
        this.index = index;
    }

    /**
     * The class needs an accessible no-arg constructor and must implement Coded; any failure,
     * including the cast, is rethrown as a RuntimeException.
     */
    private final Coded newInstance() {
        try {
            return (Coded)type.newInstance();
        }
        catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public final String toString() {
        return type.getSimpleName();
    }

}
