package javax.microedition.khronos.egl;

import javax.microedition.khronos.opengles.GL;

/**
 * Stand-in for the platform's EGLContext on the host (Robolectric), whose own one needs EGL's
 * native library: it comes before android-all on the test classpath, and getEGL() hands out the
 * EGL stand-in of stubs/ (standin.StandInEgl).
 */
public abstract class EGLContext {

    public static EGL getEGL() {
        return standin.StandInEgl.INSTANCE;
    }

    public abstract GL getGL();
}
