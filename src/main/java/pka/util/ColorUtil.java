package pka.util;

/**
 * General-purpose utility class for integer-based color handling.
 * 32-bit colors are laid out with the alpha in the 8 most significant bits, and RGB colors in the 24 least significant bits.
 */
public class ColorUtil {
    /** Cap a float to a byte (0-255). */
    private static int toColorByte(float a) {
        // The cast truncates toward zero, and NaN becomes 0.
        int i = (int)a;
        return (i < 0 ? 0 : (i > 0xff ? 0xff : i));
    }
    
    /** Blend a color toward opaque white; a factor of 1 keeps the color, 0 gives white. */
    public static int blend(int color, float factor) {
        float invFactor;
        int r, g, b, a;
        
        invFactor = 1f-factor;
        
        // Each channel moves linearly between 255 and its own value. Example: channel 100 with
        // factor 0.5 gives 127.5 + 50, stored as 177. Factors outside [0,1] are clamped per
        // channel.
        a = toColorByte(invFactor*255f + (color >>> 24)*factor);
        r = toColorByte(invFactor*255f + ((color >>> 16) & 0xff)*factor);
        g = toColorByte(invFactor*255f + ((color >>>  8) & 0xff)*factor);
        b = toColorByte(invFactor*255f + ((color       ) & 0xff)*factor);
        
        return (a << 24) | (r << 16) | (g << 8) | b;
    }
    
    /** Halves the RGB channels of a color and moves its alpha halfway to opaque. */
    public static int halveColor(int color) {
        int r, g, b, a;
        
        // Example: alpha 0 becomes 127 and alpha 0xff stays 0xff.
        a = ((color >>> 24        ) + 0xff) / 2;
        r = (color >>> 16        ) & 0xff;
        g = (color >>>  8        ) & 0xff;
        b = (color               ) & 0xff;
        
        r /= 2;
        g /= 2;
        b /= 2;
        
        return (a << 24) | (r << 16) | (g << 8) | b;
    }
}
