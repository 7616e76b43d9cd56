/*
 * Base scene for menu-style screens. Subclasses load textures, build a widget tree and pass it to
 * setLayout, which wraps it in a ScaledView and a GestureState; createCamera and createLayers then
 * return these. The screen is its own key listener, and Back goes to contentScene or, when none is
 * set, to the activity's main menu. The shared font and background textures are built once, when
 * the class loads.
 */
package com.quavezo.robotic;

import android.view.KeyEvent;

import com.quavezo.robotic.ui.Scaler;
import com.quavezo.robotic.ui.Sounds;
import com.quavezo.robotic.ui.hud.ScaledView;
import com.quavezo.robotic.ui.tiles.RenderSetup;
import com.quavezo.robotic.ui2.Textures;
import pka.android.drawing.DrawVisitor;
import pka.android.input.GestureState;
import pka.android.input.KeyEventListener;
import pka.android.input.KeyInputEvent;
import pka.android.renderer.GameRenderer;
import pka.android.scene.Scene;
import pka.android.sprite.TexturedSprite;
import pka.android.ui.label.TextBlock;
import pka.android.widget.CompositeWidget;
import engine.android.opengl.texture.AssetTexture;
import engine.android.opengl.texture.NinePatch;
import pka.android.opengl.texture.font.BitmapFont;

public class GameScreenBase extends Scene
   implements KeyEventListener
{
   protected static final NinePatch          backgroundTexture;
   protected static final BitmapFont         defaultFont;
   public final RoboticPlanetActivity                 activity;
   /**
    * Built by setLayout; createLayers returns null until setLayout has run.
    */
   private         GestureState              scene;

   private ScaledView worldState;
   /**
    * Screen shown on Back; when it is null, showContent falls back to activity.mainMenuScreen.
    */
   Scene                   contentScene;

   static
   {
      defaultFont       			 = Textures.Sprites.DEFAULT_FONT;
      backgroundTexture  = new NinePatch(Textures.Frames.BACKGROUND);
   }

   protected static final int margin = Scaler.scale(1);

   public GameScreenBase(RoboticPlanetActivity context)
   {
      activity = context;
   }

   @Override
   public void onAttach(GameRenderer gameRenderer)
   {
      super.onAttach(gameRenderer);
      // Only the minimal sound set is queued here; loadAll runs after registration so the queued
      // sounds are loaded too.
      Sounds.registerMinimal(pending);
      pending.loadAll();
   }

   private AssetTexture patternTexture;

   /**
    * Must run before createPatternSprite, which asserts that the texture exists; loadTextures
    * calls it last.
    */
   protected final void initPatternTexture()
   {
      patternTexture  = new AssetTexture("gfx/Pattern4.png", 32, 32);
      patternTexture.setContext(getResources());
      textures.add(patternTexture);
   }

   protected final TexturedSprite createPatternSprite()
   {
      assert patternTexture != null;
      TexturedSprite patternSprite = new TexturedSprite(patternTexture);
      int            baseColor     = 0xFF404040;
      patternSprite.setVisibilityValue(baseColor);
      return patternSprite;
   }

   public final BackButton createBackButton()
   {
      return new BackButton(this);
   }

   /**
    * Adds the frame, overlay and pattern textures to the scene's texture list; subclasses call it
    * from onAttach before building a layout that uses them.
    */
   protected void loadTextures()
   {
      textures.add(Textures.Frames.load(owner));
      RenderSetup.addOverlay(textures, owner);
      initPatternTexture();
   }

   // ------------------- Widget helpers -----------------------
   /**
    * Creates a label with given text.
    */
   public static TextBlock createLabel(String text)
   {
      TextBlock label = new TextBlock(text, Textures.Sprites.DEFAULT_FONT);
      label.setPosition(10, 10);
      return label;
   }

   protected final void setLayout(CompositeWidget widget)
   {
      // Replaces both wrappers on each call; createCamera returns the ScaledView built here and
      // createLayers the GestureState.
      worldState  = new ScaledView(widget);
      scene = new GestureState(worldState);
   }

   // --------------- input adapter methods ------------------
   @Override
   public final GestureState createLayers()
   {
      return scene;
   }

   @Override
   public final KeyEventListener createGraph()
   {
      return this;
   }

   @Override
   public boolean onKeyEvent(KeyInputEvent event)
   {
      // Every key event is reported as handled by returning true, and only Back triggers an
      // action.
      switch (event.keyCode)
      {
         case KeyEvent.KEYCODE_BACK:
            onBackPressed();
            break;

         default:
            break;
      }

      return true;
   }

   @Override
   public final DrawVisitor createCamera()
   {
      return worldState;
   }

   protected void onBackPressed()
   {
      showContent();
   }

   public void showContent() 
   {
      owner.setScene(contentScene == null ? activity.mainMenuScreen : contentScene);
   }
}   // class GameScreenBase
