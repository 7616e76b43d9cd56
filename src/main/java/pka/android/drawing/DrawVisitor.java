/*
 * Callbacks for visiting a drawing offset, a DrawPipe and a GameRenderer.
 */
package pka.android.drawing;

import pka.android.renderer.GameRenderer;

public interface DrawVisitor {
	public void visitOffset(int dx, int dy);
	public void visitBuffer(DrawPipe gffb);
	public void visitRenderer(GameRenderer renderer);
}
