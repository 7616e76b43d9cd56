package pka.util.array;

import java.util.Arrays;

/**
 * Static array helpers: searching, copying and removing.
 */
public final class IndexFinder {

	private IndexFinder() {
	}

	public static int indexOf(Object[] a, Object o) {
		return indexOf(a, o, a.length);
	}

	/** Index of o (by identity) among the first count entries, or -1. */
	public static int indexOf(Object[] a, Object o, int count) {
		for (int i = 0; i < count; i++) {
			if (a[i] == o) {
				return i;
			}
		}
		return -1;
	}

	public static int indexOf(byte[] a, byte b) {
		for (int i = 0; i < a.length; i++) {
			if (a[i] == b) {
				return i;
			}
		}
		return -1;
	}

	public static int find(Object[] a, Object o) {
		return indexOf(a, o, a.length);
	}

	/** Copy of the array, with the same component type. */
	public static Object[] copyOf(Object[] a) {
		return (Object[]) a.clone();
	}

	/** Copies a[from..to) into a new array of the given element type. */
	public static <T> T[] copyRange(Object[] a, int from, int to, Class<T> type) {
		T[] out = (T[]) java.lang.reflect.Array.newInstance(type, to - from);
		System.arraycopy(a, from, out, 0, to - from);
		return out;
	}

	public static void copyInto(float[] src, float[] dst) {
		System.arraycopy(src, 0, dst, 0, src.length);
	}

	public static void copyInto(int[] src, int[] dst) {
		System.arraycopy(src, 0, dst, 0, src.length);
	}

	public static void copyInto(byte[] src, byte[] dst) {
		System.arraycopy(src, 0, dst, 0, src.length);
	}

	public static void copy(byte[] src, byte[] dst) {
		System.arraycopy(src, 0, dst, 0, src.length);
	}

	public static void copy(short[] src, short[] dst) {
		System.arraycopy(src, 0, dst, 0, src.length);
	}

	/** Removes a[index] from the first count entries, shifting the rest left. */
	public static void removeAt(Object[] a, int index, int count) {
		System.arraycopy(a, index + 1, a, index, count - index - 1);
		a[count - 1] = null;
	}

	/** The first len bytes of a. */
	public static byte[] bytesFrom(byte[] a, int len) {
		return Arrays.copyOf(a, len);
	}
}
