/*
 * Owns one SoundPool of six streams on the music stream and scales every played or adjusted stream
 * by a master volume. setActivity() must run before load(), since load() reads its context.
 * setEnabledByVolume() switches playback on or off: while it is off, the master volume is 0,
 * play() returns -1 and playing streams are auto-paused.
 */
package pka.android.audio;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

public class SoundManager{
	public static final SoundManager INSTANCE = new SoundManager();
	private Context app;
	private SoundPool soundPool;
	
	private boolean enabled = true;
	private float volume = 0.75f;
	
	public SoundManager(){
		enabled = true;
		soundPool = new SoundPool(6, AudioManager.STREAM_MUSIC, 0);
	}
	
	public final void setActivity(Activity activity){
		app = activity;
		// Routes the device volume keys to the same music stream the pool plays on.
		activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
	}
	
	public final int load(int resId){
		assert app != null : "onActivityCreated() not called";
		return soundPool.load(app, resId, 1);
	}
	
	public final void unload(int soundId){
		soundPool.unload(soundId);
	}
	
	public final void setEnabledByVolume(float currentVolume){
		//No need for threshold because all settings apply to SoundPool.
		boolean was = enabled;
		enabled = currentVolume>0.01f;
		volume = enabled?0.75f:0;
		
		if (enabled){
			if (!was) {
				soundPool.autoResume();
			}
			
		}else{
			soundPool.autoPause();
		}	
	}
	
	public final int play(int sound, float leftVolume, float rightVolume, int priority, int loop){
		// Example: while enabled, a left volume of 0.5 reaches the pool as 0.75 * 0.5 = 0.375.
		return enabled ? soundPool.play(sound, volume*leftVolume, volume*rightVolume, priority, loop, 1) : -1;
	}
	
	public final void stop(int streamId){
		if (streamId != -1) soundPool.stop(streamId);
	}
	
	public final void setStreamVolume(int streamId, float leftVolume, float rightVolume){
		if (streamId != -1) soundPool.setVolume(streamId, volume*leftVolume, volume*rightVolume);
	}
	
	public final void pause(){
		soundPool.autoPause();
	}
	
	public final void resume(){
		soundPool.autoResume();
	}
	
	public final boolean isEnabled(){
		return enabled;
	}

}
