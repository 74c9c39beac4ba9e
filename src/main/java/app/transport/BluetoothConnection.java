/*
 * Keeps one classic Bluetooth link to a single device and feeds what arrives to the console.
 * start() shows the progress dialog and runs run() on a new thread. That thread drops any earlier
 * socket, connects and reports the device name through BluetoothController. It then posts every
 * chunk it reads as a String message to ConsoleViewModel.handler until the link ends. write()
 * sends UTF-8 text on whatever socket is current, and close() takes the socket out and closes it.
 * The socket field is the state all threads share: it is swapped only under this object's monitor,
 * and whoever takes it out closes it and shows the not-connected status.
 */
package app.transport;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Message;
import android.util.Log;

import com.norravio.mimevex.data.model.Constant;
import com.norravio.mimevex.data.model.DeviceData;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import app.control.ConsoleViewModel;
import app.devices.BluetoothController;

/**
 * Classic Bluetooth link: an RFCOMM socket on Constant.uuid, read in its own thread. Each chunk
 * read goes to ConsoleViewModel.handler as a String.
 */
public final class BluetoothConnection {
    /** Set by DeviceDiscoveryReceiver when a bond state changes. */
    public static boolean bonded;

    /**
     * Fixed at construction; every socket run() creates targets this device.
     */
    public final BluetoothDevice device;
    /** The current socket; null when there is none. Guarded by this object's monitor. */
    public BluetoothSocket socket;

    public BluetoothConnection(DeviceData deviceData) {
        this.device = deviceData.getDevice();
    }

    /**
     * Shows the connecting dialog and connects in a new thread. Called again on the same object, it
     * replaces the earlier socket.
     */
    public void start() {
        BluetoothController.INSTANCE.showProgress();
        new Thread(this::run, "BluetoothConnection").start();
    }

    public void run() {
        BluetoothController controller = BluetoothController.INSTANCE;
        BluetoothSocket current = null;
        try {
            // An earlier socket is dropped quietly; its reader thread then ends without a status.
            closeSocket(takeSocket());
            // The socket is published before connect() so that close() or a second start() can
            // take and close it while connect() is still blocking.
            current = device.createRfcommSocketToServiceRecord(Constant.uuid);
            synchronized (this) {
                socket = current;
            }
            current.connect();
            controller.hideProgress();
            controller.showConnectStatus(device.getName());
            InputStream in = current.getInputStream();
            byte[] buffer = new byte[1024];
            int count;
            // read() blocks until data arrives and returns -1 at end of stream; once the socket is
            // closed it throws instead, which leaves the loop through the catch below.
            while ((count = in.read(buffer)) > 0) {
                String text = new String(buffer, 0, count, StandardCharsets.UTF_8);
                // what is 0 and obj is the decoded text; sendToTarget queues it for the handler's
                // thread, so this reader thread never touches the console itself.
                Message.obtain(ConsoleViewModel.handler, 0, text).sendToTarget();
            }
        } catch (IOException e) {
            Log.e("BluetoothConnection", "connect/read: " + e.getMessage());
        }
        // Also needed when connect() fails, because the hideProgress() call above is then skipped.
        controller.hideProgress();
        // Only a failed or lost link shows not connected here; close() and a restart have
        // already taken the socket away.
        synchronized (this) {
            if (socket != current) {
                return;
            }
            socket = null;
        }
        // Only reached while this thread still owned the socket it created, so it closes that
        // socket and reports the loss with an empty name.
        closeSocket(current);
        controller.showConnectStatus("");
    }

    /**
     * Writes the text to the socket; with no socket nothing is written.
     */
    public void write(String data) {
        BluetoothSocket current;
        synchronized (this) {
            current = socket;
        }
        if (current == null) {
            return;
        }
        try {
            // Runs on the caller's thread; a failed write is only logged and leaves the socket in
            // place.
            current.getOutputStream().write(data.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            Log.e("BluetoothConnection", "write: " + e.getMessage());
        }
    }

    /**
     * Closes the socket, which ends the reader thread, and shows not connected.
     */
    public void close() {
        closeSocket(takeSocket());
        BluetoothController.INSTANCE.showConnectStatus("");
    }

    /** Clears the current socket and returns the one it held. */
    public synchronized BluetoothSocket takeSocket() {
        // Clearing under the lock hands a given socket to one caller only, so it is closed and
        // reported once; run() then finds a different value and returns quietly.
        BluetoothSocket old = socket;
        socket = null;
        return old;
    }

    /**
     * Accepts null so callers can pass takeSocket() straight through; a failing close() is only
     * logged.
     */
    public static void closeSocket(BluetoothSocket s) {
        if (s == null) {
            return;
        }
        try {
            s.close();
        } catch (IOException e) {
            Log.e("BluetoothConnection", "close: " + e.getMessage());
        }
    }
}
