/*
 * Holds the Device that GameActivity.addRequest files under a request code.
 */
package pka.android.app;

import pka.android.service.helper.bluetooth.Device;

public final class BtRequest {

    public final Device device;

    public BtRequest(Device device) {
        this.device = device;
    }

}
