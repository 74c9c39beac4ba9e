/*
 * Tests the Bluetooth search button, the bonded and found device lists, and removing a pairing,
 * all on MainActivity2 with shadowed Bluetooth classes. Before each test, setUp grants the scan
 * and connect permissions, turns the adapter on and bonds one classic device. The tests change
 * these before or after startMain as each case needs. Devices come from classic discovery
 * broadcasts and LE scan callbacks, and the tests check which of them become list rows and how the
 * search ends. device, row and text come from the statically imported ConnectionTest.
 */
package com.norravio.mimevex;

import static org.junit.Assert.*;
import static com.norravio.mimevex.ConnectionTest.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.bluetooth.*;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

import java.util.*;

import app.transport.BluetoothConnection;

/** Jobs 4 and 9: the search button, the device lists and removing a pairing. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    /**
     * The Android 12 scan permissions, used both to grant or deny and to compare against what the
     * activity requests.
     */
    static final String[] SCAN = {Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT};
    BluetoothAdapter adapter;
    ShadowApplication app;
    /**
     * Rebuilt for every test, because JUnit makes a new instance per test method.
     */
    BluetoothDevice paired = device("00:00:00:00:00:01", "paired", BluetoothDevice.DEVICE_TYPE_CLASSIC);

    @Before
    public void setUp() {
        adapter = BluetoothAdapter.getDefaultAdapter();
        app = shadowOf(RuntimeEnvironment.getApplication());
        app.grantPermissions(SCAN);
        shadowOf(adapter).setEnabled(true);
        // Set before startMain, so the bonded list already contains it when the activity resumes.
        shadowOf(adapter).setBondedDevices(Set.of(paired));
    }

    /** Each row as "name address", the way the list shows it. */
    static String rows(MainActivity2 m, int list) {
        StringBuilder text = new StringBuilder();
        // The count comes from the list's adapter; each row is read as its name text, which
        // carries a type prefix, and its address.
        for (int i = 0; i < ((RecyclerView) m.findViewById(list)).getAdapter().getItemCount(); i++) {
            View r = row(m, list, i);
            text.append(text(r, R.id.txtName)).append(' ').append(text(r, R.id.txtMac)).append(';');
        }
        return text.toString();
    }

    static void found(MainActivity2 m, BluetoothDevice... devices) {
        for (BluetoothDevice d : devices) {
            // One broadcast per device, all delivered by a single idle after the loop.
            m.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, d));
        }
        TestApp.idle();
    }

    @Test
    public void searchListsNamedDevicesAndEndsWithDiscovery() {
        MainActivity2 main = TestApp.startMain();
        assertEquals("Classic:paired 00:00:00:00:00:01;", rows(main, R.id.list_view_bonded));
        BluetoothDevice now = device("00:00:00:00:00:09", "now", BluetoothDevice.DEVICE_TYPE_LE);
        // The bonded set changes after start; a search must re-read it, as checked below.
        shadowOf(adapter).setBondedDevices(Set.of(now));  // unpaired elsewhere meanwhile

        main.findViewById(R.id.btn_search_devices).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(main.getString(R.string.dialog_search_ing), ((TextView) dialog.findViewById(R.id.tv_sub_title)).getText().toString());
        assertTrue(adapter.isDiscovering());
        assertEquals("BLE:now 00:00:00:00:00:09;", rows(main, R.id.list_view_bonded));

        BluetoothDevice classic = device("00:00:00:00:00:02", "cls", BluetoothDevice.DEVICE_TYPE_CLASSIC);
        BluetoothDevice dual = device("00:00:00:00:00:03", "dual", BluetoothDevice.DEVICE_TYPE_DUAL);
        // Expected outcome: cls is listed, dual gets both a BLE and a Classic row, the nameless
        // device is skipped, the unknown type shows as NA, and the repeated cls and the bonded now
        // add no row.
        found(main, classic, dual, device("00:00:00:00:00:04", null, BluetoothDevice.DEVICE_TYPE_CLASSIC),
                device("00:00:00:00:00:05", "odd", BluetoothDevice.DEVICE_TYPE_UNKNOWN), classic, now);
        ScanCallback scan = shadowOf(main.bluetoothLeScanner).getScanCallbacks().iterator().next();
        // An LE scan result is listed as BLE whatever the device's own type; the one with an empty
        // name is skipped.
        scan.onScanResult(1, new ScanResult(device("00:00:00:00:00:06", "BT31-BLE", BluetoothDevice.DEVICE_TYPE_CLASSIC), null, -50, 0));
        scan.onScanResult(1, new ScanResult(device("00:00:00:00:00:07", "", BluetoothDevice.DEVICE_TYPE_LE), null, -50, 0));
        assertEquals("Classic:cls 00:00:00:00:00:02;BLE:dual 00:00:00:00:00:03;Classic:dual 00:00:00:00:00:03;"
                + "NA:odd 00:00:00:00:00:05;BLE:BT31-BLE 00:00:00:00:00:06;", rows(main, R.id.list_view_new));

        main.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
        TestApp.idle();
        // Discovery finishing closes the dialog, stops the LE scan and toasts.
        assertFalse(dialog.isShowing());
        assertFalse(main.scanning);
        assertTrue(shadowOf(main.bluetoothLeScanner).getScanCallbacks().isEmpty());
        assertEquals("扫描结束", ShadowToast.getTextOfLatestToast());
        found(main, device("00:00:00:00:00:08", "late", BluetoothDevice.DEVICE_TYPE_CLASSIC));
        // A device found after the search ended is not added; the list stays at 5.
        assertEquals(5, main.newDevices.size());
    }

    @Test
    public void cancelAndASecondClickStopTheSearch() {
        MainActivity2 main = TestApp.startMain();
        View search = main.findViewById(R.id.btn_search_devices);
        search.performClick();
        // Cancelling the dialog stops both classic discovery and the LE scan.
        ShadowDialog.getLatestDialog().cancel();
        TestApp.idle();
        assertFalse(main.scanning);
        assertFalse(adapter.isDiscovering());
        assertTrue(shadowOf(main.bluetoothLeScanner).getScanCallbacks().isEmpty());

        search.performClick();
        assertTrue(main.scanning);
        // A second click while scanning stops the search and toasts.
        search.performClick();
        assertFalse(main.scanning);
        assertFalse(adapter.isDiscovering());
        assertEquals("停止扫描", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutPermissionsTheDialogAsksAndTheResultDecides() {
        app.denyPermissions(SCAN);
        MainActivity2 main = TestApp.startMain();
        assertTrue(main.bondedDevices.isEmpty());  // onResume needs BLUETOOTH_CONNECT
        View search = main.findViewById(R.id.btn_search_devices);
        ShadowActivity activity = shadowOf(main);
        search.performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        // Declining requests no permission.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        TestApp.idle();
        assertFalse(ask.isShowing());
        assertNull(activity.getLastRequestedPermission());
        search.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestApp.idle();
        // Accepting requests both scan permissions with request code 1003.
        assertEquals(1003, activity.getLastRequestedPermission().requestCode);
        assertArrayEquals(SCAN, activity.getLastRequestedPermission().requestedPermissions);

        // Denied results give a toast.
        main.onRequestPermissionsResult(1003, SCAN, new int[]{-1, -1});
        assertEquals("搜索权限未开启, 请到应用管理中开启", ShadowToast.getTextOfLatestToast());
        shadowOf(adapter).setEnabled(false);
        // Granted results with the adapter off ask to turn Bluetooth on.
        main.onRequestPermissionsResult(1003, SCAN, new int[]{0, 0});
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, activity.getNextStartedActivityForResult().intent.getAction());
        shadowOf(adapter).setEnabled(true);
        app.grantPermissions(SCAN);
        // Granted with the adapter on, the search starts.
        main.onRequestPermissionsResult(1003, SCAN, new int[]{0, 0});
        assertTrue(main.scanning);

        // Granted but Bluetooth off: the click asks to turn it on.
        shadowOf(adapter).setEnabled(false);
        // Reset so the click below starts a search rather than stopping one.
        main.scanning = false;
        search.performClick();
        ShadowActivity.IntentForResult enable = activity.getNextStartedActivityForResult();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, enable.intent.getAction());
        assertEquals(1001, enable.requestCode);
    }

    @Test
    public void belowAndroid12TheDialogAsksForLocation() {
        MainActivity2 main = TestApp.startMain();
        int sdk = Build.VERSION.SDK_INT;
        // Forced to API 30 through reflection; the finally block restores the real level even if
        // the click throws, so other tests are unaffected.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 30);
        try {
            main.findViewById(R.id.btn_search_devices).performClick();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            TestApp.idle();
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        // Below API 31, accepting requests fine location with request code 1004.
        assertEquals(1004, shadowOf(main).getLastRequestedPermission().requestCode);
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, shadowOf(main).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void longPressRemovesAPairingOrSaysToUnpairInSettings() {
        BluetoothDevice other = device("00:00:00:00:00:02", "other", BluetoothDevice.DEVICE_TYPE_LE);
        // A LinkedHashSet keeps insertion order, so paired is row 0 and other is row 1.
        shadowOf(adapter).setBondedDevices(new LinkedHashSet<>(List.of(paired, other)));
        shadowOf(paired).setCreatedBond(true);  // removeBond succeeds for this one only
        MainActivity2 main = TestApp.startMain();
        row(main, R.id.list_view_bonded, 0).performLongClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The confirm text is the dialog message followed by the row's name.
        assertEquals(main.getString(R.string.dialog_delete_message).trim() + "Classic:paired",
                ((TextView) confirm.findViewById(R.id.tv_message)).getText().toString().trim());
        confirm.findViewById(R.id.btn_confirm).performClick();
        assertFalse(confirm.isShowing());
        // Confirming removes paired from the list.
        assertEquals("BLE:other 00:00:00:00:00:02;", rows(main, R.id.list_view_bonded));

        row(main, R.id.list_view_bonded, 0).performLongClick();
        Dialog cancel = ShadowDialog.getLatestDialog();
        cancel.findViewById(R.id.btn_cancel).performClick();
        assertFalse(cancel.isShowing());
        // Cancelling shows no toast.
        assertNull(ShadowToast.getTextOfLatestToast());

        row(main, R.id.list_view_bonded, 0).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        // Removing other fails, so a toast sends the user to system settings and the row stays.
        assertEquals("清除失败, 请前往系统设置取消配对", ShadowToast.getTextOfLatestToast());
        assertEquals(1, main.bondedDevices.size());

        // The system says a device is no longer bonded.
        BluetoothConnection.bonded = true;
        main.sendBroadcast(new Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED).putExtra(BluetoothDevice.EXTRA_DEVICE, other)
                .putExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_NONE));
        TestApp.idle();
        assertEquals("未绑定", ShadowToast.getTextOfLatestToast());
        assertFalse(BluetoothConnection.bonded);
    }
}
