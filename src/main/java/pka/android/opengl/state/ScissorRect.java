/*
 * Mutable clip rectangle in window pixels; createPool preallocates 64 so scissor pushes allocate
 * nothing.
 */
package pka.android.opengl.state;

final class ScissorRect {
    int x;
    int y;
    int width;
    int height;

    private ScissorRect() {}

    public static ScissorRect[] createPool() {
        ScissorRect[] rects = new ScissorRect[64];
        for (int i = 0; i < 64; i++)
            rects[i] = new ScissorRect();
        return rects;
    }
}
