package pka.util.collect;

import java.io.IOException;
import java.util.Arrays;
import java.util.Comparator;

import pka.io.Flattenable;
import pka.io.data.ObjectReader;
import pka.io.data.ObjectWriter;

/**
 * Binary min-heap priority queue ordered by a Comparator, or by the
 * elements' natural (Comparable) order when none is given.
 */
public class SortedQueue {
	private Object[] heap;
	private int size;
	private final Comparator comparator;

	public SortedQueue(int capacity) {
		this(capacity, null);
	}

	public SortedQueue(int capacity, Comparator comparator) {
		this.heap = new Object[Math.max(1, capacity)];
		this.comparator = comparator;
	}

	private int compare(Object a, Object b) {
		return comparator != null ? comparator.compare(a, b) : ((Comparable) a).compareTo(b);
	}

	public final void add(Object o) {
		if (size == heap.length) {
			heap = Arrays.copyOf(heap, heap.length * 2);
		}
		heap[size] = o;
		siftUp(size++);
	}

	/** The smallest element, or null when empty. */
	public final Object peek() {
		return size == 0 ? null : heap[0];
	}

	/** Removes and returns the smallest element, or null when empty. */
	public final Object poll() {
		if (size == 0) {
			return null;
		}
		Object top = heap[0];
		removeAt(0);
		return top;
	}

	public final boolean remove(Object o) {
		int i = indexOf(o);
		if (i == -1) {
			return false;
		}
		removeAt(i);
		return true;
	}

	private void removeAt(int i) {
		Object last = heap[--size];
		heap[size] = null;
		if (i < size) {
			heap[i] = last;
			siftDown(i);
			if (heap[i] == last) {
				siftUp(i);
			}
		}
	}

	private int indexOf(Object o) {
		for (int i = 0; i < size; i++) {
			if (heap[i] == o) {
				return i;
			}
		}
		return -1;
	}

	public final boolean contains(Object o) {
		return indexOf(o) != -1;
	}

	public final boolean includes(Object o) {
		return indexOf(o) != -1;
	}

	public final int size() {
		return size;
	}

	public final void clear() {
		Arrays.fill(heap, 0, size, null);
		size = 0;
	}

	/** The queued elements in heap order. */
	public final Object[] toArray() {
		return Arrays.copyOf(heap, size);
	}

	private void siftUp(int k) {
		Object el = heap[k];
		while (k > 0) {
			int parent = (k - 1) >> 1;
			if (compare(el, heap[parent]) >= 0) {
				break;
			}
			heap[k] = heap[parent];
			k = parent;
		}
		heap[k] = el;
	}

	private void siftDown(int k) {
		Object el = heap[k];
		int half = size >> 1;
		while (k < half) {
			int child = (k << 1) + 1;
			if (child + 1 < size && compare(heap[child + 1], heap[child]) < 0) {
				child++;
			}
			if (compare(heap[child], el) >= 0) {
				break;
			}
			heap[k] = heap[child];
			k = child;
		}
		heap[k] = el;
	}

	/** Writes the elements in heap order, registered with the graph writer so that references to them resolve. */
	public final void write(ObjectWriter out) throws IOException {
		out.writeInt(size);
		for (int i = 0; i < size; i++) {
			out.writeHandler.writeElements((Flattenable) heap[i]);
		}
	}

	/** Replaces the contents with elements written by write(), keeping their heap order. */
	public final void read(ObjectReader in, Class elementType) throws IOException {
		clear();
		int count = in.input.readInt();
		if (count > heap.length) {
			heap = new Object[count];
		}
		for (int i = 0; i < count; i++) {
			heap[i] = in.readHandler.readObject(elementType);
		}
		size = count;
	}
}
