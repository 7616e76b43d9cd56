/*
 * Contract for objects advanced by a call to update that takes no arguments.
 */
package pka.android.core.util;

public interface Updatable
{
	public void update();
}
