package javax.microedition.khronos.egl;

import javax.microedition.khronos.opengles.GL;

/**
 * Stand-in for the platform's EGLContext on the host (Robolectric), whose own one needs EGL's
 * native library: it comes before android-all on the test classpath, and getEGL() hands out the
 * EGL stand-in of stubs/ (standin.StandInEgl), as loaded by the calling thread's class loader
 * (Robolectric's sandbox, where the game runs).
 */
public abstract class EGLContext {

    public static EGL getEGL() {
        try {
            return (EGL) Class.forName("standin.StandInEgl", true,
                    Thread.currentThread().getContextClassLoader()).getField("INSTANCE").get(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public abstract GL getGL();
}
