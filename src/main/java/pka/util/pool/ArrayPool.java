/*
 * Hands out objects from a preloaded array used as a stack: acquire pops from index size-1 and
 * release pushes back at index size.
 */
package pka.util.pool;

public class ArrayPool implements Pool {
	private Object[] items;
	private int size;

	public ArrayPool(Object[] items) {
		this.items = items;
		this.size = items.length;
	}

	public ArrayPool(Object[] items, int size) {
		this.items = items;
		this.size = size;
	}

	@Override
	public final Object acquire() {
		// Unlike the factory-backed pools, an empty ArrayPool throws instead of creating an
		// object.
		if (this.size == 0) {
			throw new PoolExhaustedException();
		}
		assert (this.items[(this.size - 1)] != null) : "Null entry in pool";
		return this.items[(--this.size)];
	}

	@Override
	public final void release(Object item) {
		// Releases past capacity are dropped.
		if (this.size == this.items.length)
			return;

		this.items[(this.size++)] = item;
	}

	public final void reset() {
		// Marks every slot available again without checking them; acquire leaves its slots filled,
		// so they still hold objects.
		this.size = this.items.length;
	}

	public final int available() {
		return this.size;
	}

	public final int capacity() {
		return this.items.length;
	}

	public final Object[] getItems() {
		return this.items;
	}

	@Override
	public String toString() {
		return super.toString() + " size=" + this.size + " capacity="
				+ this.items.length;
	}
}
