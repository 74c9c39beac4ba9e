package com.norravio.mimevex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.norravio.mimevex.data.model.ChatData;

import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.chat.ChatFragment;
import app.control.ConsoleViewModel;
import app.devices.BluetoothController;
import app.transport.ClientSocketThread;

/** Job 14: the chat tab of MainActivity2. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    MainActivity2 main;
    ChatFragment chat;
    CheckBox enable;
    EditText input;
    Button send;
    RecyclerView list;

    @Before
    public void openChatTab() {
        main = TestApp.startMain();
        BluetoothController.connected = false;
        TabLayout tabs = main.findViewById(R.id.tl_main);
        tabs.getTabAt(3).view.performClick();
        settle();
        chat = (ChatFragment) main.getSupportFragmentManager().findFragmentByTag("f3");
        View page = chat.getView();
        enable = page.findViewById(R.id.cb_enable);
        input = page.findViewById(R.id.et_chat_input);
        send = page.findViewById(R.id.btn_chat_send);
        list = page.findViewById(R.id.rv_chat);
    }

    static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void enableBoxTurnsInputAndSendOnAndOff() {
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
        assertEquals(main.getString(R.string.device_note_connect), ShadowToast.getTextOfLatestToast());
        assertEquals(0, chat.adapter.getItemCount());
        assertEquals("hi", input.getText().toString());
    }

    @Test
    public void sendWhileConnectedShowsRightMessageAndSendsText() throws Exception {
        InetAddress loopback = InetAddress.getLoopbackAddress();
        try (ServerSocket server = new ServerSocket(0, 1, loopback)) {
            // A WiFi link as ClientSocketThread makes it; the shown status marks it connected.
            BluetoothController controller = BluetoothController.INSTANCE;
            ClientSocketThread link = new ClientSocketThread(null);
            link.socket = new Socket(loopback, server.getLocalPort());
            controller.connectionState = 2;
            controller.transport = link;
            controller.showConnectStatus("127.0.0.1:" + server.getLocalPort());
            assertTrue(BluetoothController.connected);
            Socket device = server.accept();
            device.setSoTimeout(5000);

            // The home page's console, as HomeFragment registers it while it lives (ViewPager2
            // has dropped the home page by the time the chat tab shows).
            ConsoleViewModel.consoleView = new EditText(main);
            enable.performClick();
            send.performClick(); // empty input: nothing happens
            assertEquals(0, chat.adapter.getItemCount());
            input.setText("hi");
            send.performClick();
            settle();

            ChatData sent = (ChatData) chat.adapter.messages.get(0);
            assertEquals("hi", sent.msg);
            assertEquals(Gravity.END, sideOf(0));
            assertEquals("", input.getText().toString());
            assertEquals("hi", ConsoleViewModel.consoleView.getText().toString());
            byte[] buffer = new byte[16];
            InputStream in = device.getInputStream();
            int n = in.read(buffer);
            assertEquals("hi", new String(buffer, 0, n, StandardCharsets.UTF_8));
            link.socket.close();
            controller.transport = null;
        }
    }

    @Test
    public void chatFrameAddsLeftMessageAtTop() {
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
        chat.adapter.notifyDataSetChanged();
        settle();
        assertEquals(View.GONE, timeOf(0).getVisibility());
        assertEquals(View.VISIBLE, timeOf(1).getVisibility());
        assertEquals(View.VISIBLE, timeOf(2).getVisibility());
        assertEquals(android.text.format.DateFormat.format("yyyy-MM-dd HH:mm", now - 4 * 60_000).toString(),
                timeOf(1).getText().toString());
    }

    void add(long time) {
        ChatData data = new ChatData();
        data.time = time;
        data.msg = "m";
        chat.adapter.messages.add(data);
    }

    View row(int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    TextView contentOf(int position) {
        return row(position).findViewById(R.id.tvContentText);
    }

    TextView timeOf(int position) {
        return row(position).findViewById(R.id.tvSendTime);
    }

    int sideOf(int position) {
        return ((LinearLayout.LayoutParams) contentOf(position).getLayoutParams()).gravity;
    }
}
