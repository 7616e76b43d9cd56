/*
 * Icon button whose index is the state of the menu's selected item, so getIndex needs a selected
 * item.
 */
package com.quavezo.robotic.firm.build;

import com.quavezo.robotic.ui.hud.TypedIconButton;

final class ModeValue extends TypedIconButton
{
    private MainMenu owner;
    
    ModeValue(MainMenu menu)
    {
        super();
        owner = menu;
    }
    
    @Override
    protected final byte getIndex()
    {
        return owner.owner.selected.getState();
    }
}
