package com.quavezo.robotic;

final class MediumDifficultyItem extends TextButton
{
   private DifficultyMenu owner;

   MediumDifficultyItem(DifficultyMenu _owner, String difficulty)
   {
      super(difficulty);
      owner = _owner;
      setWidth(200);
   }  // constructor

   @Override
   protected final void onPressChanged(boolean first)
   {
      // Value 0, the lowest number even though this item sits between easy (1) and hard (2) in the
      // menu.
      owner.owner.setDifficulty(0);
      owner.onClick();
   }  // onPress()
}  // class MediumDifficultyItem
