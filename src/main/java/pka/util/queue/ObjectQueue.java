package pka.util.queue;

/**
 * Thread-safe FIFO on a ring buffer. offer() refuses when the queue holds
 * its capacity; add()/enqueue() grow the ring instead.
 */
public class ObjectQueue {
	private Object[] ring;
	private int head;
	private int count;
	private final int capacity;

	public ObjectQueue() {
		this(256);
	}

	public ObjectQueue(int capacity) {
		this.capacity = capacity;
		this.ring = new Object[capacity];
	}

	public final synchronized boolean offer(Object o) {
		if (this.count >= this.capacity) {
			return false;
		}
		put(o);
		return true;
	}

	public final synchronized void add(Object o) {
		put(o);
	}

	public final synchronized void enqueue(Object o) {
		put(o);
	}

	private void put(Object o) {
		if (this.count == this.ring.length) {
			Object[] bigger = new Object[this.ring.length * 2];
			for (int i = 0; i < this.count; i++) {
				bigger[i] = this.ring[(this.head + i) % this.ring.length];
			}
			this.ring = bigger;
			this.head = 0;
		}
		this.ring[(this.head + this.count) % this.ring.length] = o;
		this.count++;
	}

	/** Removes and returns the oldest entry, or null when empty. */
	public final synchronized Object poll() {
		if (this.count == 0) {
			return null;
		}
		Object o = this.ring[this.head];
		this.ring[this.head] = null;
		this.head = (this.head + 1) % this.ring.length;
		this.count--;
		return o;
	}

	public final Object dequeue() {
		return poll();
	}

	public final synchronized boolean isEmpty() {
		return this.count == 0;
	}

}
