/*
 * Robolectric tests that connect MainActivity2 to a device over classic Bluetooth, BLE and WiFi by
 * tapping rows of its bonded and new lists. Each test checks the connecting dialog, the connected
 * name, a state frame reaching the home views, an X command going out, and the link closing.
 * Classic and BLE devices are Robolectric shadows: bonded devices, an RFCOMM socket and a GATT
 * whose services connectGatt fills in. WiFi uses a DeviceStandIn socket server on loopback. setUp
 * grants permissions and clears the singleton BluetoothController's link fields. writesEnd waits
 * for CommandSender's writer, and waitFor polls while advancing the main looper, so work on other
 * threads and the UI updates it posts both move on.
 */
package com.norravio.mimevex;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.bluetooth.*;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norravio.mimevex.data.model.Constant;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.*;

import java.net.InetAddress;
import java.time.Duration;
import java.util.*;
import java.util.concurrent.Future;
import java.util.function.BooleanSupplier;

import app.command.CommandSender;
import app.devices.BluetoothController;
import app.mimevex.handlers.PrefsUtils;
import app.parcel.BluetoothDeviceInfo;
import app.tabs.GattConnection;
import app.transport.BleClientThread;
import app.transport.ClientSocketThread;
import device.DeviceStandIn;

/** Jobs 5-8: classic, BLE and WiFi links through MainActivity2's lists, and the stop button. */
@RunWith(RobolectricTestRunner.class)
public class ConnectionTest {
    /**
     * A state frame whose fields assertState reads back as left 1, right 2, battery 80 and angle
     * 45.
     */
    static final String STATE = "{A1:2:80:45}";
    BluetoothAdapter adapter;
    /**
     * The notify characteristic built by the last connectGatt, kept so a test can deliver
     * notifications on it.
     */
    BluetoothGattCharacteristic notify;

