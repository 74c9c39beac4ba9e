/*
 * Picks the transport from BluetoothController's current state and queues the write on one daemon
 * thread. Callers on the UI thread therefore never block, and commands leave in call order. The
 * transport is read when send runs, not when the task executes, so a queued write goes to the
 * object captured then, even if the controller has switched since. A missing transport drops the
 * text without notice.
 */
package app.command;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import com.norravio.mimevex.data.model.Constant;

import app.devices.BluetoothController;
import app.transport.BleClientThread;
import app.transport.BluetoothConnection;
import app.transport.ClientSocketThread;

/**
 * Sends command text to the active transport of BluetoothController.INSTANCE. With none set,
 * nothing is sent.
 */
public final class CommandSender {
    public static final CommandSender INSTANCE = new CommandSender();
    /**
     * sender is the same object as INSTANCE under a second name.
     */
    public static final CommandSender sender = INSTANCE;

    /** Writes run here, off the UI thread, in the order they were sent. */
    public static final ExecutorService writer = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "CommandSender");
        // Daemon, so a pending write does not keep the process from ending.
        thread.setDaemon(true);
        return thread;
    });

    public static void send(String data) {
        BluetoothController controller = BluetoothController.INSTANCE;
        // On WiFi the socket sends; otherwise linkType says "BLE" or "Classic".
        if (controller.connectionType == Constant.ConnectType.WIFI) {
            ClientSocketThread transport = controller.transport;
            if (transport != null) {
                writer.execute(() -> transport.write(data));
            }
        } else if ("BLE".equals(controller.linkType)) {
            BleClientThread reader = controller.reader;
            if (reader != null) {
                writer.execute(() -> reader.write(data));
            }
        } else {
            BluetoothConnection connection = controller.connection;
            if (connection != null) {
                writer.execute(() -> connection.write(data));
            }
        }
    }

    /**
     * Chat text goes out as it is.
     */
    public static void sendChatData(String data) {
        send(data);
    }
}
