/*
 * Maps the offset between two positions, each packed as x in the low 16 bits and y in the high 16
 * bits, to one of eight indices running clockwise from 0 north, with y growing downward. The index
 * order matches DELTA_X/DELTA_Y and NEIGHBOR_OFFSETS.
 */
package pka.android.core.direction;

public final class Direction8
{
	/** 0 is north */
	public final static byte DELTA_X[] = {  0, 1, 1, 1, 0,-1,-1,-1 },
				             DELTA_Y[] = { -1,-1, 0, 1, 1, 1, 0,-1 };
	/**
	 * Adding an entry to a packed position moves it one cell in that direction, because 0x10000
	 * steps the y half and 1 steps the x half.
	 */
	public final static int NEIGHBOR_OFFSETS[] = 
				                        {
                                                           - (0x10000),
                                             + 1         - (0x10000),
                                             + 1         ,
                                             + 1 + (0x10000),
                                                         + (0x10000),
                                             - 1 + (0x10000),
                                             - 1, 
                                             - 1 - (0x10000) 
				                        };
      	
	/**
	 * Looks only at the sign of each delta, so an offset of (5,-1) gives 1 (north-east), not east.
	 * Equal points give -1.
	 */
	public final static byte directionOf( int point1, int point2 )
	{
		short deltaX = (short)((short)point2 - (short)point1),
			  deltaY = (short)((point2>>16) - (point1>>16));
		if( deltaX == 0 )
		{
			if( deltaY == 0 )
			{
				return -1;
			}
			else if( deltaY > 0 )
			{ 
				return 4;
			}
			else
			{
				return 0;
			}
		}
		else if( deltaX > 0 )
		{
			if( deltaY == 0 )
			{
				return 2;
			}
			if( deltaY > 0 )
			{
				return 3;
			}
			else
			{
				return 1;
			}
		}
		else
		{
			if( deltaY == 0 )
			{
				return 6;
			}
			if( deltaY > 0 )
			{
				return 5;
			}
			else
			{
				return 7;
			}
		}
	}
	
	/** Direction (0-7, 0 is north) from origin to target, rounded to the nearest of the
	 *  eight directions by angle.
	 */
	public final static byte directionByAngle( int origin, int target )
	{
		// x is the first argument to atan2, so the angle is measured from south (+y) toward east
		// (+x).
		double angle = Math.atan2((short)target - (short)origin, (target>>16) - (origin>>16));
		
		// Rounds to eighths of pi, giving a value in -4..4 where 0 is south, 2 east, -2 west and
		// plus or minus 4 north.
		byte result = (byte)(Math.round((angle/3.141592653589793)*4.0));
		
        // Turns that value into the clockwise-from-north index: 0 gives 4 (south), 2 gives 2
        // (east), -2 gives 6 (west) and 4 or -4 gives 0.
        return (byte)((12 - (byte)result) % 8);
	}
}
