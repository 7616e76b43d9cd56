/*
 * A Countable that also exposes a short priority.
 */
package com.quavezo.robotic.pattern;

import pka.android.core.direction.Countable;

public interface ValueNode extends Countable {
   short getPriority();
}
