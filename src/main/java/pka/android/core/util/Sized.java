/*
 * Contract for objects that report a full width and height plus a separate view width and height.
 * PathSearch reads only the full size.
 */
package pka.android.core.util;

public interface Sized
{
	public int getWidth();
	public int getHeight();
	
	public int getViewWidth();
	public int getViewHeight();
}
