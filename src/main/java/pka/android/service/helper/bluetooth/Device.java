package pka.android.service.helper.bluetooth;

import android.bluetooth.BluetoothAdapter;

import java.util.ArrayList;

/** A Bluetooth device handle: the adapter, its enabled state and the messages queued for its worker. */
public final class Device implements Runnable {
	public final BluetoothAdapter adapter;
	public boolean enabled;
	public byte state;
	private ArrayList messages = new ArrayList();

	public Device() {
		adapter = BluetoothAdapter.getDefaultAdapter();
	}

	public static void enableDevice(Device device) {
		device.enabled = device.adapter != null && device.adapter.isEnabled();
	}

	public static void resetDevice(Device device) {
		device.enabled = false;
		synchronized (device.messages) {
			device.messages.clear();
		}
	}

	public static void sendMessage(Device device, DeviceMessage message) {
		synchronized (device.messages) {
			device.messages.add(message);
		}
	}

	public static Thread getWorker(Device device) {
		return new Thread(device, "bt-worker");
	}

	// delivers the queued messages: each sets the device state and wakes whoever waits on the device
	@Override
	public final void run() {
		while (true) {
			DeviceMessage message;
			synchronized (messages) {
				if (messages.isEmpty()) {
					return;
				}
				message = (DeviceMessage) messages.remove(0);
			}
			synchronized (this) {
				state = message.state;
				notifyAll();
			}
		}
	}
}
