/*
 * Subclasses the shared RoboticPlanetActivity and adds no fields or overrides.
 */
package com.quavezo.robotic.free;

public class RoboticPlanetActivity extends com.quavezo.robotic.RoboticPlanetActivity {
}
