/*
 * Wraps one sound resource with reference counting: the first acquire() loads it through a
 * SoundManager and keeps that manager, later acquires only count, and the release() that brings
 * the count to zero unloads it and drops the manager. play() goes through the kept manager and
 * returns its stream id, or -1 when the sound is not loaded.
 */
package pka.android.audio;

import com.quavezo.robotic.AppUtil;

public class Sound{
	private int resId; 
	private SoundManager manager;
	
	private boolean looping;
	private int priority = 0;
	private int refCount;
	
	private int soundId;
	
	public Sound(int resId, boolean looping, int priority){
		this.resId = resId;
		this.looping = looping;
		this.priority = priority;
	}
	
	public Sound(int resId){
		this(resId, false, 1);
	}
	
	public Sound(int resId, int priority){
		this(resId, false, priority);
	}
	
	public final void acquire(SoundManager sounds){
		// The manager passed to a later acquire is ignored while the count is above zero.
		if (refCount == 0){ 
			this.manager = sounds;
			soundId = sounds.load(resId);
		}
		refCount++;
	}
	
	public final void release(){
		refCount--;
		if (refCount == 0) {
			manager.unload(soundId);
			manager = null;
		}
		
	}
	
	public final boolean isLooping(){
		return looping;
	}
	
	public final int play(float volume){
		if (manager == null){
			AppUtil.logWarning("Sound.play() Unloaded sound "+resId);
			return -1;
		}
		if (volume < 0.01f) return -1; 
		return manager.play(soundId, volume, volume, priority, looping?-1:0);
	}
	
	public final int play(){
		return play(1);
	}
	
	public final void stop(int streamId){
		assert streamId != -1;
		manager.stop(streamId);
	}
	
	public final void setVolume(int streamId, float volume){
		manager.setStreamVolume(streamId, volume, volume);
	}

}
