/*
 * Screen for starting a game, built on GameScreenBase. onAttach loads the shared textures and then
 * installs a GameSetupLayout, which reads savegameName and sceneTexture. setSavegameName returns
 * this so it can be chained into setScene, as GameSessionScreen does with its failure text.
 */
package com.quavezo.robotic;

import com.quavezo.robotic.ui2.Textures;
import pka.android.input.KeyEventListener;
import pka.android.renderer.GameRenderer;
import engine.android.opengl.texture.NinePatch;

public final class NewGameScreen 
   extends GameScreenBase
   implements KeyEventListener
{
   final static NinePatch sceneTexture = new NinePatch(Textures.Frames.SCENE);

   String savegameName;

   public NewGameScreen(RoboticPlanetActivity context)
   {
      super(context);
   }  // constructor

   public final NewGameScreen setSavegameName(String filename)
   {
      savegameName = filename;
      return this;
   }

   @Override
   public final void onAttach(GameRenderer gameRenderer)
   {
      super.onAttach(gameRenderer);
      loadTextures();
      setLayout(new GameSetupLayout(this));
   }
}  // class NewGameScreen
