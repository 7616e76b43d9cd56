/*
 * Cuts a terrain texture into per-tile quad regions grouped by bump mask. build aligns the
 * template grid's center cell with the middle of the subtexture and walks every cell. It keeps the
 * cells inside an inset window and files one QuadSubtexture per kept cell into a list chosen by
 * mask. The lists are then turned into arrays inside a BumpmaskSet. The lists are never cleared,
 * so a second build on the same instance adds to the first.
 */
package com.quavezo.robotic.ui.tiles;

import app.command.GameUtil;

import com.quavezo.robotic.map.grid.TileGrid;
import com.quavezo.robotic.grid.RotatedGrid;

import java.util.ArrayList;

import engine.android.opengl.texture.QuadSubtexture;
import engine.android.opengl.texture.Subtexture;
import engine.android.opengl.texture.Texture;

public final class BumpmaskBuilder {

	/**
	 * Twenty lists, one for each mask value from 0 to 19.
	 */
	private ArrayList[] bumpLists = createLists();

	private Texture texture;

	private RotatedGrid grid;

	private int offsetX, offsetY;
	
	private TileGrid elements;

	private int center;

	public BumpmaskBuilder(RotatedGrid grid, TileGrid elements) {
		this.grid = grid;
		// The packed middle cell; a 9x7 grid gives (4, 3).
		this.center = GameUtil.packHalves(elements.getWidth() / 2, elements.getHeight()/ 2);
		this.elements = elements;
	}

	@SuppressWarnings("unchecked")
	private static ArrayList[] createLists() {
		ArrayList[] lists = new ArrayList[20];
		for (int i = 0; i < lists.length; i++) {
			lists[i] = new ArrayList();
		}
		return lists;
	}
	
	private QuadSubtexture[][] buildArrays() {
		QuadSubtexture[][] subtextures = new QuadSubtexture[bumpLists.length][];
		for (int i = 0; i < subtextures.length; i++) {
			// Mask 15 may be empty without a warning. Every other empty mask is logged, but it
			// still gets an empty array.
			if (bumpLists[i].isEmpty() && i != 15) {
				System.err.println(this + ": Bumpmask " + i + " is empty");
			}

			subtextures[i] = (QuadSubtexture[]) bumpLists[i]
					.toArray(new QuadSubtexture[0]);
		}
		return subtextures;
	}

	public final BumpmaskSet build(Subtexture subtexture) {
		texture = subtexture.texture;
		// These offsets move the center cell's grid pixel to the middle of the subtexture's area,
		// so computeX and computeY return texture pixels. Example: x 256, margin 0, width 256 and
		// a center pixel X of 100 give offsetX = 256 + 128 - 100 = 284.
		offsetX = subtexture.x + subtexture.marginX + subtexture.getWidth() / 2
				- grid.unpackPixelX(center);
		offsetY = subtexture.y + subtexture.marginY + subtexture.getHeight() / 2
				- grid.unpackScreenY(center, (byte) 0);

		// Viewing frustrum
		int visibleLeft = subtexture.x + 48;
		// The window trims 48 px from the left and right and 32 px from the top and bottom of the
		// subtexture.
		int visibleTop = subtexture.y + 32;
		int visibleRight = subtexture.x + subtexture.getWidth()
				- 48;
		int visibleBottom = subtexture.y + subtexture.getHeight()
				- 32;

		for (int my = 0; my < elements.getHeight(); my++) {
			for (int mx = 0; mx < elements.getWidth(); mx++) {
				int packed = GameUtil.packHalves(mx, my);
				int px = computeX(packed);
				int py = computeY(packed);
				byte elevation = elements.getElevation(packed);
				byte mask = elements.getBumpMask(packed);
				// A cell is kept only if this point, shifted by tableOffset(0, mask), still
				// reaches visibleTop, or if its mask is 4.
				int screenYBottom = py + grid.tableOffset(0, mask);
				if (px >= visibleLeft && px <= visibleRight
						&& py >= visibleTop && py <= visibleBottom &&
						(screenYBottom >= visibleTop || mask == 4)) {
					// Only elevation 0 cells are added; cells at any other elevation are logged
					// and dropped.
					switch (elevation) {
					case 0:
						addToList(packed, bumpLists[elements.getBumpMask(packed)]);
						break;
					default:
						System.err.println("Unknown ele " + elevation);
						break;
					}
				}
			}
		}

		return new BumpmaskSet(buildArrays());
	}

	private void addToList(int packed, ArrayList list) {
		list.add(createTile(packed, elements.getBumpMask(packed)));
	}

	private int computeY(int packed) {
		// The cell's own elevation feeds into the screen row.
		return offsetY + grid.unpackScreenY(packed, elements.getElevation(packed));
	}

	private int computeX(int packed) {
		return offsetX + grid.unpackPixelX(packed);
	}

	private QuadSubtexture createTile(int packed, byte set) {
		QuadSubtexture subtexture = new QuadSubtexture();
		// Each quad's four corners take grid.steps and the mask's four table offsets.
		int[] rs = new int[4], ss = new int[4];
		for (int i = 0; i < 4; i++) {
			rs[i] = grid.steps[i];
			ss[i] = grid.tableOffset(i, set);
		}
		subtexture.setRegion(texture, computeX(packed), computeY(packed), rs, ss);
		return subtexture;
	}

}
