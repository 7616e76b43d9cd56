package com.google.android.gles_jni;

import javax.microedition.khronos.opengles.GL;

/**
 * Stand-in for the platform's GL binding on the host (Robolectric), whose own one needs the GL
 * driver's native library. EGL10's constants build one each (EGL_NO_CONTEXT); the engine draws
 * through the stand-in GPU of stubs/ (standin.StandInGl) instead.
 */
public class GLImpl implements GL {
}
