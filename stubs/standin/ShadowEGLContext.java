package standin;

import javax.microedition.khronos.egl.EGL;
import javax.microedition.khronos.egl.EGLContext;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Hands the EGL stand-in to EGLContext.getEGL(), whose own EGL needs native code the host lacks. */
@Implements(EGLContext.class)
public class ShadowEGLContext {

    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected static EGL getEGL() {
        return StandInEgl.INSTANCE;
    }
}
