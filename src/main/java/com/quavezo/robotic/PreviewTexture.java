/*
 * Bitmap texture sized from LevelPreview's constants whose recycle step does nothing, so the
 * bitmap LevelPreview's canvas draws into stays usable.
 */
package com.quavezo.robotic;

import android.graphics.Bitmap;

import engine.android.opengl.texture.BitmapTexture;

final class PreviewTexture extends BitmapTexture {
    public PreviewTexture() {
        super(LevelPreview.textureWidth, LevelPreview.textureHeight);
    }

    @Override
    public final void recycleBitmap(Bitmap recycled) {
        // the bitmap is never recycled
    }
}
