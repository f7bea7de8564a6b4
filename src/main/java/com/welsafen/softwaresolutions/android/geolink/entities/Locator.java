/*
 * Describes a location device known to the app: a name plus an optional Bluetooth device, with
 * flags for a live connection and a failed connection. A null device marks the locator as a
 * simulator, and getAddress then reports the fixed SIMULATOR_ADDRESS instead of a Bluetooth
 * address.
 */
package com.welsafen.softwaresolutions.android.geolink.entities;

import android.bluetooth.BluetoothDevice;

public class Locator {
	
	public static String SIMULATOR_ADDRESS = "SimulatorAddress";
	private BluetoothDevice mBluetoothDevice;
	private boolean mConnectionFailed = false;
	private boolean mConnected = false;
	private boolean mSimulator = false;
	private String mName;

	public Locator(String name, BluetoothDevice device) {
		mName = name;
		mBluetoothDevice = device;
		
		// A null device sets the simulator flag; a later setBluetoothDevice call does not clear
		// it.
		if(device==null) {
			mSimulator = true;
		}
	}
	
	public boolean isSimulator() {
		return mSimulator;
	}

	public void setSimulator(boolean simulator) {
		this.mSimulator = simulator;
	}

	public String getName() {
		return mName;
	}

	public void setName(String name) {
		this.mName = name;
	}

	public void setBluetoothDevice(BluetoothDevice bluetoothDevice) {
		mBluetoothDevice = bluetoothDevice;
	}

	public BluetoothDevice getBluetoothDevice() {
		return mBluetoothDevice;
	}

	public void setConnected(boolean connected) {
		mConnected = connected;
	}

	public boolean isConnected() {
		return mConnected;
	}

	public boolean isConnectionFailed() {
		return mConnectionFailed;
	}

	public void setConnectionFailed(boolean connectionFailed) {
		this.mConnectionFailed = connectionFailed;
	}
	
	public String getAddress() {
		// Returns null only when the locator is not a simulator and no device is set.
		return mSimulator ? SIMULATOR_ADDRESS : (mBluetoothDevice != null ? mBluetoothDevice.getAddress() : null);
	}
}
