package pka.util.pool;

import java.util.Arrays;

/**
 * Pool that keeps its objects in use at the front of a typed array:
 * items()[0..size()) are active, released ones wait behind them for reuse.
 */
public class ObjectPool {
	private final Class type;
	private Object[] items;
	private int size;

	public ObjectPool(Class type) {
		this.type = type;
		this.items = (Object[]) java.lang.reflect.Array.newInstance(type, 16);
	}

	/** Reuses a released object or creates a new one, and marks it active. */
	public final Object obtain() {
		if (this.size == this.items.length) {
			this.items = Arrays.copyOf(this.items, this.items.length * 2);
		}
		Object o = this.items[this.size];
		if (o == null) {
			try {
				o = this.type.newInstance();
			} catch (Exception e) {
				throw new RuntimeException("Cannot create " + this.type, e);
			}
			this.items[this.size] = o;
		}
		this.size++;
		return o;
	}

	/** Returns the active object at index to the pool; the last active one takes its place. */
	public final void removeAt(int index) {
		Object o = this.items[index];
		this.items[index] = this.items[--this.size];
		this.items[this.size] = o;
	}

	public final int size() {
		return this.size;
	}

	public final Object[] items() {
		return this.items;
	}
}
