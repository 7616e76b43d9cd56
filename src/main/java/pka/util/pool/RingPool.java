/*
 * Recycles objects through a fixed ring of slots: release stores at putIndex and advances it, and
 * acquire reads at getIndex and advances it. Equal indices mean the ring is empty, so acquire then
 * creates a fresh object from the factory. One slot is left unused so a full ring can be told
 * apart from an empty one, and a release that would make the indices meet drops the object. With
 * assertions enabled, acquire and release are each bound to the first thread that calls them. The
 * counters are plain fields, updated while statsEnabled is set.
 */
package pka.util.pool;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReferenceArray;

import pka.util.ObjectStrings;
import pka.util.factory.Factory;

public class RingPool implements Pool {
	/**
	 * Holds at most capacity-1 objects at once; e.g. capacity 4 stores three before releases are
	 * dropped.
	 */
	private final AtomicReferenceArray slots;
	private final AtomicInteger getIndex = new AtomicInteger();

	private final AtomicInteger putIndex = new AtomicInteger();

	private final Factory factory;

	/**
	 * Starts at capacity and drops by one for each object the factory creates; once it reaches
	 * zero, further creations count as misses.
	 */
	private int available;

	private int getCount;

	private int putCount;

	private int misses;

	private Thread getThread;
	private Thread putThread;
	private StackTraceElement[] stack;
	/**
	 * True when the JVM runs this class without assertions, which skips the thread checks.
	 */
	private static boolean assertionsDisabled = !RingPool.class
			.desiredAssertionStatus();

	private static boolean statsEnabled = true;

	public RingPool(int capacity, Factory factory) {
		this.factory = factory;
		this.slots = new AtomicReferenceArray(capacity);
		this.available = capacity;
	}

	@Override
	public final Object acquire() {
		boolean threadNotOK;
		// With assertions on, only the first calling thread may acquire.
		if (!assertionsDisabled) {
			if (this.getThread == null) {
				this.getThread = Thread.currentThread();
				// The stack of the first acquiring call is kept so the error can show where that
				// thread first used the pool.
				this.stack = Thread.currentThread().getStackTrace();
				threadNotOK = false;
			} else {
				threadNotOK = this.getThread != Thread.currentThread();
			}
			if (!threadNotOK)
				;
			else
				throw new AssertionError(
						"Multiple thread access. Before: "
								+ this.getThread
								+ (this.stack == null ? "" : " ("
										+ ObjectStrings
												.formatStackTrace(this.stack)
										+ ")") + ". now: "
								+ Thread.currentThread());
		}

		if (statsEnabled) {
			this.getCount += 1;
		}
		int getIndex = this.getIndex.get();
		// Equal indices mean no stored object, so the factory supplies one.
		if (getIndex == this.putIndex.get()) {
			if (statsEnabled)
				if (this.available > 0) {
					this.available -= 1;
				} else {
					this.misses += 1;
				}
			return this.factory.create();
		}

		Object result = this.slots.get(getIndex);
		this.getIndex.set(advance(getIndex));
		return result;
	}

	@Override
	public final void release(Object item) {
		boolean threadNotOK;
		// With assertions on, only the first calling thread may release.
		if (!assertionsDisabled) {
			if (this.putThread == null) {
				this.putThread = Thread.currentThread();
				threadNotOK = false;
			} else {
				threadNotOK = this.putThread != Thread.currentThread();
			}
			if (!threadNotOK)
				;
			else
				throw new AssertionError("Multiple thread access. Before: "
						+ this.putThread + ". now: " + Thread.currentThread());
		}

		assert (item != null);
		if (statsEnabled) {
			this.putCount += 1;
		}
		int putIndex = this.putIndex.get();
		int getIndex = this.getIndex.get();

		// Full when advancing would reach getIndex; with capacity 4, get at 0 and put at 3, the
		// item is discarded.
		int nextIndex = advance(putIndex);
		if (nextIndex == getIndex)

			return;

		// The item is stored before putIndex is published, so by the time acquire sees the new
		// index, the slot already holds it.
		this.slots.set(putIndex, item);

		this.putIndex.set(nextIndex);
	}

	private int advance(int index) {
		// Wraps to 0 after the last slot, e.g. index 3 in a ring of 4 becomes 0.
		return (index + 1) % this.slots.length();
	}
}
