package pka.android.service.helper.bluetooth;

/** A state change for a device, delivered by the device's worker. */
public final class DeviceMessage {
	public final Device device;
	public final byte state;

	public DeviceMessage(Device device, byte state) {
		this.device = device;
		this.state = state;
	}
}
