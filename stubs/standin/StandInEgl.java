package standin;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

/**
 * Stand-in for EGL, whose native part the host (Robolectric) does not have. The engine only asks it
 * for the display and for the sizes of the config it renders with (GameRenderer.onSurfaceCreated):
 * a {@link Config} carries those sizes. Every other call is accepted and does nothing.
 */
public final class StandInEgl implements InvocationHandler {

    public static final EGL10 INSTANCE = (EGL10) Proxy.newProxyInstance(
            StandInEgl.class.getClassLoader(), new Class[] {EGL10.class}, new StandInEgl());

    private static final EGLDisplay DISPLAY = new EGLDisplay() { };

    /** A surface config: its colour, depth and stencil sizes in bits. */
    public static final class Config extends EGLConfig {
        final int red, green, blue, alpha, depth, stencil;

        public Config(int red, int green, int blue, int alpha, int depth, int stencil) {
            this.red = red; this.green = green; this.blue = blue;
            this.alpha = alpha; this.depth = depth; this.stencil = stencil;
        }

        int get(int attribute) {
            switch (attribute) {
                case EGL10.EGL_RED_SIZE: return red;
                case EGL10.EGL_GREEN_SIZE: return green;
                case EGL10.EGL_BLUE_SIZE: return blue;
                case EGL10.EGL_ALPHA_SIZE: return alpha;
                case EGL10.EGL_DEPTH_SIZE: return depth;
                case EGL10.EGL_STENCIL_SIZE: return stencil;
                case EGL10.EGL_BUFFER_SIZE: return red + green + blue + alpha;
                default: return 0;
            }
        }
    }

    public Object invoke(Object proxy, Method method, Object[] a) {
        String name = method.getName();
        if (name.equals("eglGetDisplay")) return DISPLAY;
        if (name.equals("eglGetConfigAttrib")) {
            if (!(a[1] instanceof Config)) return false;
            ((int[]) a[3])[0] = ((Config) a[1]).get((Integer) a[2]);
            return true;
        }
        if (name.equals("hashCode")) return System.identityHashCode(proxy);
        if (name.equals("equals")) return proxy == a[0];
        Class<?> r = method.getReturnType();
        if (r == boolean.class) return Boolean.FALSE;
        if (r == int.class) return 0;
        return null;
    }
}
