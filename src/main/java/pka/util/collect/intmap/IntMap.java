/*
 * Maps int keys to objects with a chained hash table whose length is a power of two, so a key's
 * bucket is just its low bits (key & length-1). put either replaces a value in place or pushes a
 * new entry onto the head of its bucket's chain. When size reaches threshold, three quarters of
 * capacity, the table doubles and every entry is relinked into the new array.
 */
package pka.util.collect.intmap;

public final class IntMap {

	private transient IntMapEntry[] table;

	private transient int size;

	private int threshold;

	private float loadFactor;

	private transient volatile int modCount;

	public IntMap() {
		this(16);
	}

	private IntMap(int initialCapacity) {
		if (initialCapacity < 0)
			throw new IllegalArgumentException("Illegal initial capacity: "
					+ initialCapacity);
		if (initialCapacity > 1 << 30)
			initialCapacity = 1 << 30;
		if (Float.isNaN(0.75F)) {
			throw new IllegalArgumentException("Illegal load factor: " + 0.75F);
		}

		int capacity = 1;
		// Rounds up to a power of two so masking works, e.g. 10 becomes 16; a request of 0 gives
		// capacity 1.
		while (capacity < initialCapacity)
			capacity <<= 1;

		this.loadFactor = 0.75F;
		this.threshold = (int) (capacity * this.loadFactor);

		this.table = new IntMapEntry[capacity];
	}

	/**
	 * The byte value is ignored; this only selects a starting capacity of 10, which rounds to 16.
	 */
	public IntMap(byte b) {
		this(10);
	}

	public final Object get(int key) {
		// The mask keeps only low bits, so negative keys also map to a valid bucket.
		for (IntMapEntry e = this.table[(this.table.length - 1 & key)]; e != null; e = e.next) {
			if (e.key == key)
				return e.value;
		}
		return null;
	}

	public final Object put(int key, Object value) {
		int index = key & this.table.length - 1;

		for (IntMapEntry e = this.table[index]; e != null; e = e.next) {
			if (e.key == key) {
				Object oldValue = e.value;
				e.value = value;
				return oldValue;
			}
		}
		// Only new entries bump modCount; replacing a value does not.
		this.modCount += 1;
		IntMapEntry e = this.table[index];
		this.table[index] = new IntMapEntry(key, value, e);
		// The check runs before size increments, so with capacity 16 and threshold 12 the 13th
		// distinct key triggers doubling to 32.
		if (this.size++ >= this.threshold) {
			int newCapacity = this.table.length * 2;
			// At the maximum length the table stops growing and the threshold is pinned to
			// Integer.MAX_VALUE.
			if (this.table.length == 1 << 30) {
				this.threshold = 2147483647;
			} else {
				IntMapEntry[] newTable = new IntMapEntry[newCapacity];

				IntMapEntry[] src = this.table;
				int newCap = newTable.length;
				for (int j = 0; j < src.length; j++) {
					IntMapEntry e2 = src[j];
					if (e2 != null) {
						src[j] = null;
						do {
							IntMapEntry next = e2.next;
							// Each entry is rebucketed by its key's new low bits; pushing onto the
							// head reverses chain order, which lookups do not depend on.
							int i = e2.key & newCap - 1;
							e2.next = newTable[i];
							newTable[i] = e2;
							e2 = next;
						} while (e2 != null);
					}
				}

				this.table = newTable;
				this.threshold = ((int) (newCapacity * this.loadFactor));
			}
		}
		return null;
	}

	@Override
	public final String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("{ ");
		// Only the head entry of each bucket is printed, not the rest of its chain.
		for (IntMapEntry e : this.table) {
			if (e != null) {
				sb.append(e.key + ":" + e.value + " , ");
			}
		}
		sb.append("} ");
		return sb.toString();
	}
}
