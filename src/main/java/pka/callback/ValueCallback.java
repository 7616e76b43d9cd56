package pka.callback;

/**
 * Receives one value of any type per call.
 */
public interface ValueCallback {

    void onValue(Object value);

}
