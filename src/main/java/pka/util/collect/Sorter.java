package pka.util.collect;

import java.util.Comparator;

/**
 * Sorts a range of an array.
 */
public interface Sorter {

	/** Sorts a[from..to) by the comparator. */
	public void sort(Object[] a, int from, int to, Comparator c);
}
