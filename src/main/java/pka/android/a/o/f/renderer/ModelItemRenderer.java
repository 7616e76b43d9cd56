/*
 * Draws an item by casting it to TextureSource and centring its texture in the cell rectangle;
 * items of any other type throw ClassCastException.
 */
package pka.android.a.o.f.renderer;

import app.command.GameUtil;
import pka.android.drawing.DrawPipe;
import pka.android.display.TextureSource;
import engine.android.opengl.texture.Subtexture;

public final class ModelItemRenderer implements ItemRenderer {

	@Override
	public final void render(DrawPipe buffer, Object item, int x, int y, int width, int height) {
		Subtexture texture = ((TextureSource) item).getTexture();
		GameUtil.drawCenteredIn(buffer, texture, x, y, width, height);
	}
}
