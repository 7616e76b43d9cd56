/*
 * Maps keys of up to four characters to sprites by packing the characters into one int, so a
 * lookup with the same characters finds the sprite that register stored.
 */
package pka.android.engine.sprite.text;

import pka.android.sprite.Sprite;
import pka.util.collect.intmap.IntMap;

/**
 * Registry of sprite prototypes keyed by up to four characters.
 */
public class PrototypeRegistry
{
	private IntMap prototypes;


	public PrototypeRegistry()
	{
		prototypes = new IntMap((byte) 0);
	}
	
	
	/**
	 * @param key ASCII string no longer than 4 chars
	 */
	public final void register(String key, Sprite prototype)
	{
		assert key.length() <= 4;    // ASSERTION -------------------------
		// Example: "AB" packs to 'A'<<24 | 'B'<<16, which is 0x41420000. Missing positions are 0,
		// so lookup must pass 0 for unused characters. Each character gets eight bits, so keys
		// stay distinct only for character codes up to 255.
		int intKey = (key.length() > 0 ? key.charAt(0) : 0) << 24
				   | (key.length() > 1 ? key.charAt(1) : 0) << 16
				   | (key.length() > 2 ? key.charAt(2) : 0) << 8
				   | (key.length() > 3 ? key.charAt(3) : 0);
		// Duplicate keys are checked only when assertions are enabled.
		assert prototypes.get(intKey) == null : "Already defined key: " + key + "  prototype: " + prototype;    // ASSERTION -------------------------
		prototypes.put(intKey, prototype);
	}
	
	public final Sprite lookup(char first, char second, char third, char fourth)
	{
		int intKey = first << 24
				   | second << 16
				   | third << 8
				   | fourth;
		
		return (Sprite)prototypes.get(intKey);
	}
}