    @Before
    public void setUp() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.ACCESS_FINE_LOCATION);
        adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothController c = BluetoothController.INSTANCE;
        // BluetoothController.INSTANCE outlives a test; a connection, reader, transport or dialog
        // left from an earlier one would be closed or reused by the next row tap.
        c.connection = null; c.reader = null; c.transport = null; c.progressDialog = null;
    }

    /** A BLE write that is still going on at the end would hold CommandSender's thread. */
    @After
    public void writesEnd() throws Exception {
        // An empty task submitted to CommandSender.writer has to complete before the next test
        // starts; waitFor fails the test if it has not after about 4 s.
        Future<?> done = CommandSender.writer.submit(() -> {});
        waitFor(done::isDone);
    }

    /**
     * Up to 200 rounds of 20 ms real sleep and 50 ms of main-looper time, about 4 s of wall time
     * and 10 s of looper time; the last check turns a timeout into an assertion failure.
     */
    static void waitFor(BooleanSupplier s) throws Exception {
        for (int i = 0; i < 200 && !s.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(s.getAsBoolean());
    }

    /**
     * Scrolling to the row and idling 100 ms makes sure its view holder is laid out, since
     * findViewHolderForAdapterPosition gives null for rows off screen.
     */
    static View row(MainActivity2 m, int list, int i) {
        RecyclerView r = m.findViewById(list);
        r.scrollToPosition(i);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return r.findViewHolderForAdapterPosition(i).itemView;
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Searching from the decor view finds a view in any fragment of the activity, such as the home
     * tab's labels.
     */
    static String text(MainActivity2 m, int id) {
        return text(m.getWindow().getDecorView(), id);
    }

    /**
     * A shadow device with a name and type; the type decides whether a row tap takes the classic
     * or the BLE path in these tests.
     */
    static BluetoothDevice device(String address, String name, int type) {
        BluetoothDevice d = ShadowBluetoothDevice.newInstance(address);
        shadowOf(d).setName(name);
        shadowOf(d).setType(type);
        return d;
    }

    /**
     * Disconnected means the label shows no_connect in parentheses and the controller's ripple
     * animation has stopped.
     */
    static boolean notConnected(MainActivity2 m) {
        return text(m, R.id.tv_connected_device).equals("(" + m.getString(R.string.no_connect) + ")")
                && !BluetoothController.INSTANCE.ripple.animationRunning;
    }

    /** The state frame reached HomeFragment's views. */
    static void assertState(MainActivity2 m) {
        // Each label is a string resource followed by the frame's field: angle 45, battery 80 with
        // a percent sign, left 1, right 2.
        assertEquals(m.getString(R.string.angle) + "45", text(m, R.id.tv_animation_title));
        assertEquals(m.getString(R.string.battery_level) + ":80%", text(m, R.id.tv_power));
        assertEquals(m.getString(R.string.left) + "1", text(m, R.id.tv_speed_left));
        assertEquals(m.getString(R.string.right) + "2", text(m, R.id.tv_speed_right));
    }

    /** A GATT connection as the settings' default UUIDs describe it. */
    BluetoothGatt connectGatt(MainActivity2 m) {
        // reader.gatt exists only after a BLE row has been tapped, so this must follow that tap.
        BluetoothGatt gatt = BluetoothController.INSTANCE.reader.gatt;
        BluetoothGattService svc = new BluetoothGattService(UUID.fromString(Constant.BLEDefaultUUIDS.SERVICE_UUID), 0);
        notify = new BluetoothGattCharacteristic(UUID.fromString(Constant.BLEDefaultUUIDS.NOTIFY_UUID), BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
        // 0x2902 is the standard Client Characteristic Configuration descriptor, where the app
        // writes ENABLE_NOTIFICATION_VALUE to turn notifications on.
        notify.addDescriptor(new BluetoothGattDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"), 0));
        svc.addCharacteristic(notify);
        svc.addCharacteristic(new BluetoothGattCharacteristic(UUID.fromString(Constant.BLEDefaultUUIDS.WRITE_UUID), BluetoothGattCharacteristic.PROPERTY_WRITE, 0));
        ShadowBluetoothGatt sg = Shadow.extract(gatt);
        sg.addDiscoverableService(svc);
        // Reports the link as connected to the app's GATT callback, and idle runs the main-thread
        // work that follows, so the dialog and label are updated on return.
        sg.notifyConnection(gatt.getDevice().getAddress());
        TestApp.idle();
        return gatt;
    }

    @Test
    public void classicRowConnectsReceivesStateAndSends() throws Exception {
        BluetoothDevice d = device("00:11:22:33:44:55", "car", BluetoothDevice.DEVICE_TYPE_CLASSIC);
        shadowOf(adapter).setBondedDevices(Set.of(d));
        MainActivity2 main = TestApp.startMain();
        // The test relies on this being the same shadow socket the app gets for this device and
        // Constant.uuid; blocking its connect holds the app mid-connect so the dialog can be
        // checked.
        ShadowBluetoothSocket socket = Shadow.extract(d.createRfcommSocketToServiceRecord(Constant.uuid));
        socket.blockConnect();
        row(main, R.id.list_view_bonded, 0).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(main.getString(R.string.dialog_connect_ing), text(dialog.getWindow().getDecorView(), R.id.tv_sub_title));
        socket.unblockConnect();
        waitFor(() -> !dialog.isShowing() && text(main, R.id.tv_connected_device).equals("car"));
        assertTrue(BluetoothController.INSTANCE.ripple.animationRunning);

        // Bytes fed into the socket's input are what the app's reader thread parses as a state
        // frame.
        socket.getInputStreamFeeder().write(STATE.getBytes());
        waitFor(() -> text(main, R.id.tv_speed_right).endsWith("2"));
        assertState(main);
        main.findViewById(R.id.tv_high_speed).performClick();
        // The X button writes the single byte X to the socket.
        assertEquals('X', socket.getOutputStreamSink().read());
        // Closing the feeder ends the input stream, which the app handles as the device leaving.
        socket.getInputStreamFeeder().close();  // the device goes away
        waitFor(() -> notConnected(main));
    }

    @Test
    public void bleRowConnectsNotifiesSendsInChunksAndAnotherRowClosesIt() throws Exception {
        BluetoothDevice d = device("00:11:22:33:44:66", "bcar", BluetoothDevice.DEVICE_TYPE_LE);
        BluetoothDevice d2 = device("00:11:22:33:44:77", "bcar2", BluetoothDevice.DEVICE_TYPE_LE);
        // A LinkedHashSet keeps d before d2, so d is row 0 and d2 row 1; Set.of has no fixed
        // order.
        shadowOf(adapter).setBondedDevices(new LinkedHashSet<>(List.of(d, d2)));
        MainActivity2 main = TestApp.startMain();
        row(main, R.id.list_view_bonded, 0).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        BluetoothGatt gatt = connectGatt(main);
        ShadowBluetoothGatt sg = Shadow.extract(gatt);
        assertFalse(dialog.isShowing());
        assertEquals("bcar", text(main, R.id.tv_connected_device));
        // The last GATT write is the app turning notifications on through the 2902 descriptor.
        assertArrayEquals(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE, sg.getLatestWrittenBytes());

        // Delivers the state frame as a notification on the notify characteristic, as the device
        // would.
        sg.getGattCallback().onCharacteristicChanged(gatt, notify, STATE.getBytes());
        TestApp.idle();
        assertState(main);
        main.findViewById(R.id.tv_high_speed).performClick();
        // The command goes out as a one-byte write; waitFor gives the writer thread time.
        waitFor(() -> sg.getLatestWrittenBytes().length == 1 && sg.getLatestWrittenBytes()[0] == 'X');


        // Tapping another BLE row closes the first GATT, drops it from BleClientThread.connections
        // and points the reader at d2.
        row(main, R.id.list_view_bonded, 1).performClick();
        assertTrue(sg.isClosed());
        assertNull(BleClientThread.connections.getConnection(new BluetoothDeviceInfo(d)));
        assertEquals(d2, BluetoothController.INSTANCE.reader.device);
    }

    /** The WiFi row of a new search on main, with the stand-in's address stored as the server. */
    static View wifiRow(MainActivity2 main, int port) {
        // The WiFi row shows the stored serverIP, and the stored port decides where the app
        // connects.
        PrefsUtils.prefs.edit().putString("serverIP", "127.0.0.1").putInt("serverPort", port).commit();
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("lab");
        shadowOf(info).setInetAddress(InetAddress.getLoopbackAddress());
        shadowOf(main.wifiManager).setConnectionInfo(info);
        ((Spinner) main.findViewById(R.id.spinner_device_type)).setSelection(1);
        TestApp.idle();
        main.findViewById(R.id.btn_search_devices).performClick();
        return row(main, R.id.list_view_new, 0);
    }

    @Test
    public void wifiRowConnectsToTheStandInAfterAFailedTryAndOnANewMainScreen() throws Exception {
        // The port comes from a DeviceStandIn that is closed at once, so nothing listens on it for
        // the first, failing try.
        DeviceStandIn closed = new DeviceStandIn(0);
        int port = closed.port();
        closed.close();
        MainActivity2 main = TestApp.startMain();
        View wifiRow = wifiRow(main, port);
        // The name is the SSID wrapped in quotes, as the shadow's getSSID gives it; the second
        // line shows the server address.
        assertEquals("\"lab\"", text(wifiRow, R.id.txtName));
        assertEquals("127.0.0.1", text(wifiRow, R.id.txtMac));

        wifiRow.performClick();  // nothing listens yet
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // A failed connect closes the dialog and leaves the transport stopped.
        waitFor(() -> !dialog.isShowing() && BluetoothController.INSTANCE.transport.stopped);
        assertTrue(notConnected(main));

        try (DeviceStandIn device = new DeviceStandIn(port)) {
            device.start();
            wifiRow.performClick();
            // Once connected, the label reads address:port.
            waitFor(() -> device.hasClient() && text(main, R.id.tv_connected_device).equals("127.0.0.1:" + port));
            device.send(STATE);
            waitFor(() -> text(main, R.id.tv_speed_right).endsWith("2"));
            assertState(main);
            main.findViewById(R.id.tv_high_speed).performClick();
            // received() collects everything the device got, so the second X below shows as XX.
            waitFor(() -> device.received().equals("X"));

            // A tap while connected closes the link and connects again.
            ClientSocketThread first = BluetoothController.INSTANCE.transport;
            wifiRow.performClick();
            waitFor(() -> BluetoothController.INSTANCE.transport != first && first.socket.isClosed()
                    && text(main, R.id.tv_connected_device).equals("127.0.0.1:" + port));
            main.findViewById(R.id.tv_high_speed).performClick();
            waitFor(() -> device.received().equals("XX"));

            main.findViewById(R.id.btn_stop_client).performClick();
            assertEquals("wifi已断开", ShadowToast.getTextOfLatestToast());
            waitFor(() -> notConnected(main) && !device.hasClient());

            // The user leaves the screen and starts again from the splash.
            TestApp.main.pause().stop().destroy();
            MainActivity2 again = TestApp.startMain();
            wifiRow(again, port).performClick();
            // The connecting dialog must be built on the new activity, not the destroyed one,
            // checked through the base context of the dialog's ContextWrapper.
            assertSame(again, ((ContextWrapper) BluetoothController.INSTANCE.progressDialog.getContext()).getBaseContext());
            waitFor(() -> device.hasClient() && text(again, R.id.tv_connected_device).equals("127.0.0.1:" + port));
        }
    }

    @Test
    public void stopButtonClosesClassicAndBleAndATapConnectsBleAgain() throws Exception {
        BluetoothDevice le = device("00:11:22:33:44:88", "ble", BluetoothDevice.DEVICE_TYPE_LE);
        shadowOf(adapter).setBondedDevices(Set.of(le));
        shadowOf(adapter).setEnabled(true);
        MainActivity2 main = TestApp.startMain();
        row(main, R.id.list_view_bonded, 0).performClick();
        ShadowBluetoothGatt sg = Shadow.extract(connectGatt(main));
        // The classic one comes from a search, through the new list.
        BluetoothDevice classic = device("00:11:22:33:44:99", "cls", BluetoothDevice.DEVICE_TYPE_CLASSIC);
        main.findViewById(R.id.btn_search_devices).performClick();
        // The ACTION_FOUND broadcast is how a search result reaches the new list.
        main.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, classic));
        TestApp.idle();
        // Cancels the latest dialog, shown after the search started, before the row is tapped.
        ShadowDialog.getLatestDialog().cancel();
        // The same socket the app will get for this device and Constant.uuid, read again below to
        // check it closes.
        BluetoothSocket socket = classic.createRfcommSocketToServiceRecord(Constant.uuid);
        row(main, R.id.list_view_new, 0).performClick();
        waitFor(() -> socket.isConnected() && text(main, R.id.tv_connected_device).equals("cls"));

        // One stop closes both links: the classic socket and the GATT.
        main.findViewById(R.id.btn_stop_client).performClick();
        assertEquals("蓝牙已断开", ShadowToast.getTextOfLatestToast());
        assertFalse(socket.isConnected());
        assertTrue(sg.isClosed());
        waitFor(() -> notConnected(main));
        row(main, R.id.list_view_bonded, 0).performClick();  // the same BLE device again
        ShadowBluetoothGatt again = Shadow.extract(connectGatt(main));
        // Each connect gets a new GATT; a closed one is not reused.
        assertNotSame(sg, again);
        assertEquals("ble", text(main, R.id.tv_connected_device));
        // A dropped link resets the screen, and the next tap builds another GATT.
        again.notifyDisconnection(le.getAddress());  // the link drops, and a tap connects again
        waitFor(() -> notConnected(main));
        row(main, R.id.list_view_bonded, 0).performClick();
        assertNotSame(again, Shadow.extract(connectGatt(main)));
        assertEquals("ble", text(main, R.id.tv_connected_device));
    }

    @Test
    public void bleSendsIn20ByteChunksGoesOnAfterAFailedWriteAndTimesOutAnUnansweredOne() throws Exception {
        BluetoothDevice d = device("00:11:22:33:44:AA", "wcar", BluetoothDevice.DEVICE_TYPE_LE);
        shadowOf(adapter).setBondedDevices(Set.of(d));
        MainActivity2 main = TestApp.startMain();
        row(main, R.id.list_view_bonded, 0).performClick();
        BluetoothGatt gatt = connectGatt(main);
        ShadowBluetoothGatt sg = Shadow.extract(gatt);
        BluetoothGattCharacteristic write = gatt.getService(UUID.fromString(Constant.BLEDefaultUUIDS.SERVICE_UUID))
                .getCharacteristic(UUID.fromString(Constant.BLEDefaultUUIDS.WRITE_UUID));
        // With writes failing, the first 20-byte chunk is tried; the 40-byte command splits into
        // {#0123456789abcdefgh and ijklmnopqrstuvwxyz}$.
        sg.setWriteCharacteristicResult(BluetoothGatt.GATT_FAILURE);
        CommandSender.send("{#0123456789abcdefghijklmnopqrstuvwxyz}$");
        waitFor(() -> Arrays.equals("{#0123456789abcdefgh".getBytes(), write.getValue()));  // tried, failed
        Thread.sleep(100);  // the next 20 bytes wait for 100 ms of the main clock
        // The failed chunk left the latest written bytes at the descriptor write, and without
        // main-looper time the second chunk has not gone out.
        assertArrayEquals(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE, sg.getLatestWrittenBytes());
        sg.setWriteCharacteristicResult(BluetoothGatt.GATT_SUCCESS);
        // With writes succeeding and waitFor advancing the main clock, the second chunk goes out;
        // the failed first one is not tried again.
        waitFor(() -> Arrays.equals("ijklmnopqrstuvwxyz}$".getBytes(), sg.getLatestWrittenBytes()));

        // Two long commands sent together go out whole, one after the other.
        StringBuffer got = new StringBuffer();
        BluetoothGattCallback app = sg.getGattCallback();
        // Records each chunk's value, then hands it to the app's callback so its sending goes on.
        sg.setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                got.append(new String(c.getValue()));
                app.onCharacteristicWrite(g, c, status);
            }
        });
        // Each command is 40 bytes, two chunks; 80 bytes in the order a then b shows the commands
        // did not interleave.
        String a = "{#aaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaa}$", b = a.replace('a', 'b');
        CommandSender.send(a);
        CommandSender.send(b);
        waitFor(() -> got.length() >= 80);
        assertEquals(a + b, got.toString());

        // A callback that answers nothing: no write completion reaches the app.
        sg.setGattCallback(new BluetoothGattCallback() {});  // the device stops answering
        GattConnection connection = BleClientThread.connections.getConnection(new BluetoothDeviceInfo(d));
        CommandSender.send("K");
        waitFor(() -> Arrays.equals("K".getBytes(), sg.getLatestWrittenBytes()));
        // The unanswered write's callback is still pending after 4.8 s of main-looper time and
        // gone by 5.1 s, so it times out in between.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4800));
        assertFalse(connection.callbacks.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(connection.callbacks.isEmpty());
    }
}
