/*
 * Robolectric tests of the chat tab of MainActivity2: the enable box gating input and send, a send
 * refused without a link, a real WiFi link to a DeviceStandIn, chat frames pushed through
 * ConsoleViewModel.handler, and when a row shows its time. openChatTab starts the activity through
 * TestApp, clears the static connected flag, opens tab 3 and caches that page's views, then
 * empties the adapter's messages. tab, openChat and settle drive the UI and drain the paused main
 * looper. row, contentOf, timeOf and sideOf read bound rows back from the RecyclerView, so a
 * settle must come first.
 */
package com.norravio.mimevex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.net.wifi.WifiInfo;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.norravio.mimevex.data.model.ChatData;

import java.net.InetAddress;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import app.chat.ChatFragment;
import app.control.ConsoleViewModel;
import app.devices.BluetoothController;
import app.mimevex.handlers.PrefsUtils;
import device.DeviceStandIn;

/** Job 14: the chat tab of MainActivity2. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    /**
     * Set by openChat; the view fields belong to one chat page and must be read again with
     * openChat after leaving the tab, because the page comes back as a new view tree.
     */
    MainActivity2 main;
    ChatFragment chat;
    CheckBox enable;
    EditText input;
    Button send;
    RecyclerView list;

    @Before
    public void openChatTab() {
        main = TestApp.startMain();
        // BluetoothController.connected is static and outlives a test, so it is reset here;
        // otherwise a link left by the connected test would change what a send does.
        BluetoothController.connected = false;
        openChat();
        // The messages are kept for the next chat page, so those of an earlier test go first.
        chat.adapter.messages.clear();
        chat.adapter.notifyDataSetChanged();
    }

    /**
     * Settling after the click lets the tab switch and any fragment transaction finish, so the
     * page's views exist when openChat looks them up.
     */
    void tab(int i) {
        ((TabLayout) main.findViewById(R.id.tl_main)).getTabAt(i).view.performClick();
        settle();
    }

    void openChat() {
        tab(3);
        // The chat fragment is found by the tag f3, which matches the tab index 3 opened just
        // above.
        chat = (ChatFragment) main.getSupportFragmentManager().findFragmentByTag("f3");
        View page = chat.getView();
        enable = page.findViewById(R.id.cb_enable);
        input = page.findViewById(R.id.et_chat_input);
        send = page.findViewById(R.id.btn_chat_send);
        list = page.findViewById(R.id.rv_chat);
    }

    static void settle() {
        // One second of main-looper time runs every task posted or delayed within that window,
        // including RecyclerView layout and toasts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void enableBoxTurnsInputAndSendOnAndOff() {
        // The box starts unchecked, so input and send start disabled.
        assertFalse(input.isEnabled());
        assertFalse(send.isEnabled());
        enable.performClick();
        assertTrue(input.isEnabled());
        assertTrue(send.isEnabled());
        enable.performClick();
        assertFalse(input.isEnabled());
        assertFalse(send.isEnabled());
    }

    @Test
    public void sendWhileNotConnectedOnlyShowsToast() {
        enable.performClick();
        input.setText("hi");
        send.performClick();
        // Without a link the send only shows device_note_connect: nothing is added and the text
        // stays in the box.
        assertEquals(main.getString(R.string.device_note_connect), ShadowToast.getTextOfLatestToast());
        assertEquals(0, chat.adapter.getItemCount());
        assertEquals("hi", input.getText().toString());
    }

    @Test
    public void sendWhileConnectedShowsRightMessageAndSendsTextAndTheListOutlivesTheTab() throws Exception {
        // The port the device listens on is read back with port() and written to the prefs below.
        try (DeviceStandIn device = new DeviceStandIn(0)) {
            device.start();
            // Connected as a user does: the drawer's WiFi row, pointed at the device by the settings.
            PrefsUtils.prefs.edit().putString("serverIP", "127.0.0.1").putInt("serverPort", device.port()).commit();
            // The WiFi row needs location permission and a connection info whose address is
            // loopback, so the search lists a row that points at 127.0.0.1.
            shadowOf(main.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
            WifiInfo info = ShadowWifiInfo.newInstance();
            shadowOf(info).setInetAddress(InetAddress.getLoopbackAddress());
            shadowOf(main.wifiManager).setConnectionInfo(info);
            ((Spinner) main.findViewById(R.id.spinner_device_type)).setSelection(1);
            TestApp.idle();
            main.findViewById(R.id.btn_search_devices).performClick();
            ConnectionTest.row(main, R.id.list_view_new, 0).performClick();
            // Polls for up to about 4 s of real time until both ends see the link.
            ConnectionTest.waitFor(() -> device.hasClient() && BluetoothController.connected);

            enable.performClick();
            send.performClick(); // empty input: nothing happens
            assertEquals(0, chat.adapter.getItemCount());
            input.setText("hi");
            send.performClick();
            settle();

            ChatData sent = (ChatData) chat.adapter.messages.get(0);
            assertEquals("hi", sent.msg);
            assertEquals(Gravity.END, sideOf(0));
            // A successful send clears the input, unlike the refused send above.
            assertEquals("", input.getText().toString());
            ConnectionTest.waitFor(() -> device.received().equals("hi"));

            // Home and back: the chat page is a new one, with the message and the frame that came meanwhile.
            tab(0);
            // A frame of the form {#...}$ carries chat text; it arrives while the home tab is
            // showing, and the log view proves it was handled before the chat page is rebuilt.
            device.send("{#away}$");
            ConnectionTest.waitFor(() -> ConsoleViewModel.logView.getText().toString().contains("away"));
            openChat();
            // The new page shows both messages, newest first: the received one at 0, the sent one
            // at 1, still on the right.
            assertEquals(2, chat.adapter.getItemCount());
            assertEquals("away", contentOf(0).getText().toString());
            assertEquals("hi", contentOf(1).getText().toString());
            assertEquals(Gravity.END, sideOf(1));
            // Stopping the client and waiting for the device to see it go leaves no link for the
            // next test.
            main.findViewById(R.id.btn_stop_client).performClick();
            ConnectionTest.waitFor(() -> !device.hasClient());
        }
    }

    @Test
    public void chatFrameAddsLeftMessageAtTop() {
        // Two chat frames sent as what 0 to the handler; each new message goes to the top, so the
        // later one ends at position 0, and received messages sit on the START side.
        Message.obtain(ConsoleViewModel.handler, 0, "{#one}$").sendToTarget();
        Message.obtain(ConsoleViewModel.handler, 0, "{#hello}$").sendToTarget();
        settle();
        assertEquals(2, chat.adapter.getItemCount());
        assertEquals("hello", contentOf(0).getText().toString());
        assertEquals("one", contentOf(1).getText().toString());
        assertEquals(Gravity.START, sideOf(0));
    }

    @Test
    public void timeShowsOnOldMessagesAndOnTheLastRow() {
        long now = System.currentTimeMillis();
        add(now);               // newest, recent: no time
        add(now - 4 * 60_000);  // older than three minutes: time
        add(now - 60_000);      // recent but the last row: time
        // Messages added straight to the list are not announced to the adapter, so
        // notifyDataSetChanged and a settle are needed before rows are bound.
        chat.adapter.notifyDataSetChanged();
        settle();
        assertEquals(View.GONE, timeOf(0).getVisibility());
        assertEquals(View.VISIBLE, timeOf(1).getVisibility());
        assertEquals(View.VISIBLE, timeOf(2).getVisibility());
        // The expected text uses the device time zone, as android.text.format.DateFormat does.
        assertEquals(android.text.format.DateFormat.format("yyyy-MM-dd HH:mm", now - 4 * 60_000).toString(),
                timeOf(1).getText().toString());
    }

    /**
     * Appends at the end, so the order of add calls gives positions 0, 1 and 2.
     */
    void add(long time) {
        ChatData data = new ChatData();
        data.time = time;
        data.msg = "m";
        chat.adapter.messages.add(data);
    }

    View row(int position) {
        // findViewHolderForAdapterPosition gives null for a row not laid out yet, which would
        // throw here; callers settle first.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    TextView contentOf(int position) {
        return row(position).findViewById(R.id.tvContentText);
    }

    TextView timeOf(int position) {
        return row(position).findViewById(R.id.tvSendTime);
    }

    int sideOf(int position) {
        // The side is the gravity of the content view's LinearLayout params: END for sent
        // messages, START for received ones.
        return ((LinearLayout.LayoutParams) contentOf(position).getLayoutParams()).gravity;
    }
}
