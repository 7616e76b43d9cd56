/*
 * Contract for objects that report a count through getCount.
 */
package pka.android.core.direction;

public interface Countable
{
	public int getCount();
	
}
