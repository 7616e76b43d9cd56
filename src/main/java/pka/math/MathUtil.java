package pka.math;

public class MathUtil {
    
    static {
        Math.log(2);
    }
    
    /** Floored binary logarithm. */
    public static final int floorLog2(int x) {
        // Non-positive input has no logarithm and yields Integer.MIN_VALUE. Example: 40 has 26
        // leading zeros, giving 31-26 = 5.
        return (x <= 0 ? Integer.MIN_VALUE : 31 - Integer.numberOfLeadingZeros(x));
    }
    
    /** Clamp a floating-point number into an interval. */
    public static final float clampFloat(float lower, float upper, float value) {
    	return (value < lower ? lower : (value > upper ? upper : value));
    }
    
    /** Clamp an integer number into an interval. */
    public static final int clampInt(int lower, int upper, int value) {
    	return (value < lower ? lower : (value > upper ? upper : value));
    }
    
    /** Whether the value is a power of two (also true for zero). */
    public static final boolean isPowerOfTwo(int value) {
        // Also true for Integer.MIN_VALUE, since MIN_VALUE-1 wraps to MAX_VALUE, which shares no
        // bit with it.
        return ((value - 1) & value) == 0;
    }
    
    /** Smallest power of two greater than or equal to a number. */
    public static final int nextPowerOfTwo(int value) {
        int result;
        if (value == 0)
        	result = 1;
        else {
        	// Decrementing keeps exact powers unchanged, and the shifts copy the top bit into
        	// every lower bit. Example: 40 becomes 39, then 63, then 64. Inputs above 2^30
        	// overflow to Integer.MIN_VALUE, and negative inputs give 0.
        	value--;
        	value |= value >> 1;
        	value |= value >> 2;
        	value |= value >> 4;
        	value |= value >> 8;
        	value |= value >>16;
        	result = value + 1;
        }
        return result;
    }
    
    /** Extract the sign of a numeric value. */
    public static final byte signOf(float arg) {
    	return (byte)(arg == 0 ? 0 : (arg > 0 ? 1 : -1));
    }
    
    public static final byte floatToByte(float x) {
        assert(x>=-1 && x<=1) : x;
        // Maps [-1,1] to [-127,127], truncating toward zero, so -128 is never produced.
        return (byte)(127*x);
    }
    public static final float byteToFloat(byte val) {
        // A byte of -128 maps slightly below -1.
        return val / 127f;
    }
}
