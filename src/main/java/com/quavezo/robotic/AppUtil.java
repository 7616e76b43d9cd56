/*
 * Holds process-wide static references (resources, activity, game view, click sound, error
 * reporter) and small helpers that screens reach without passing a context around. The logging
 * helpers write to the Android log under one tag and then forward to errorReporter when one is
 * set, so logging works before any reporter is installed. The fields are plain public statics, and
 * resources must be assigned before any code that reads it runs, including static initializers of
 * other classes.
 */
package com.quavezo.robotic;

import android.app.Activity;
import android.content.res.Resources;
import android.util.Log;

import pka.android.app.GameActivity;
import pka.android.audio.Sound;
import pka.android.renderer.GameRenderer;
import pka.android.core.util.ErrorLog;
import pka.android.engine.view.GameView;
import pka.android.lowlevel.InputDialog;

public final class AppUtil
{
   public  static ErrorLog  errorReporter;
   public static GameActivity     host;
   public  static InputDialog platform;
   static String     separator;
   public  static Resources  resources;
   public static Activity     activity;
   public static GameView     gameView;
   // played by gameView as click feedback
   public static Sound        clickSound;

   public static GameRenderer lastEvent;

   public static boolean running;

   /**
    * With useSpaceSeparators the current separator is framed by spaces, so "a" plus separator "|"
    * gives "a | "; otherwise a space and a comma are appended, giving "a ,".
    */
   public static void appendSeparator(StringBuilder builder, boolean useSpaceSeparators)
   {
      if (useSpaceSeparators)
      {
         builder.append(' ');
         builder.append(separator);
         builder.append(' ');
      } 
      else
      {
         builder.append(' ');
         builder.append(',');
      }
   }  // appendSeparator()

   /**
    * Loads a string resource and replaces the placeholders {1}, {2}, ... with the given arguments.
    */
   public static String getFormattedString(int id, CharSequence... args)
   {
      String out = resources.getString(id);
      if (out == null)
      {
         return null;
      }

      // Placeholders are 1-based, and args[0] fills every "{1}" and args[1] every "{2}"; for
      // example "Hi {1} and {2}" with ("Ann", "Bo") yields "Hi Ann and Bo". A placeholder without
      // a matching argument stays as it is.
      for (int i = 0; i < args.length; i++)
      {
         out = out.replace("{" + (i + 1) + "}", args[i]);
      }

      return out;
   }  // getFormattedString()

   /**
    * Each logging overload writes to the Android log first and then passes the same message and
    * throwable on; with a null errorReporter only the Android log entry is made.
    */
   public static void logError(String message)
   {
      Log.e("sphdeb", message);
      if (errorReporter != null)
      {
         errorReporter.logError(message, null);
      }
   }   // logError()

   public static void logError(String message, Throwable ex)
   {
      Log.e("sphdeb", message, ex);
      if (errorReporter != null)
      {
         errorReporter.logError(message, ex);
      }
   }  // logError()

   public static void logError(Throwable ex)
   {
      Log.e("sphdeb", "", ex); 
      if (errorReporter != null)
      {
         errorReporter.logError(null, ex);
      }
   }  // logError()

   public static void logWarning(String message)
   {
      Log.w("sphdeb", message); 
      if (errorReporter != null)
      {
         errorReporter.logWarning(message, null);
      }
   }   // logWarning()

   public static void logWarning(String message, Throwable ex)
   {
      Log.w("sphdeb", message, ex);
      if (errorReporter != null)
      {
         errorReporter.logWarning(message, ex);
      }
   }  // logWarning()
}  // class AppUtil
