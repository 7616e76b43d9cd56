/*
 * Contract for objects whose float scale factor can be set and read back.
 */
package pka.android.core.util;

public interface Scalable {
	public void setScale(float scale);
	public float getScale();
}
