// Stands for the wheeled device the app drives over WiFi (the device itself is not rebuilt): a TCP
// listener on 127.0.0.1 that prints what the app sends and sends the frames typed on its standard input.
package device;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * Frames are those the app's DataParseHandler reads, such as {A1:2:80:45} or {B1:2:3}$.
 * Run: java device.DeviceStandIn [port] (default 6390); each line typed is sent as one frame.
 * A test builds it with port 0, points the app's serverIP/serverPort at 127.0.0.1:port(), calls
 * start() and then send(frame) and received().
 */
public final class DeviceStandIn implements Closeable {
    public final ServerSocket server;
    /** Everything received from the app so far. */
    private final StringBuffer received = new StringBuffer();
    private volatile Socket client;

    public DeviceStandIn(int port) throws IOException {
        server = new ServerSocket(port, 1, InetAddress.getLoopbackAddress());
    }

    public int port() {
        return server.getLocalPort();
    }

    public String received() {
        return received.toString();
    }

    public boolean hasClient() {
        return client != null;
    }

    /**
     * Accepts the app's connections one after another in a background thread.
     */
    public void start() {
        Thread thread = new Thread(this::serve, "DeviceStandIn");
        thread.setDaemon(true);
        thread.start();
    }

    private void serve() {
        while (!server.isClosed()) {
            try (Socket socket = server.accept()) {
                client = socket;
                System.out.println("connected: " + socket.getRemoteSocketAddress());
                InputStream in = socket.getInputStream();
                byte[] buffer = new byte[1024];
                int count;
                while ((count = in.read(buffer)) > 0) {
                    String text = new String(buffer, 0, count, StandardCharsets.UTF_8);
                    received.append(text);
                    System.out.println("received: " + text);
                }
                System.out.println("disconnected");
            } catch (IOException e) {
                if (!server.isClosed()) {
                    System.out.println("connection ended: " + e.getMessage());
                }
            }
            client = null;
        }
    }

    /**
     * Sends one frame as it is (no line end) to the connected app; with none it is dropped.
     */
    public void send(String frame) throws IOException {
        Socket socket = client;
        if (socket == null) {
            System.out.println("no app connected, dropped: " + frame);
            return;
        }
        OutputStream out = socket.getOutputStream();
        out.write(frame.getBytes(StandardCharsets.UTF_8));
        out.flush();
    }

    @Override
    public void close() throws IOException {
        server.close();
        Socket socket = client;
        if (socket != null) {
            socket.close();
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 6390;
        DeviceStandIn device = new DeviceStandIn(port);
        device.start();
        System.out.println("listening on 127.0.0.1:" + device.port() + "; type frames to send");
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = input.readLine()) != null) {
            if (!line.isEmpty()) {
                device.send(line);
            }
        }
        device.close();
    }
}
