/*
 * Holds Sounds in a list; loadAll() acquires each on the shared SoundManager, so every call adds
 * one reference.
 */
package pka.android.audio;

import java.util.ArrayList;
import java.util.Iterator;

public final class SoundSet {
	public ArrayList sounds = new ArrayList();
	
	public final void add(Sound sound){
		sounds.add(sound);
	}
	
	public final void loadAll(){
		for (Iterator it = sounds.iterator(); it.hasNext(); ){
			((Sound)it.next()).acquire(SoundManager.INSTANCE);		
		}
	}

}
