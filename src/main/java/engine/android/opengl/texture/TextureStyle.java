package engine.android.opengl.texture;

/**
 * A button or panel background style: a NinePatch built from the nine parts of a frame.
 */
public class TextureStyle extends NinePatch {

	public TextureStyle(Subtexture[] parts) {
		super(parts);
	}
}
