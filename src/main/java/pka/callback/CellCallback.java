package pka.callback;

/**
 * Receives one Coded cell per call.
 */
public interface CellCallback {

    void onCell(Coded cell);

}
