/*
 * Subclasses the shared CrashActivity and adds no fields or overrides.
 */
package com.quavezo.robotic.free;

public class CrashActivity extends com.quavezo.robotic.CrashActivity {
}
