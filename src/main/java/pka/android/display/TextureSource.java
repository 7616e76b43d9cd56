/*
 * Supplies a subtexture together with whether it should be shown.
 */
package pka.android.display;

import engine.android.opengl.texture.Subtexture;

public interface TextureSource {

	Subtexture getTexture();

	boolean isVisible();

}
