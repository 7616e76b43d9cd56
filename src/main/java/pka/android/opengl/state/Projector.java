/*
 * Scratch holder that GlStateCache fills with viewport and matrices before calling project, which
 * maps a point at z 0 into window coordinates in winPos.
 */
package pka.android.opengl.state;

import android.opengl.GLU;

import java.nio.FloatBuffer;

public final class Projector {
    FloatBuffer buffer = FloatBuffer.allocate(16);

    int[] viewport = new int[4 + 1];
    float[] modelMatrix = new float[16];
    float[] projectionMatrix = new float[16];
    float[] winPos = new float[4];

    /** Out: winPos */
    public final void project(float x, float y) {
        GLU.gluProject(x, y, 0, modelMatrix, 0, projectionMatrix, 0, viewport, 0, winPos, 0);
    }
}
