package pka.util.text;

/**
 * Hex and indentation helpers for debug strings.
 */
public final class HexEncoder {

	private static final char[] DIGITS = "0123456789ABCDEF".toCharArray();

	private HexEncoder() {
	}

	/** Zero-padded hex of the lowest <code>digits</code> nibbles of value. */
	public static String toHex(int value, int digits) {
		char[] out = new char[digits];
		for (int i = digits - 1; i >= 0; i--) {
			out[i] = DIGITS[value & 0xf];
			value >>>= 4;
		}
		return new String(out);
	}

	public static String toHex(int value) {
		return toHex(value, 8);
	}

	public static String toHex(short value) {
		return toHex(value, 4);
	}

	public static String toHex(byte value) {
		return toHex(value, 2);
	}

	public static String encode(int value, int digits) {
		return toHex(value, digits);
	}

	public static String encode(int value) {
		return toHex(value);
	}

	public static String encode(short value) {
		return toHex(value);
	}

	public static String encode(byte value) {
		return toHex(value);
	}

	/** Two hex digits of a byte, as used for %-escaping. */
	public static String encodeByte(byte value) {
		return toHex(value, 2);
	}

	/** Indentation string of <code>level</code> tabs. */
	public static String indent(int level) {
		StringBuilder sb = new StringBuilder(level);
		for (int i = 0; i < level; i++) {
			sb.append('\t');
		}
		return sb.toString();
	}
}
