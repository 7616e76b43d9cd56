/*
 * Callbacks keyed by entry index: one when an entry's byte value changes, one when it is selected.
 */
package com.quavezo.robotic.ui2;

public interface SelectionListener {

	public void onValueChanged(int index, byte value);

	public void onSelected(int index);

}
