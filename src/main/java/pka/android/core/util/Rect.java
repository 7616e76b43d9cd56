/*
 * Mutable rectangle given by its four edge coordinates. Two rectangles are equal when all four
 * edges match. set returns this so calls can be chained.
 */
package pka.android.core.util;

public final class Rect {

	public int left, top, right, bottom;
	
	public final Rect set( int left, int top, int right, int bottom ) {
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
		return this;
	}

	@Override
	public final boolean equals( Object object ) { 
		return sameAs((Rect)object);
	}

	public final boolean sameAs( Rect o )
	{
		return (left == o.left)
		    && (right == o.right)
			&& (top == o.top) 
			&& (bottom == o.bottom);
	}
	
	public final int width() {
		// Edges are treated as exclusive on the right, so [10,0 30,5] has width 20.
		return right - left;
	}
	
	@Override
	public final String toString() {
		return "["+left+","+top+" "+right+","+bottom+"]";
	}
	
}
