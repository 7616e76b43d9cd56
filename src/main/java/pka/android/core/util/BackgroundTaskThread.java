/*
 * Daemon-style worker that runs queued Tasks in order on its own thread. enqueue adds a task under
 * the queue lock and wakes the worker. The worker drains the queue, running each task outside the
 * lock and logging any throwable instead of stopping.
 */
package pka.android.core.util;

import com.quavezo.robotic.AppUtil;

import pka.util.queue.ObjectQueue;

public final class BackgroundTaskThread extends Thread {
	
	public BackgroundTaskThread() {
		super();
		setName("BGTSKRUNNER");
		queue = new ObjectQueue(20);
	}
	
	public final void enqueue( Task entry )
	{
		synchronized( queue )
		{
			idle = false;
			queue.enqueue(entry);
			queue.notify();
		}
	}
	
	@Override
	public final void run()
	{
		for(;;)
		{
			try { sleep(50); } catch( InterruptedException e ){}
			for(;;)
			{
				Task entry;
				synchronized( queue )
				{
					if( queue.isEmpty() )
					{
						idle = true;
						// Waits for enqueue's notify, then falls back to the outer loop, which
						// sleeps 50 ms before draining again.
						try { queue.wait(); } catch( InterruptedException e ){}
						break;
					}
					entry = (Task)queue.dequeue();
				}
				try
				{
					entry.run();
				}
				catch( Throwable x )
				{
					AppUtil.logError( "Background Task", x );
				}
			}
		}
	}
	
	public final boolean isIdle() { return idle; }
	
	private boolean idle;
	private ObjectQueue queue;
	
}
