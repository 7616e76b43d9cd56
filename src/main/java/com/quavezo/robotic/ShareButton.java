/*
 * Icon button that logs a SocialShare event and opens the share link from AppLinks in a view
 * intent each time it is toggled.
 */
package com.quavezo.robotic;

import android.content.Intent;

import pka.android.ui.control.CheckableButton;
import engine.android.opengl.texture.Subtexture;
import pka.android.service.session.SessionLogger;

final class ShareButton extends CheckableButton {

  ShareButton(MenuScene scene, Subtexture icon) {
    super(icon);
    this.scene = scene;
  }

  @Override
  protected final void onToggle() {
    SessionLogger.INSTANCE.logEvent("SocialShare");
    Intent intent = new Intent(Intent.ACTION_VIEW);
    intent.setData(AppLinks.SHARE_URI);
    scene.screen.activity.startActivity(intent);
  }

  private MenuScene scene;
}
