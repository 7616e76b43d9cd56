/*
 * Shows its message as a long toast on the application context of AppUtil.activity; run() needs a
 * Looper thread, such as the UI thread.
 */
package pka.android.toast;

import android.widget.Toast;

import com.quavezo.robotic.AppUtil;

public final class ToastRunnable implements Runnable{
	private String message;

	public ToastRunnable(String message){
		this.message = message;
	}
	
	@Override
	public final void run() {
		Toast.makeText(AppUtil.activity.getApplicationContext(), this.message, Toast.LENGTH_LONG).show();		
	}
	
}
