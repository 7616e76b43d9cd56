/*
 * Lays out an ActionSelectionList and a SelectorGroup holding the same sprites together in a
 * BoxLayout, so picking an item in the list selects that sprite in the group.
 */
package pka.android.a.o.f.selection;

import pka.android.drawing.DrawPipe;
import pka.android.sprite.Sprite;
import pka.android.a.o.f.renderer.ItemRenderer;
import pka.android.engine.sprite.layout.BoxLayout;
import pka.android.engine.sprite.layout.SelectorGroup;
import pka.android.a.o.wrapper.WrapperWidget;
import engine.android.opengl.texture.Subtexture;

public class SelectionPanel extends WrapperWidget {

	
	public SelectionPanel(Subtexture texture, int columns, ItemRenderer renderer, Sprite... items) {
		super(null);
		this.list = new ActionSelectionList(this, texture, columns, items);
		// The list's constructor takes no renderer, so it is assigned here, before any draw.
		this.list.renderer = renderer;
		this.scroller = new SelectorGroup(items);
		scroller.centerChildren();
		setWrapped(new BoxLayout(false, new Sprite[] { list, scroller }).setAlignment((byte) 1));
	}
	
	
	@Override
	public final void visitBuffer(DrawPipe buffer) {
		wrapped.visitBuffer(buffer);
	}
	
	
	private SelectionList list;
	/**
	 * Package-private so ActionSelectionList can reach it through the panel.
	 */
	SelectorGroup scroller;
}
