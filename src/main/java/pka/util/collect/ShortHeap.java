/*
 * Keeps short ids in a binary min-heap, ordered by looking up each id's key in the float array
 * given to the constructor, so every id must be a valid index into that array. add appends at the
 * end and sifts up. poll takes slot 1, moves the last element to the root and sifts down. remove
 * finds an id by linear scan and repairs the heap in whichever direction the moved element needs.
 * The constructor stores the keys array by reference, so the key of a queued id must not change
 * while it is in the heap, or the ordering no longer holds.
 */
package pka.util.collect;

// Binary min-heap of short ids ordered by their float keys; the heap array is 1-based.
final public class ShortHeap {
	private float[] keys;
	private short[] heap;
	private int size;

	public ShortHeap(float[] keys) {
		this.keys = keys;
		// Slot 0 is never used, so with n keys the array holds n ids before add has to grow it.
		heap = new short[keys.length + 1];
	}

	public final void clear() {
		size = 0;
	}

	public final boolean isEmpty() {
		return size == 0;
	}

	public final short poll() {
		short top;
		if (this.size == 0) {
			// An empty heap yields -1 rather than throwing.
			top = -1;
		} else {
			top = this.heap[1];
			// The last element fills the root and size shrinks in the same step; when size reaches
			// 0 there is nothing left to sift.
			this.heap[1] = this.heap[this.size--];
			if (this.size != 0)
				siftDown(1);
		}
		return top;
	}

	private void siftDown(int k) {
		// Only positions up to size/2 have a child; e.g. size 7 gives half 3, so nodes 4 to 7 are
		// leaves.
		int half = this.size >> 1;
		short el = this.heap[k];
		while (k <= half) {
			int child = k << 1;
			// When child equals size, the right sibling is past the end, so only the left child is
			// considered.
			if ((child != this.size)
					&& (compare(this.heap[(child + 1)], this.heap[child]) < 0))
				child++;
			if (compare(this.heap[child], el) >= 0)
				break;
			this.heap[k] = this.heap[child];
			k = child;
		}
		this.heap[k] = el;
	}

	private int compare(short a, short b) {
		// Never returns 0: equal keys count as greater, so both sift loops stop on ties.
		return keys[a] - keys[b] < 0 ? -1 : 1;
	}

	private void siftUp(int k) {
		short el = this.heap[k];
		// k/2 is the parent in the 1-based layout, e.g. node 5's parent is node 2.
		while ((k > 1) && (compare(el, this.heap[(k / 2)]) < 0)) {
			this.heap[k] = this.heap[k / 2];
			k /= 2;
		}
		this.heap[k] = el;
	}

	@Override
	public final String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("[ ");
		for (int i = 1; i <= size; i++) {
			if (i != 1) {
				sb.append(", ");
			}
			sb.append(heap[i]);
		}
		sb.append(" ]");
		return sb.toString();
	}

	public final boolean add(short id) {
		// Full once index length-1 is occupied; growth doubles the array and copies every slot,
		// including unused slot 0.
		boolean arrayFull = heap.length == this.size + 1;
		if (arrayFull) {
			short[] old = this.heap;
			this.heap = new short[old.length << 1];
			System.arraycopy(old, 0, this.heap, 0, old.length);
		}

		this.heap[(++this.size)] = id;
		siftUp(this.size);
		return true;
	}

	public final boolean remove(short id) {
		int pos = 1;
		while (pos <= this.size) {
			if (this.heap[pos] != id) {
				pos++;
				continue;
			}
			assert (pos > 0) && (pos <= this.size);
			// The last element fills the hole; it may be smaller than its new parent or larger
			// than its children, so both directions are checked below.
			this.heap[pos] = this.heap[this.size];
			this.heap[this.size] = -1;
			this.size -= 1;
			// If the removed id sat in the last slot, pos now exceeds size and nothing needs
			// repair.
			if ((this.size != 0) && (pos <= this.size)) {
				boolean up = false;
				if (pos > 1)
					up = compare(this.heap[pos], this.heap[(pos / 2)]) < 0;
				if ((pos > 1) && (up)) {
					siftUp(pos);
				} else {
					siftDown(pos);
				}
			}
			return true;
		}
		return false;
	}
}
