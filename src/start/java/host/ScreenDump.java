package host;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.Map;

import pka.android.core.viewport.Viewport;
import pka.android.renderer.GameRenderer;
import pka.android.scene.Scene;
import pka.android.sprite.Sprite;
import pka.android.sprite.SpriteGroup;
import pka.android.widget.CompositeWidget;
import pka.util.collection.WidgetList;

import com.quavezo.robotic.ui.hud.ScaledView;

/** What the `screen` command prints: the current scene and its visible widgets, with their text and rectangles. */
public final class ScreenDump {
    private final StringBuilder out = new StringBuilder();
    private final Map<Object, Boolean> seen = new IdentityHashMap<Object, Boolean>();

    public static String of(GameRenderer renderer) {
        ScreenDump d = new ScreenDump();
        Scene scene = (Scene) get(renderer, GameRenderer.class, "sceneLock");
        d.out.append("scene ").append(scene == null ? "-" : scene.getClass().getSimpleName()).append('\n');
        if (scene != null) d.walk(scene.createCamera(), 0, 0, 1f, 1);
        return d.out.toString();
    }

    static Object get(Object o, Class<?> c, String name) {
        try {
            Field f = c.getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Widgets as the engine places them: a SpriteGroup's children relative to the group (it translates
     * by its position), a Viewport's content shifted by its scroll position, a ScaledView's content scaled,
     * and every other child in its parent's frame, base class fields first (a subclass's fields often
     * point into the content its base class holds).
     */
    private void walk(Object node, float ox, float oy, float scale, int depth) {
        if (node == null || seen.put(node, Boolean.TRUE) != null) return;
        float cx = ox, cy = oy;
        if (node instanceof Sprite) {
            Sprite s = (Sprite) node;
            if (!s.isVisible()) return;
            cx = ox + s.x * scale;
            cy = oy + s.y * scale;
            indent(depth).append(node.getClass().getSimpleName()).append(" [").append(Math.round(cx)).append(',')
                    .append(Math.round(cy)).append(' ').append(Math.round(s.getWidth() * scale)).append('x')
                    .append(Math.round(s.getHeight() * scale)).append(']');
            String text = text(node);
            if (text != null) out.append(" \"").append(text).append('"');
            out.append('\n');
            depth++;
        }
        if (node instanceof ScaledView) {
            walk(get(node, ScaledView.class, "content"), cx, cy, scale * ((ScaledView) node).getScale(), depth);
            return;
        }
        if (node instanceof CompositeWidget) {
            walkList(((CompositeWidget) node).children, cx, cy, scale, depth);
            return;
        }
        if (node instanceof Viewport) {
            Viewport v = (Viewport) node;
            walk(v.content, cx - v.getViewportX() * scale, cy - v.getViewportY() * scale, scale, depth);
            return;
        }
        if (node instanceof SpriteGroup) {
            cx += ((Integer) get(node, SpriteGroup.class, "offsetX")) * scale;
            cy += ((Integer) get(node, SpriteGroup.class, "offsetY")) * scale;
            walkList((WidgetList) get(node, SpriteGroup.class, "sprites"), cx, cy, scale, depth);
            return;
        }
        ArrayList<Class<?>> chain = new ArrayList<Class<?>>();
        for (Class<?> c = node.getClass(); c != null && c != Object.class; c = c.getSuperclass()) chain.add(0, c);
        for (Class<?> c : chain) {
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) || f.getType().isPrimitive()) continue;
                f.setAccessible(true);
                Object v;
                try { v = f.get(node); } catch (IllegalAccessException e) { continue; }
                if (v instanceof WidgetList) {
                    walkList((WidgetList) v, ox, oy, scale, depth);
                } else if (v instanceof Object[] && Sprite.class.isAssignableFrom(v.getClass().getComponentType())) {
                    for (Object item : (Object[]) v) walk(item, ox, oy, scale, depth);
                } else if (v instanceof pka.android.drawing.DrawVisitor) {
                    walk(v, ox, oy, scale, depth);
                }
            }
        }
    }

    private void walkList(WidgetList list, float ox, float oy, float scale, int depth) {
        if (list == null) return;
        Object[] items = list.getArray();
        for (int i = 0; i < list.size(); i++) walk(items[i], ox, oy, scale, depth);
    }

    private static String text(Object node) {
        for (Class<?> c = node.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers())) continue;
                if (CharSequence.class.isAssignableFrom(f.getType()) || f.getType() == char[].class) {
                    f.setAccessible(true);
                    try {
                        Object v = f.get(node);
                        if (v instanceof char[]) v = new String((char[]) v);
                        if (v != null && v.toString().length() > 0) return v.toString();
                    } catch (IllegalAccessException e) { }
                }
            }
        }
        return null;
    }

    private StringBuilder indent(int depth) {
        for (int i = 0; i < depth; i++) out.append("  ");
        return out;
    }
}
