/*
 * Chain node for IntMap; the key is fixed, while value and next are rewritten by put and by
 * resizing.
 */
package pka.util.collect.intmap;

final class IntMapEntry {
	final int key;
	Object value;
	IntMapEntry next;

	IntMapEntry(int key, Object value, IntMapEntry next) {
		this.value = value;
		this.next = next;
		this.key = key;
	}

	@Override
	public final boolean equals(Object o) {
		if (!(o instanceof IntMapEntry)) {
			return false;
		}
		IntMapEntry e = (IntMapEntry) o;

		// Equality looks only at the key and ignores the value.
		return e.key == this.key;
	}

	@Override
	public final String toString() {
		return this.key + "=" + this.value;
	}
}
