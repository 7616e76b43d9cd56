/*
 * Button that shows the equipment commodity icon of the selected item and resets the recipe help
 * topic for that equipment when tapped.
 */
package com.quavezo.robotic.firm.build;

import com.quavezo.robotic.commodity.Commodities;
import com.quavezo.robotic.ui.help.HelpTopics;
import engine.android.opengl.texture.Subtexture;
import pka.android.ui.control.CheckableButton;

final class ProductIcon extends CheckableButton
{
    private MainMenu owner;
    
    ProductIcon(MainMenu menu, Subtexture icon)
    {
        super(icon);
        owner = menu;
    }
    
    @Override
    protected final Subtexture getIcon()
    {
        // Both checks guard the array lookup; with no item or no equipment, the icon is null.
        return owner.owner.selected != null && owner.owner.selected.hasEquipment()
            ? Commodities.values[owner.owner.selected.getEquipment()].icon : null;
    }
    
    @Override
    public final boolean canToggle()
    {
        // Uses the same condition as getIcon, so the button can toggle exactly when it has an
        // icon.
        return owner.owner.selected != null && owner.owner.selected.hasEquipment();
    }
    
    @Override
    protected final void onToggle()
    {
        // The equipment value indexes recipeHelps just as it indexes Commodities.values.
        HelpTopics.recipeHelps[owner.owner.selected.getEquipment()].reset();
    }
}
