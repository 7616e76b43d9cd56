package pka.util.collection;

import java.util.Arrays;

/**
 * Growable list over an array whose component type is the element type,
 * so the backing array can be cast to e.g. Sprite[].
 */
public class ObjectArray implements WidgetList {

	private static final int DEFAULT_CAPACITY = 16;

	private Object[] items;
	private int size;

	/** List holding all entries of the given array. */
	public ObjectArray(Object[] initial) {
		this.items = initial;
		this.size = initial.length;
	}

	/** Empty list using the given array as its storage. */
	public ObjectArray(Object[] storage, byte flags) {
		this.items = storage;
		this.size = 0;
	}

	public ObjectArray(Class elementType) {
		this(elementType, (byte) 0);
	}

	public ObjectArray(Class elementType, byte flags) {
		this((Object[]) java.lang.reflect.Array.newInstance(elementType, DEFAULT_CAPACITY), flags);
	}

	public final void add(Object o) {
		if (this.size == this.items.length) {
			this.items = Arrays.copyOf(this.items, Math.max(DEFAULT_CAPACITY, this.items.length * 2));
		}
		this.items[this.size++] = o;
	}

	/** Removes the first occurrence of o, keeping the order of the rest. */
	public final boolean remove(Object o) {
		for (int i = 0; i < this.size; i++) {
			if (this.items[i] == o) {
				System.arraycopy(this.items, i + 1, this.items, i, this.size - i - 1);
				this.items[--this.size] = null;
				return true;
			}
		}
		return false;
	}

	public final void clear() {
		Arrays.fill(this.items, 0, this.size, null);
		this.size = 0;
	}

	@Override
	public final Object get(int index) {
		return this.items[index];
	}

	@Override
	public final int size() {
		return this.size;
	}

	public final int getCapacity() {
		return this.items.length;
	}

	public final boolean isFull() {
		return this.size == this.items.length;
	}

	@Override
	public final Object[] getArray() {
		return this.items;
	}

	@Override
	public final Object[] toArray() {
		return this.items;
	}

	@Override
	public final Object[] getItems() {
		return this.items;
	}

	public final Object[] items() {
		return this.items;
	}
}
