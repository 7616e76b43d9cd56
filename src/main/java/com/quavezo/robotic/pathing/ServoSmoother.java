/*
 * Eases the volume of each looping sound toward a target equal to its state times its scale,
 * capped at maxValue. Each update moves a volume by at most maxStep, then waits 200 ms before
 * acting again. setChannel starts, adjusts or stops playback and keeps ids and values in step, and
 * reset silences every channel through it.
 */
package com.quavezo.robotic.pathing;

import java.util.Arrays;

import pka.android.audio.Sound;

public class ServoSmoother {
    private Sound[] channels;
    private float[] scales;
    private int[] ids;
    private float[] values;
    private float maxStep = 0.1f;
    private float releaseThreshold = 0.01f;
    private long nextUpdateMillis;
    private float maxValue = 0.5f;

    public ServoSmoother(Sound[] arr, float[] sc) {
        this.channels = arr;
        this.scales = sc;
        for (Sound s : arr)
            assert s.isLooping() : "Should be looped: " + s;
        this.ids = new int[arr.length];
        Arrays.fill(this.ids, -1);
        this.values = new float[arr.length];
    }

    private void setChannel(int idx, float val) {
        // Levels below releaseThreshold stop the sound and reset its id to -1, the not-playing
        // marker; the first level above it starts playback, and later ones only change volume.
        if (val < this.releaseThreshold) {
            this.values[idx] = 0.0f;
            if (this.ids[idx] != -1) {
                this.channels[idx].stop(this.ids[idx]);
                this.ids[idx] = -1;
            }
            return;
        }
        if (this.ids[idx] == -1) {
            this.ids[idx] = this.channels[idx].play(val);
        } else {
            this.channels[idx].setVolume(this.ids[idx], val);
        }
        this.values[idx] = val;
    }

    /**
     * states must not be longer than the channel arrays. State 3 with scale 0.1 targets about 0.3,
     * reached from silence as 0.1, 0.2, 0.3 over three updates.
     */
    public final void update(short[] states) {
        if (System.currentTimeMillis() < this.nextUpdateMillis)
            return;
        int i = 0;
        while (i < states.length) {
            float t = states[i] * this.scales[i];
            if (t > this.maxValue) t = this.maxValue;
            float diff = t - this.values[i];
            if (diff > this.maxStep) diff = this.maxStep;
            else if (diff < -this.maxStep) diff = -this.maxStep;
            this.setChannel(i, this.values[i] + diff);
            ++i;
        }
        this.nextUpdateMillis = System.currentTimeMillis() + 200L;
    }

    public final void reset() {
        int i = 0;
        while (i < this.ids.length) {
            this.setChannel(i, 0.0f);
            ++i;
        }
    }
}
