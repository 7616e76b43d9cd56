/*
 * Static random helpers for picks, shuffles and packed x|y points. All of them draw from the
 * single java.util.Random in random, either directly or through seededRandom, which wraps that
 * same instance.
 */
package pka.android.core.util;

import app.command.GameUtil;

public final class RandomUtil {
    
    private static SeededRandom seededRandom;

    public static java.util.Random random = new java.util.Random();
    static
    {
        // Wraps the shared generator, so seeding random also changes what seededRandom produces.
        seededRandom = new SeededRandom( random );
    }

    /** Fisher-Yates shuffle */
    public final static void shuffle(Object[] array, int n) {
        // Shuffles only the first n entries. With n of 0 or 1 the array is left unchanged.
        while( n > 1 ) {
            n--;
            int k = seededRandom.random.nextInt(n+1);
            Object temp = array[k];
            array[k] = array[n];
            array[n] = temp;
        }
    }
    
    public final static byte randomByte( int max )
    {
    	return (byte)random.nextInt(max);
    }
    
    public static int randomInt( int max )
    {
    	return random.nextInt(max);
    }

    /** Take the location (packed x|y short) and modify it by + or - the specified distance */
    public static int randomPointNear( int pos, int distance ) {
        // Each offset lies in -distance..distance. For example, distance 2 draws nextInt(5),
        // giving 0..4, then subtracts 2.
        int deltaX = seededRandom.nextInt((distance<<1)+1) - distance,
            deltaY = seededRandom.nextInt((distance<<1)+1) - distance;
        return GameUtil.packHalves( (short)pos + deltaX, (pos>>16) + deltaY );
    }
    
    /** Return a random point anywhere in the specified range **/
	public final static int randomPointInRange( int input, int minRange, int maxRange )
	{
		if( maxRange > minRange )
		{
			// Picks a total distance in [minRange, maxRange). loc then splits it between x and y,
			// each with a random sign, so the result lies at exactly that Manhattan distance. For
			// example, a distance of 3 with loc 1 gives offsets of plus or minus 1 and plus or
			// minus 2.
			minRange += random.nextInt(maxRange-minRange);
		}
		int loc = 0;
		if( minRange > 0 )
		{
			loc = random.nextInt(minRange);
		}
		int x = (short)input + (loc*randomSign()),
			y = (input>>16) + ((minRange-loc) * randomSign());
		return GameUtil.packHalves(x,y);
	}
	
	/** Return 1 or -1 */
	private final static byte randomSign()
	{
		return (byte)(random.nextBoolean() ? 1 : -1);
	}

    public final static int randomIntExcept( int max, int except )
    {
    	// Draws from 0..max-2 and shifts values at or above except up by one. With max 5 and
    	// except 2, draws 0..3 map to 0, 1, 3 and 4.
    	int value = seededRandom.nextInt(max-1);
    	if( value >= except ) { value++; }
    	return value;
    }
	
	public final static boolean chance( double probability )
	{
		return random.nextDouble() < probability;
	}
	
	public static byte randomSetBit(int bitmap) {
		byte bits = (byte)Integer.bitCount(bitmap);
		// An empty bitmap gives -1. Otherwise a random index in [0, bit count) is passed to
		// GameUtil.nthSetBit.
		if( bits == 0 ) {
			return -1;
		}
		else if (bits == 1)
		{
			return GameUtil.nthSetBit(bitmap,0);
		}
		else
		{
			return GameUtil.nthSetBit(bitmap,seededRandom.nextInt(bits));
		}
	}


    public static Object randomElement( Object[] a )
    {
    	// An empty array makes nextInt(0) throw IllegalArgumentException.
    	int count = a.length;
    	return a[RandomUtil.randomInt(count)];
    }
    
    public static byte randomElement( byte[] a )
    {
    	int count = a.length;
    	return a[RandomUtil.randomInt(count)];
    }
    
    public final static boolean randomBoolean()
    {
    	return random.nextBoolean();
    }
}
