/*
 * Text block in the button font with padding of 0 and 4, placed at 8,8; the no-argument form uses
 * the stats title string.
 */
package com.quavezo.robotic.firm.build;

import com.quavezo.robotic.AppUtil;
import com.quavezo.robotic.free.R;
import pka.android.ui.label.TextBlock;

public final class TitleLabel extends TextBlock
{
    public TitleLabel()
    {
        this(AppUtil.resources.getString(R.string.stats));
    }
    
    public TitleLabel(String title)
    {
        super(title, BaseScreen.BUTTON_TEXTURE);
        
        setPadding(0, 4);
        setPosition(8, 8);
    }
}
