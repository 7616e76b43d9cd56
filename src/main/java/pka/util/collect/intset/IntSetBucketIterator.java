/*
 * Walks an IntSet's chains bucket by bucket, following next within each chain, and yields node
 * numbers rather than keys.
 */
package pka.util.collect.intset;

final class IntSetBucketIterator implements IntIterator {

	private IntSet set;

	private int bucket;

	private int next;

	private int current;

	public IntSetBucketIterator(IntSet set) {
		this.set = set;
		this.bucket = 0;
		this.next = 0;
		this.current = 0;

		this.bucket = 0;
		// Positions next at the first non-empty bucket; for an empty set next stays 0, so hasNext
		// is false.
		while (this.bucket < set.buckets.length) {
			this.next = set.buckets[this.bucket];
			if (this.next != 0) {
				return;
			}
			this.bucket += 1;
		}
	}

	@Override
	public final boolean hasNext() {
		return this.next != 0;
	}

	@Override
	public final int next() {
		this.current = this.next;
		this.next = this.set.next[this.next];
		// When a chain ends, empty buckets are skipped until one has a head or the table runs out.
		while ((this.next == 0) && (++this.bucket < this.set.buckets.length)) {
			this.next = this.set.buckets[this.bucket];
		}
		return this.current;
	}
}
