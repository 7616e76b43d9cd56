/*
 * Button in UpgradePopup that reports itself clickable and, when pressed, asks the popup to open
 * the current upgrade link, which may already have been replaced by its redirect target.
 */
package com.quavezo.robotic;

import com.quavezo.robotic.free.R;

final class UpgradeButtonAction 
   extends TextButton
{
   private UpgradePopup owner;

   public UpgradeButtonAction(UpgradePopup _owner)
   {
      super(AppUtil.resources.getString(R.string.upgradegame_button));
      owner = _owner;
   }

   @Override
   protected final boolean isClickable()
   {
      return true;
   }

   @Override
   protected final void onPressChanged(boolean first)
   {
      owner.openUpgradeUrl();
   }
}  // class UpgradeButtonAction
