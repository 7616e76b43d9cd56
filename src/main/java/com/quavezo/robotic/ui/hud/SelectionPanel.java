/*
 * A zoomable viewport around the given content, with a scrollbar drawn from the theme piece
 * texture.
 */
package com.quavezo.robotic.ui.hud;

import com.quavezo.robotic.ui.Theme;

import pka.android.core.viewport.ViewportContent;
import pka.android.core.viewport.ZoomableViewport;

public final class SelectionPanel extends ZoomableViewport {

	public SelectionPanel(ViewportContent content) {
		super(content);
		setScrollbar(Theme.pieceTexture, 10);
	}

}
