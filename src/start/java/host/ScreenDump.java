package host;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.IdentityHashMap;
import java.util.Map;

import pka.android.renderer.GameRenderer;
import pka.android.scene.Scene;
import pka.android.sprite.Sprite;
import pka.util.collection.WidgetList;

/** What the `screen` command prints: the current scene and its visible widgets, with their text and rectangles. */
final class ScreenDump {
    private final StringBuilder out = new StringBuilder();
    private final Map<Object, Boolean> seen = new IdentityHashMap<Object, Boolean>();

    static String of(GameRenderer renderer) {
        ScreenDump d = new ScreenDump();
        Scene scene = (Scene) get(renderer, GameRenderer.class, "sceneLock");
        d.out.append("scene ").append(scene == null ? "-" : scene.getClass().getSimpleName()).append('\n');
        if (scene != null) d.walk(scene.createCamera(), 0, 0, 1);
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

    private void walk(Object node, int ox, int oy, int depth) {
        if (node == null || seen.put(node, Boolean.TRUE) != null) return;
        int cx = ox, cy = oy;
        if (node instanceof Sprite) {
            Sprite s = (Sprite) node;
            if (!s.isVisible()) return;
            cx = ox + s.x;
            cy = oy + s.y;
            indent(depth).append(node.getClass().getSimpleName()).append(" [").append(cx).append(',').append(cy)
                    .append(' ').append(s.getWidth()).append('x').append(s.getHeight()).append(']');
            String text = text(node);
            if (text != null) out.append(" \"").append(text).append('"');
            out.append('\n');
            depth++;
        }
        for (Class<?> c = node.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) || f.getType().isPrimitive()) continue;
                f.setAccessible(true);
                Object v;
                try { v = f.get(node); } catch (IllegalAccessException e) { continue; }
                if (v instanceof WidgetList) {
                    WidgetList list = (WidgetList) v;
                    Object[] items = list.getArray();
                    for (int i = 0; i < list.size(); i++) walk(items[i], cx, cy, depth);
                } else if (v instanceof Object[] && Sprite.class.isAssignableFrom(v.getClass().getComponentType())) {
                    for (Object item : (Object[]) v) walk(item, cx, cy, depth);
                } else if (v instanceof Sprite || v instanceof pka.android.drawing.DrawVisitor) {
                    walk(v, cx, cy, depth);
                }
            }
        }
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
