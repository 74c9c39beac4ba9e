/*
 * Keeps one TCP link to the server address stored in the settings and feeds what arrives to the
 * console. start() shows the progress dialog and runs run() on a new thread. That thread connects
 * with the configured timeout, reports ip:port through BluetoothController and posts every chunk
 * it reads as a String message to ConsoleViewModel.handler. write() can be called from another
 * thread and sends UTF-8 text on the current socket. The volatile stopped flag decides who reports
 * the end of the link: run() shows not connected only when it finds the flag still clear.
 */
package app.transport;

import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.os.Message;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import app.control.ConsoleViewModel;
import app.devices.BluetoothController;
import app.mimevex.handlers.PrefsUtils;

/**
 * WiFi link: a TCP socket to serverIP:serverPort of the settings, read in its own thread. Each
 * chunk read goes to ConsoleViewModel.handler as a String.
 */
public final class ClientSocketThread {
    /** The network the phone is on; the server address comes from the settings. */
    public final WifiInfo wifiInfo;
    /**
     * Set by the stop button and by a tap on the WiFi row before they close the socket, and by the
     * thread when the link ends; a thread stopped from outside ends without showing a status.
     */
    public volatile boolean stopped;
    /**
     * Volatile because run() sets it on its own thread while write() reads it from others; it
     * holds the socket from before connect() on.
     */
    public volatile Socket socket;

    public ClientSocketThread(WifiInfo wifiInfo) {
        this.wifiInfo = wifiInfo;
    }

    /**
     * Shows the connecting dialog and connects in a new thread.
     */
    public void start() {
        BluetoothController.INSTANCE.showProgress();
        new Thread(this::run, "ClientThread").start();
    }

    public void run() {
        SharedPreferences prefs = PrefsUtils.prefs;
        // Each default applies when the key was never saved; the timeout is in milliseconds and
        // bounds connect() only, not the reads.
        String ip = prefs.getString("serverIP", "192.168.4.1");
        int port = prefs.getInt("serverPort", 6390);
        int timeout = prefs.getInt("serverTimeout", 5000);
        BluetoothController controller = BluetoothController.INSTANCE;
        Socket current = new Socket();
        socket = current;
        try {
            // A refused connection or an expired timeout throws here and jumps to the catch, so no
            // address is ever shown for a failed attempt.
            current.connect(new InetSocketAddress(ip, port), timeout);
            controller.hideProgress();
            controller.showConnectStatus(ip + ":" + port);
            InputStream in = current.getInputStream();
            byte[] buffer = new byte[1024];
            int count;
            // stopped is checked only between reads; a read that is already blocking ends only
            // when data arrives, the stream ends or the socket is closed.
            while (!stopped && (count = in.read(buffer)) > 0) {
                String text = new String(buffer, 0, count, StandardCharsets.UTF_8);
                Message.obtain(ConsoleViewModel.handler, 0, text).sendToTarget();
            }
        } catch (IOException e) {
            Log.e("ClientThread", "connect/read: " + e.getMessage());
        }
        controller.hideProgress();
        // The stop button has already closed the socket and shown not connected.
        if (!stopped) {
            stopped = true;
            try {
                current.close();
            } catch (IOException e) {
                Log.e("ClientThread", "socket.close: IOException", e);
            }
            // An empty name is how not connected is shown, the same as in BluetoothConnection.
            controller.showConnectStatus("");
        }
    }

    /**
     * Writes the text to the socket; with no socket nothing is written.
     */
    public void write(String data) {
        Socket current = socket;
        if (current == null) {
            return;
        }
        try {
            current.getOutputStream().write(data.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            Log.e("ClientThread", "write: " + e.getMessage());
        }
    }
}
