/*
 * Lists grid cells in rings of growing Manhattan distance around a packed origin, one cell per
 * call to next. Call setGrid or use the Sized constructor first, then start, then next repeatedly.
 * The loop position lives in fields, so each call resumes where the last one stopped. Cells that
 * fail GameUtil.isInRange against the grid size are skipped.
 */
package pka.android.core.pathfinding;

import app.command.GameUtil;
import pka.android.core.util.Sized;
import pka.android.core.direction.Direction8;

public class PathSearch
{
	
	private Sized grid;
	
	private int gridWidth, gridHeight;
	private int origin, maxRadius;
	private int radius;
	private int x, y;
    private byte dirIndex;
	private int stepIndex;
	
	
	public PathSearch()
	{
		super();
	}
	
	public PathSearch( Sized g )
	{
		super();
		grid = g;
	}
	
	public final void setGrid( Sized g )
	{
		grid = g;
	}
	
	public final PathSearch start( int origin, int radius, int maxRadius )
	{
		gridWidth = grid.getWidth();
		gridHeight = grid.getHeight();
		assert (gridWidth != 0) && (gridHeight != 0);
		this.maxRadius = maxRadius;
		this.origin = origin;
		// Each ring starts at the cell radius steps west of the origin.
		x = (short)origin - radius;
		y = origin>>16;
		this.radius = radius;
		dirIndex = 1;
		stepIndex = 0;
		return this;
	}
	
	/** Walks rings of growing radius around the origin; when started with radius 0,
	 *  the first call returns the origin itself.
	 * @return next point within the grid, or -268435457 once maxRadius is exceeded
	 */
	public final int next()
	{
		while( radius <= maxRadius )
		{
			if( radius == 0 )
			{
				radius =1;
				// Moves x from the origin to the start of ring 1 after the origin itself has been
				// returned.
				x--;
				if( GameUtil.isInRange(origin,gridWidth,gridHeight) )
				{
					return origin;
				}
			}
			// Odd indices walk the diagonals north-east, south-east, south-west and north-west,
			// radius steps each. The ring is therefore a diamond of 4*radius cells: radius 1 gives
			// west, north, east and south of the origin.
			while( dirIndex < 8 )
			{
				while( stepIndex < radius )
				{
					// Taken before the step, so the ring's start cell is returned once and is not
					// repeated when the walk closes.
					int result = GameUtil.packHalves(x,y);
					x += Direction8.DELTA_X[dirIndex];
					y += Direction8.DELTA_Y[dirIndex];
					stepIndex++;
					if( GameUtil.isInRange(result,gridWidth,gridHeight) )
					{
						return result;
					}
				}
				stepIndex = 0;
				dirIndex += 2;
			}
			dirIndex = 1;
			x = (short)origin - (radius + 1);
			y = origin>>16;
			radius++;
		}
		return -268435457;
	}
}
