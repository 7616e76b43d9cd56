/*
 * Contract for objects that supply a Subtexture on request.
 */
package pka.android.core.util;

import engine.android.opengl.texture.Subtexture;

public interface TextureSource
{
	public Subtexture getTexture();
}
