/*
 * Keeps released objects on a fixed-size array stack and falls back to the factory when the stack
 * is empty, so acquire never runs out.
 */
package pka.util.pool;

import pka.util.factory.Factory;

public class SimplePool implements Pool {
	private Object[] items;

	private int count;

	private Factory factory;

	/**
	 * spare counts how many factory creations fit within the pool's size; creations beyond that
	 * count as misses.
	 */
	private int spare;
	private int gets;
	private int puts;
	private int misses;
	private static boolean statsEnabled = true;

	public SimplePool(int size, Factory factory) {
		this.factory = factory;
		this.items = new Object[size];
		this.spare = size;
	}

	@Override
	public final Object acquire() {
		if (statsEnabled) {
			this.gets += 1;
		}
		Object result;
		if (this.count == 0) {
			if (statsEnabled)
				if (this.spare > 0) {
					this.spare -= 1;
				} else {
					this.misses += 1;
				}
			result = this.factory.create();
		} else {
			result = this.items[(--this.count)];
		}
		return result;
	}

	@Override
	public final void release(Object item) {
		assert (item != null);
		if (statsEnabled) {
			this.puts += 1;
		}
		// When the stack is full, the released object is dropped rather than stored.
		if (this.count == this.items.length)
			return;

		this.items[(this.count++)] = item;
	}
}
