/*
 * Stores a set of ints in a hash table built from parallel arrays: keys and next hold node slots 1
 * to capacity, buckets holds each chain's head node, and node 0 means empty or end of chain. Free
 * nodes form a list through next starting at freeHead, so insert pops a node, writes the key and
 * links it at the head of its bucket. add grows the set by building one of double capacity,
 * reinserting every key through the bucket iterator and taking over its arrays. The iterators read
 * keys, next and buckets directly, so those fields are package-visible.
 */
package pka.util.collect.intset;

import java.util.Arrays;

public final class IntSet {

	private int capacity;

	private int freeHead;

	int[] keys;

	int[] next;

	int[] buckets;

	private int mask;

	private int size;

	private static int defaultCapacity = 16;

	public IntSet() {
		this(defaultCapacity);
	}

	private IntSet(int desiredCapacity) {
		// Capacity is at least 16 and doubles until it reaches the requested size.
		this.capacity = 16;
		while (this.capacity < desiredCapacity) {
			this.capacity <<= 1;
		}
		this.keys = new int[this.capacity + 1];
		this.next = new int[this.capacity + 1];
		// Twice as many buckets as nodes; the bucket count is a power of two, so capacity 16 gives
		// 32 buckets and mask 31.
		this.buckets = new int[this.capacity << 1];
		this.mask = (this.buckets.length - 1);
		this.size = 0;
		reset();
	}

	private void insert(int key) {
		int index = key & this.mask;
		// Needs a free node; add guarantees one by growing when size equals capacity.
		int node = this.freeHead;

		this.freeHead = this.next[this.freeHead];

		this.keys[node] = key;
		this.next[node] = this.buckets[index];
		this.buckets[index] = node;

		this.size += 1;
	}

	// Chains all nodes 1..capacity into the free list; node 0 marks the end.
	private void reset() {
		Arrays.fill(this.buckets, 0);
		this.size = 0;
		int node = 1;
		this.freeHead = node;
		while (node < this.capacity) {
			// Links each node to the next one, e.g. 1 to 2 up to 15 to 16 for capacity 16.
			this.next[node] = (++node);
		}

		this.next[this.capacity] = 0;
	}

	public final boolean contains(int key) {
		int node = find(key);
		return node != 0;
	}

	private int find(int key) {
		int index = key & this.mask;
		int node = this.buckets[index];
		while (node != 0) {
			if (this.keys[node] == key)
				return node;
			node = this.next[node];
		}
		return 0;
	}

	public final boolean add(int key) {
		int node = find(key);
		if (node == 0) {
			// Growth is only reached for a key not already present, so duplicates never trigger
			// it.
			if (this.size == this.capacity) {
				IntSet grown = new IntSet(this.capacity << 1);
				IntSetBucketIterator it = new IntSetBucketIterator(this);
				while (it.hasNext()) {
					node = it.next();
					grown.insert(this.keys[node]);
				}

				// Fields are taken over from the grown set, so existing references to this IntSet
				// see the new storage.
				this.capacity = grown.capacity;
				this.size = grown.size;
				this.freeHead = grown.freeHead;
				this.keys = grown.keys;
				this.next = grown.next;
				this.buckets = grown.buckets;
				this.mask = grown.mask;
			}
			insert(key);
		}

		// Returns true even when the key was already present.
		return true;
	}

	@Override
	public final String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append('{');
		IntIterator it = new IntSetIterator(this);
		while (it.hasNext()) {
			sb.append(it.next());
			if (it.hasNext()) {
				sb.append(',');
				sb.append(' ');
			}
		}
		sb.append('}');
		return sb.toString();
	}
}
