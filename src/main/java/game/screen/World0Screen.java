/*
 * Holds world 0's art as a texture pack. Six single subtextures and two arrays, six tiles and
 * three clouds, are created empty. read fills them after the base pack's data, and fillFont
 * registers them onto an AssetTexture set to linear filtering with clamped edges.
 */
package game.screen;

import java.io.IOException;

import engine.android.opengl.texture.AssetTexture;
import engine.android.opengl.texture.Subtexture;
import engine.android.opengl.texture.TexturePack;
import pka.io.data.ObjectReader;

/**
 * Texture pack for world 0.
 */
public final class World0Screen extends TexturePack {

	public final Subtexture backgroundArt;
	public final Subtexture groundArt;
	public final Subtexture skyArt;
	public final Subtexture treeArt;
	public final Subtexture rockArt;
	public final Subtexture[] tileSet;
	public final Subtexture signArt;
	public final Subtexture[] cloudSet;
	
	public World0Screen() {
		super();
		backgroundArt = new Subtexture();
		groundArt = new Subtexture();
		skyArt = new Subtexture();
		treeArt = new Subtexture();
		rockArt = new Subtexture();
		// Six tile entries and, below, three cloud entries are the only arrays; every other field
		// is a single subtexture.
		tileSet = Subtexture.createArray(6);
		signArt = new Subtexture();
		cloudSet = Subtexture.createArray(3);
	}

	@Override
	public final String getName() {
		return "World0";
	}
	
	@Override
	public final void read(ObjectReader in, int version) throws IOException {
		// The base pack's data comes first. The eight fields then follow in declaration order, so
		// this list must stay in step with the stream.
		super.read(in, version);
		
		in.readFlattenableInto(backgroundArt);
		in.readFlattenableInto(groundArt);
		in.readFlattenableInto(skyArt);
		in.readFlattenableInto(treeArt);
		in.readFlattenableInto(rockArt);
		in.readFlattenableArrayInto(tileSet);
		in.readFlattenableInto(signArt);
		in.readFlattenableArrayInto(cloudSet);
	}
	
	@Override
	public final void fillFont(AssetTexture texture) {
		texture.setMinFilterLinear();
		texture.setMagFilterLinear();
		texture.setWrapSClamp();
		texture.setWrapTClamp();

		// Subtextures are added in the same order read fills them, after the texture's filtering
		// and wrapping are set.
		addSubtexture(backgroundArt);
		addSubtexture(groundArt);
		addSubtexture(skyArt);
		addSubtexture(treeArt);
		addSubtexture(rockArt);
		addSubtextures(tileSet);
		addSubtexture(signArt);
		addSubtextures(cloudSet);
	}
}
