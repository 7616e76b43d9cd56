/*
 * A single-row selection list of the build screen's categories, drawn as text inside
 * selection-cell textures. It tells the screen which category was picked.
 */
package pka.android.a.o.f.selection;

import com.quavezo.robotic.ui.Scaler;
import com.quavezo.robotic.firm.build.FirmBuildScreen;
import com.quavezo.robotic.firm.build.FirmCategory;
import com.quavezo.robotic.ui2.Textures;
import pka.android.a.o.f.renderer.TextItemRenderer;
import engine.android.opengl.texture.Subtexture;
import pka.android.opengl.texture.font.BitmapFont;

public final class ConfigSelectionList extends SelectionList {


	private ConfigSelectionList(Subtexture tex, int columns, int offsetX, int offsetY, BitmapFont font, Object... items) {
		super(tex, columns, items);
		renderer = new TextItemRenderer(font, offsetX, offsetY);
	}

	
	public ConfigSelectionList(FirmBuildScreen config) {
		// The screen's gap offset is passed as the column count. The text is inset by 10 and 8
		// scaled units inside each cell.
		this(Textures.Sprites.selectionCell, FirmBuildScreen.getGapOffset(),
			Scaler.scale(10), Scaler.scale(8), Textures.Sprites.labelFont, FirmBuildScreen.getCategories(config));
		// config is set only after the superclass constructor returns, so onSelect cannot be
		// relied on during construction.
		this.config = config;
	}
	
	
	@Override
	protected final void onSelect(Object item) {
		FirmCategory category = (FirmCategory) item;
		config.selectCategory(category);
	}

	
	private FirmBuildScreen config;
}
