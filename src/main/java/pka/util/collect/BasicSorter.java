package pka.util.collect;

import java.util.Comparator;

/**
 * Stable sort: insertion sort for short ranges, merge sort through a
 * reused buffer for longer ones, so repeated sorting allocates nothing.
 */
public class BasicSorter implements Sorter {
	private static final int INSERTION_LIMIT = 16;

	private Object[] buffer = new Object[64];

	@Override
	public final synchronized void sort(Object[] a, int from, int to, Comparator c) {
		if (to - from > buffer.length) {
			buffer = new Object[to - from];
		}
		mergeSort(a, from, to, c);
	}

	/** Sorts the first count entries by their natural (Comparable) order. */
	public final void apply(Object[] a, int count) {
		sort(a, 0, count, NATURAL);
	}

	private void mergeSort(Object[] a, int from, int to, Comparator c) {
		if (to - from <= INSERTION_LIMIT) {
			for (int i = from + 1; i < to; i++) {
				Object el = a[i];
				int j = i - 1;
				while (j >= from && c.compare(a[j], el) > 0) {
					a[j + 1] = a[j];
					j--;
				}
				a[j + 1] = el;
			}
			return;
		}
		int mid = (from + to) >>> 1;
		mergeSort(a, from, mid, c);
		mergeSort(a, mid, to, c);
		if (c.compare(a[mid - 1], a[mid]) <= 0) {
			return;
		}
		Object[] tmp = buffer;
		int n = mid - from;
		System.arraycopy(a, from, tmp, 0, n);
		int i = 0, j = mid, k = from;
		while (i < n && j < to) {
			a[k++] = c.compare(a[j], tmp[i]) < 0 ? a[j++] : tmp[i++];
		}
		while (i < n) {
			a[k++] = tmp[i++];
		}
		java.util.Arrays.fill(tmp, 0, n, null);
	}

	private static final Comparator NATURAL = new Comparator() {
		@Override
		public int compare(Object o1, Object o2) {
			return ((Comparable) o1).compareTo(o2);
		}
	};
}
