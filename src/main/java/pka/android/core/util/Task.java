/*
 * Marker subtype of Runnable for work queued on BackgroundTaskThread.
 */
package pka.android.core.util;

public interface Task extends Runnable
{
}
