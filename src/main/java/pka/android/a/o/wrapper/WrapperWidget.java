/*
 * Wraps a single child sprite with margins. Position changes are pushed to the child, offset by
 * marginLeft and marginTop. Size, visibility and hit tests are delegated to the child, and the
 * reported size adds the margins. updateLayout skips a null child, but the other delegating
 * methods need one set.
 */
package pka.android.a.o.wrapper;

import android.util.Log;

import pka.android.drawing.DrawPipe;
import pka.android.gesture.touch.TouchState;
import pka.android.sprite.Sprite;
import pka.util.text.HexEncoder;

public abstract class WrapperWidget extends Sprite {

	
	public WrapperWidget(Sprite wrapped) {
		this.wrapped = wrapped;
		// Subclasses may pass null and call setWrapped later; the null check in updateLayout
		// allows this.
		updateLayout();
	}
	
	@Override
	public final void setPosition(int x, int y) {
		super.setPosition(x, y);
		updateLayout();
	}

	public void setWrapped(Sprite content) {
		assert content != null;
		wrapped = content;
		updateLayout();
	}
	
	public final void updateLayout() {
		if (wrapped != null)
			wrapped.setPosition(x + marginLeft, y + marginTop);
	}
	
	@Override
	public final void setX(int newX) {
		super.setX(newX);
		updateLayout();
	}
	
	@Override
	public final void setY(int newY) {
		super.setY(newY);
		updateLayout();
	}
	

	@Override
	public final int getWidth() {
		// A child 100 wide with margins 4 and 6 reports 110.
		return wrapped.getWidth() + marginLeft + marginRight;
	}
	
	@Override
	public int getHeight() {
		return wrapped.getHeight() + marginTop + marginBottom;
	}
	
	@Override
	public void setWidth(int width) {
		wrapped.setWidth(width);
	}
	
	@Override
	public final void setHeight(int height) {
		wrapped.setHeight(height);
	}
	
	@Override
	public void setSize(int width, int height) {
		wrapped.setSize(width, height);
	}
	
	@Override
	public final void setVisibilityValue(int value) {
		wrapped.setVisibilityValue(value);
	}
	
	@Override
	public final void setVisible(boolean visible) {
		wrapped.setVisible(visible);
	}
	
	@Override
	public final boolean isVisible() {
		return wrapped.isVisible();
	}
	
	@Override
	public final boolean hitTestChildren(int x, int y, TouchState state) {
		// Touch coordinates are moved into the child's space by removing the left and top margins.
		return wrapped.hitTestChildren(x - marginLeft, y - marginTop, state);
	}

	@Override
	public void visitBuffer(DrawPipe buffer) {
		// Repositions the child on every draw, so margin changes made without a setter call still
		// take effect.
		wrapped.setPosition(x + marginLeft, y + marginTop);
		wrapped.visitBuffer(buffer);
	}
	
	@Override
	public final void dump(int level) {
		// Logs this sprite, then the child one indent level deeper.
		super.dump(level);
		if (wrapped == null)
			Log.d("sphdeb", HexEncoder.indent(level) + "WRAPPED: null");
		else {
			Log.d("sphdeb", HexEncoder.indent(level) + "WRAPPED:");
			wrapped.dump(level + 1);
		}
	}
	
	
	/**
	 * Changing these directly does not move the child until the next position change or draw.
	 */
	public int marginLeft, marginRight, marginTop, marginBottom;
	
	protected Sprite wrapped;
}
