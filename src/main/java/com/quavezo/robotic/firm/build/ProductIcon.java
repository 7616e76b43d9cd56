package com.quavezo.robotic.firm.build;

import com.quavezo.robotic.commodity.Commodities;
import com.quavezo.robotic.ui.help.HelpTopics;
import com.quavezo.robotic.ui.hud.dialog.HelpDialog;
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
        return owner.owner.slot != null && owner.owner.slot.hasProduct()
            ? Commodities.values[owner.owner.slot.getProduct()].icon : null;
    }
    
    @Override
    public final boolean canToggle()
    {
        return owner.owner.slot != null && owner.owner.slot.hasProduct();
    }
    
    @Override
    protected final void onToggle()
    {
        HelpDialog dialog = owner.owner.getManager().open(FirmScreen.helpPage);
        dialog.setTopic(HelpTopics.recipeHelps[owner.owner.slot.getProduct()]);
        dialog.show();
    }
}
