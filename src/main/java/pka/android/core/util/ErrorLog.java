/*
 * Sends errors and warnings to SessionLogger as Error or Warn events, with the location under key
 * m and the throwable's text under key e.
 */
package pka.android.core.util;

import pka.android.service.session.SessionLogger;
import pka.util.ObjectStrings;

public final class ErrorLog {

	public static void logError( String where, Throwable e )
	{
		SessionLogger.INSTANCE.logEvent( "Error",
				"m", where,
				"e", ObjectStrings.describeThrowable(e) );
	}
	
	public static void logWarning( String where, Throwable e )
	{
		SessionLogger.INSTANCE.logEvent( "Warn",
				"m", where,
				"e", ObjectStrings.describeThrowable(e) );
	}
	
}
