package engine.android.opengl.texture;

import android.content.Context;

import java.io.IOException;

import pka.android.error.EngineError;
import pka.android.renderer.GameRenderer;
import pka.android.opengl.texture.subtextures.SubtextureGroup;
import pka.io.data.ObjectReader;

/**
 * Holds AssetTexture and list of fonts and subtextures in that texture.
 * 
 */

public abstract class TexturePack extends Coord {
	private final AssetTexture font = new AssetTexture();
	private String basePath = "gfx/";

	public final Texture load(GameRenderer renderer) {
		return load(renderer, null);
	}

	/**
	 * @param suffix
	 *            optional suffix appended to the name as "_suffix".
	 */
	public final Texture load(GameRenderer renderer, String suffix) {
		Context ctx = renderer.getErrorHandler();
		String file = getName();

		// For example, name "rstats" with suffix "hd" reads "gfx/rstats_hd.nmeta" and
		// "gfx/rstats_hd.png".
		if (suffix != null)
			file += "_" + suffix;
		try {
			// The metadata must be read into this pack first. The x and y passed to setSize below
			// are filled by this read.
			new ObjectReader(SERIALIZER, ctx.getAssets().open(
					basePath + file + ".nmeta")).readInto(this);
			font.setSize(x, y);
			font.setAssetPath(basePath + file + ".png");
			font.setContext(ctx);
			fillFont(font);
		} catch (IOException e) {
			// A missing or unreadable .nmeta becomes an unchecked EngineError naming the path
			// without extension.
			throw new EngineError("Pack: " + (basePath + file), e);
		}
		// Every load returns the same AssetTexture instance, reconfigured in place.
		return font;
	}
	
	public final AssetTexture getTexture() {
		return font;
	}

	/**
	 * Attaches Subtexture to the texture of this pack.
	 */
	protected final void addSubtexture(Subtexture subtex) {
		subtex.attach(font);
	}

	protected final void addSubtextures(Subtexture[] subtex) {
		// Null entries are skipped, so sparse arrays are allowed.
		for (Subtexture t : subtex) {
			if (t != null) {
				t.attach(font);
			}
		}
	}

	protected final void addRegions(SubtextureGroup[] regions) {
		for (SubtextureGroup r : regions) {
			if (r != null) {
				r.bindAll(font);
			}
		}
	}

	@Override
	public String toString() {
		return "Pack:" + (getName());
	}

	/**
	 * @return name of this Texture e.g. "rstats". Will search and load
	 *         "gfx/rstats.(nmeta,png)".
	 */
	public abstract String getName();

	/**
	 * When Texture is being loaded, this method is called. It is supposed to
	 * initialize Texture so it can be immediately used by client code.
	 */
	public abstract void fillFont(AssetTexture font);
}
