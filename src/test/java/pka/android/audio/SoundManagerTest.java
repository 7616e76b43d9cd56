package pka.android.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.quavezo.robotic.free.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SoundManagerTest {

    /** The sound option mutes the game's sounds through the volume, and unmutes them again. */
    @Test
    public void soundOptionMutesAndUnmutesTheAppsSounds() {
        SoundManager sounds = new SoundManager();
        sounds.setActivity(Robolectric.buildActivity(Activity.class).setup().get());
        int button = sounds.load(R.raw.button);
        assertTrue(button > 0);

        sounds.setEnabledByVolume(0f);
        assertFalse(sounds.isEnabled());
        assertEquals(-1, sounds.play(button, 1, 1, 0, 0));

        sounds.setEnabledByVolume(0.5f);
        assertTrue(sounds.isEnabled());
        assertTrue(sounds.play(button, 1, 1, 0, 0) != -1);
    }
}
