/*
 * Scans for nearby Bluetooth devices whose names start with "SR" and adds each new one to a
 * LocatorAdapter. It also opens an RFCOMM connection to a chosen device and hands that socket's
 * input stream to LogLocationService. startScan registers the discovery receiver before starting
 * discovery, and stopScan cancels discovery and unregisters it. connectDevice runs the blocking
 * connect on a ConnectThread. On success that thread sets the shared streaming flag through
 * manageConnectedSocket, and its cancel clears the flag, so the flag follows the last socket
 * handed over or closed.
 */
package com.welsafen.softwaresolutions.android.geolink.managers;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.welsafen.softwaresolutions.android.geolink.adapters.LocatorAdapter;
import com.welsafen.softwaresolutions.android.geolink.entities.Locator;
import com.welsafen.softwaresolutions.android.geolink.locator.LogLocationService;

import java.io.IOException;
import java.util.UUID;

public class BluetoothManager {
    Context mContext;
    BluetoothAdapter mBluetoothAdapter;
    /**
     * Set by startScan and read by the receiver, so found-device broadcasts are only handled once
     * a scan has supplied an adapter.
     */
    LocatorAdapter mAdapter;
    /**
     * Holds at most one thread at a time, because connectDevice cancels the old one before
     * replacing it.
     */
    ConnectThread mConnectThread;
    LogLocationService mLogLocationService;
    boolean mStreamingState;


    public BluetoothManager(Context context, LogLocationService service) {
        mContext = context;
        mLogLocationService = service;
        // getDefaultAdapter returns null on hardware without Bluetooth, which is why both scan
        // methods check for null.
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    }

    public boolean isStreamingOn() {
        return mStreamingState;
    }

    // Create a BroadcastReceiver for ACTION_FOUND
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // When discovery finds a device
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                // Get the BluetoothDevice object from the Intent
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // A device that reported no name gives null, so the null check must come before
                // startsWith.
                if ((device.getName() != null) && (device.getName().startsWith("SR"))) {
                    // Discovery can report the same device more than once, so checking by hardware
                    // address keeps one Locator per device.
                    if (!mAdapter.contains(device.getAddress())) {
                        mAdapter.add(new Locator(device.getName(), device));
                    }
                }
            }
        }
    };

    // Register the BroadcastReceiver
    private void registerBluetoothReceiver() {
        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        // Registered on the constructor's context, and unregistering uses that same context.
        mContext.registerReceiver(mReceiver, filter);
    }

    public void unregisterBluetoothReceiver() {
        // unregisterReceiver throws IllegalArgumentException when the receiver is not registered,
        // for example when stopScan runs without a prior startScan or runs twice. The catch
        // absorbs that.
        try {
            mContext.unregisterReceiver(mReceiver);
        } catch (Exception e) {
        }
    }


    public void startScan(LocatorAdapter adapter) {
        if (mBluetoothAdapter != null) {
            // The receiver is registered before discovery starts so that early ACTION_FOUND
            // broadcasts are not lost.
            registerBluetoothReceiver();
            mAdapter = adapter;
            mBluetoothAdapter.startDiscovery();
        }
    }

    public void stopScan() {
        if (mBluetoothAdapter != null) {
            mBluetoothAdapter.cancelDiscovery();
            try {
                unregisterBluetoothReceiver();
            } catch (Exception e) {
            }
        }
    }

    public void connectDevice(BluetoothDevice device) {

        if (mConnectThread != null) {
            // Closing the old socket makes a connect() still blocking in the old thread fail, so
            // that thread leaves through its catch instead of handing over a second stream.
            mConnectThread.cancel();
            mConnectThread = null;
        }

        mConnectThread = new ConnectThread(device);
        // connect() blocks until it succeeds or fails, so it runs here rather than on the caller's
        // thread.
        mConnectThread.start();
    }

    public void manageConnectedSocket(BluetoothSocket socket) {

        try {
            // Runs on the ConnectThread. The flag is set only if getInputStream and startThread
            // return without an IOException.
            mLogLocationService.startThread(socket.getInputStream());
            mStreamingState = true;
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private class ConnectThread extends Thread {
        // UUID for the bluetooth socket connection
        private final UUID BL_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
        BluetoothSocket mSocket;

        public ConnectThread(BluetoothDevice device) {
            BluetoothSocket tmp = null;
            try {
                // Targets the device's service record for BL_UUID. If creation throws, mSocket
                // stays null and run returns without connecting.
                tmp = device.createRfcommSocketToServiceRecord(BL_UUID);
            } catch (IOException e) {
                e.printStackTrace();
            }
            mSocket = tmp;
        }

        @Override
        public void run() {
            // Cancel discovery because it will slow down the connection
            mBluetoothAdapter.cancelDiscovery();
            if (mSocket == null) {
                return;
            }

            try {
                // Connect to the locator device through the socket. This will block
                // until it succeeds or throws an exception
                mSocket.connect();
            } catch (IOException connectException) {
                // Unable to connect; close the socket and get out
                connectException.printStackTrace();
                // Closes the socket after a failed connect and clears the streaming flag.
                cancel();
                return;
            }

            // Hand the connected socket over to the location service
            manageConnectedSocket(mSocket);
        }

        /** Will cancel an in-progress connection, and close the socket */
        public void cancel() {
            if (mSocket == null) {
                return;
            }
            try {
                // Also aborts a connect() blocked in run on this thread.
                mSocket.close();
                mStreamingState = false;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
