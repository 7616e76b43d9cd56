package pka.android.core.direction;

public final class Direction
{
    /** 0=north, 1=east, 2=south, 3=west */
    public final static byte DELTA_X[] = {  0, 1, 0,-1 },
				             DELTA_Y[] = { -1, 0, 1, 0 };
	/**
	 * Offsets to add to a packed position (x in the low short, y in the high short), in the same
	 * order as DELTA_X and DELTA_Y.
	 */
	public final static int NEIGHBOR_OFFSETS[] = {                - (0x10000),
                                 + 1          ,
                                               + (0x10000) ,
        - 1                                                    };
	
	/** deltaX, deltaY */
	public final static byte deltaToDirection( int deltaX, int deltaY )
	{
		// Only the four unit steps map to 0-3. Diagonals, longer steps and (0,0) all return -1.
		switch( deltaX )
		{
		case -1 :
			switch( deltaY )
			{
			case 0 :	return 3;
			}
			break;
		case 1 :
			switch( deltaY )
			{
			case 0 :	return 1;
			}
			break;
		case 0 :
			switch( deltaY )
			{
			case -1 :	return 0;
			case 1 : 	return 2;
			}
		}
		return -1;
	}

    /**
     * Positions are packed x|y. Only adjacent cardinal neighbours give 0-3; for example (2,3) to
     * (3,3) gives 1 (east). Anything else gives -1.
     */
    public final static byte directionBetween( int from, int to ) {
        int deltaX = (short)to - (short)from,
            deltaY = (to>>16) - (from>>16);
        return (byte)(Direction.deltaToDirection(deltaX, deltaY));
    }

    /**
     * Adds two and wraps within 0-3: 0 becomes 2, 3 becomes 1.
     */
    public final static byte opposite( byte dir ) {
        return (byte)((dir + 2)&3);
    }

    /** Returns 0 (north), 1 (east), 2 (south) or 3 (west) as the direction from point1 to point2.
     *  These points are treated as if they lie on a square grid: diagonal directions will
     *  be returned for the nearest cardinal direction
     *  @param point1 a packed position value (pos = x|y (short|short))
     *  @param point2 a packed position value (pos = x|y (short|short))
     */
    public final static byte quantizedDirection( int point1, int point2 ) {
        // East is the default, used when deltaX > 0 and |deltaY| < deltaX. Exact diagonals resolve
        // to north or south, and equal points give 0 (north). Both deltas are truncated to short.
        int result = 1;
        short deltaX = (short)((short)point2 - (short)point1),
              deltaY = (short)((point2>>16) - (point1>>16));
        if( deltaX > 0 )
        {
            if( deltaY > 0 )
            {
                if( deltaX <= deltaY )
                {
                    result = 2;
                }
            }
            else
            {
                if( deltaX <= -deltaY )
                {
                    result = 0;
                }
            }
        }
        else
        {
            if( deltaY > 0 )
            {
                if( -deltaX <= deltaY )
                {
                    result = 2;
                }
                else
                {
                    result = 3;
                }
            }
            else
            {
                if( -deltaX <= -deltaY )
                {
                    result = 0;
                }
                else
                {
                    result = 3;
                }
            }
        }
        return (byte)result;
    }

}
