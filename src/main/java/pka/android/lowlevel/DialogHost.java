/*
 * An empty final class; InputDialog stores an instance of it as the host its button listeners can
 * reach.
 */
package pka.android.lowlevel;

public final class DialogHost {
}
