package standin;

import android.opengl.Matrix;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;
import javax.microedition.khronos.opengles.GL11Ext;
import javax.microedition.khronos.opengles.GL11ExtensionPack;

/**
 * Stand-in for the GPU, which the host (Robolectric) does not have: a GL10 that is also the GL11,
 * GL11Ext and GL11ExtensionPack the engine casts it to. It draws nothing. It hands out fresh
 * texture, buffer, framebuffer and renderbuffer names, keeps the viewport and the matrix stacks,
 * and answers the queries the engine makes (glGetString, glGetIntegerv, glGetFloatv,
 * glCheckFramebufferStatusOES, glGetError). Every other call is accepted and does nothing.
 */
public final class StandInGl implements InvocationHandler {

    private int nextName = 1;
    private final int[] viewport = new int[4];
    private final float[][][] stacks = new float[2][32][16];
    private final int[] depth = new int[2];
    private int mode;

    public static GL10 create() {
        return (GL10) Proxy.newProxyInstance(StandInGl.class.getClassLoader(),
                new Class[] {GL10.class, GL11.class, GL11Ext.class, GL11ExtensionPack.class},
                new StandInGl());
    }

    private StandInGl() {
        Matrix.setIdentityM(stacks[0][0], 0);
        Matrix.setIdentityM(stacks[1][0], 0);
    }

    private float[] top() {
        return stacks[mode][depth[mode]];
    }

    private void multiply(float[] m) {
        float[] result = new float[16];
        Matrix.multiplyMM(result, 0, top(), 0, m, 0);
        System.arraycopy(result, 0, top(), 0, 16);
    }

    private static float f(Object o) {
        return ((Number) o).floatValue();
    }

    public Object invoke(Object proxy, Method method, Object[] a) {
        String name = method.getName();
        if (name.startsWith("glGen") && a.length == 3 && a[1] instanceof int[]) {
            for (int i = 0; i < (Integer) a[0]; i++) ((int[]) a[1])[(Integer) a[2] + i] = nextName++;
        } else if (name.startsWith("glGen") && a.length == 2 && a[1] instanceof IntBuffer) {
            for (int i = 0; i < (Integer) a[0]; i++) ((IntBuffer) a[1]).put(((IntBuffer) a[1]).position() + i, nextName++);
        } else if (name.equals("glGetString")) {
            switch ((Integer) a[0]) {
                case GL10.GL_VENDOR: return "stand-in";
                case GL10.GL_RENDERER: return "stand-in GL (draws nothing)";
                case GL10.GL_VERSION: return "OpenGL ES-CM 1.1";
                default: return "GL_OES_framebuffer_object GL_OES_matrix_get";
            }
        } else if (name.equals("glGetIntegerv")) {
            int[] v = a[1] instanceof int[] ? (int[]) a[1] : null;
            int off = v != null ? (Integer) a[2] : 0;
            int[] answer = (Integer) a[0] == GL11.GL_VIEWPORT ? viewport
                    : new int[] {(Integer) a[0] == GL10.GL_MAX_TEXTURE_SIZE ? 2048 : 0};
            if (v != null) System.arraycopy(answer, 0, v, off, answer.length);
            else ((IntBuffer) a[1]).put(answer);
        } else if (name.equals("glGetFloatv")) {
            int which = (Integer) a[0] == GL11.GL_PROJECTION_MATRIX ? 1 : 0;
            float[] m = stacks[which][depth[which]];
            if (a[1] instanceof float[]) System.arraycopy(m, 0, (float[]) a[1], (Integer) a[2], 16);
            else ((FloatBuffer) a[1]).put(m);
        } else if (name.equals("glCheckFramebufferStatusOES")) {
            return GL11ExtensionPack.GL_FRAMEBUFFER_COMPLETE_OES;
        } else if (name.equals("glViewport")) {
            for (int i = 0; i < 4; i++) viewport[i] = (Integer) a[i];
        } else if (name.equals("glMatrixMode")) {
            mode = (Integer) a[0] == GL10.GL_PROJECTION ? 1 : 0;
        } else if (name.equals("glLoadIdentity")) {
            Matrix.setIdentityM(top(), 0);
        } else if (name.equals("glPushMatrix")) {
            System.arraycopy(top(), 0, stacks[mode][++depth[mode]], 0, 16);
        } else if (name.equals("glPopMatrix")) {
            depth[mode]--;
        } else if (name.equals("glTranslatef")) {
            Matrix.translateM(top(), 0, f(a[0]), f(a[1]), f(a[2]));
        } else if (name.equals("glScalef")) {
            Matrix.scaleM(top(), 0, f(a[0]), f(a[1]), f(a[2]));
        } else if (name.equals("glRotatef")) {
            Matrix.rotateM(top(), 0, f(a[0]), f(a[1]), f(a[2]), f(a[3]));
        } else if (name.equals("glOrthof")) {
            float[] m = new float[16];
            Matrix.orthoM(m, 0, f(a[0]), f(a[1]), f(a[2]), f(a[3]), f(a[4]), f(a[5]));
            multiply(m);
        } else if (name.equals("glLoadMatrixf") && a[0] instanceof float[]) {
            System.arraycopy((float[]) a[0], (Integer) a[1], top(), 0, 16);
        } else if (name.equals("glMultMatrixf") && a[0] instanceof float[]) {
            float[] m = new float[16];
            System.arraycopy((float[]) a[0], (Integer) a[1], m, 0, 16);
            multiply(m);
        } else if (name.equals("equals")) {
            return proxy == a[0];
        } else if (name.equals("hashCode")) {
            return System.identityHashCode(proxy);
        } else if (name.equals("toString")) {
            return "StandInGl";
        }
        Class<?> r = method.getReturnType();
        if (r == boolean.class) return Boolean.FALSE;
        if (r == int.class) return 0;
        if (r == float.class) return 0f;
        return null;
    }
}
