/*
 * Adapts the bucket iterator to yield stored key values by looking each returned node up in the
 * set's keys array.
 */
package pka.util.collect.intset;

final class IntSetIterator implements IntIterator {

	private IntSet set;
	private IntIterator iterator;

	IntSetIterator(IntSet objectIntMap) {
		this.set = objectIntMap;
		this.iterator = new IntSetBucketIterator(objectIntMap);
	}

	@Override
	public final boolean hasNext() {
		return this.iterator.hasNext();
	}

	@Override
	public final int next() {
		return this.set.keys[this.iterator.next()];
	}
}
