/*
 * Selection panel whose background, item spacing, renderer and item grids all pass straight to
 * SelectionPanel.
 */
package com.quavezo.robotic.firm.build;

import pka.android.a.o.f.renderer.ItemRenderer;
import pka.android.a.o.f.selection.SelectionPanel;
import engine.android.opengl.texture.Subtexture;

final class ChoiceGroup extends SelectionPanel
{
    ChoiceGroup(Subtexture bgTexture, int itemSpacing, ItemRenderer renderer, ItemGrid... grids)
    {
        super(bgTexture, itemSpacing, renderer, grids);
    }
}
