package com.quavezo.robotic.ui.lab.marker;

/**
 * Tag interface implemented by {@link com.quavezo.robotic.ui.lab.path.step.Movement}.
 */
public interface Marker {

}
