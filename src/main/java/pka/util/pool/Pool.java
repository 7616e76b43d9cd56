/*
 * Contract shared by the pools: acquire takes an object and release hands one back for reuse.
 */
package pka.util.pool;

public interface Pool {
	public abstract Object acquire();

	public abstract void release(Object obj);
}
