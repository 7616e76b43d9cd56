/*
 * Iteration over primitive ints without boxing; hasNext is checked before each next.
 */
package pka.util.collect.intset;

public abstract interface IntIterator {
	public abstract boolean hasNext();

	public abstract int next();
}
