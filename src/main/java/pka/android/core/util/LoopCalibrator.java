/*
 * Counts how many passes of a fixed arithmetic block fit into the given number of milliseconds of
 * uptime. This serves as a rough measure of device speed.
 */
package pka.android.core.util;

import android.os.SystemClock;

public final class LoopCalibrator
{
	public static int measureLoops( int time )
	{
		long threshold = SystemClock.uptimeMillis();
		int loops = 0;
		LoopCalibrator burner = new LoopCalibrator();
		// Because the loop is a do-while, it runs at least once, so a time of zero or less returns
		// 1.
		do
		{
			for( int i = 0; i < 10; i++ ) { burner.counter = (burner.counter+3) % 10000;}
			for( int i = 0; i < 10; i++ ) { burner.counter = (burner.counter+1)<<1; } 
			for( int i = 0; i < 10; i++ ) { burner.counter = (burner.counter+3) % 10000; }
			for( int i = 0; i < 10; i++ ) { burner.counter += ((burner.counter+7)/2); }
			for( int i = 0; i < 10; i++ ) { burner.counter = (burner.counter+1)<<1; } 
			if( burner.counter == 0 ) { burner.counter = 12345; }
			loops++;
		} while( (SystemClock.uptimeMillis() - threshold) < time );
		// The result depends on counter, so the arithmetic above has an observable use.
		if( burner.counter == 0 ) { throw new RuntimeException(); }
		return loops;
	}	
	
	private int counter;
}
