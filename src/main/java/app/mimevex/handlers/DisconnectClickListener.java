/*
 * Tears down the current link when the disconnect button is pressed, branching on the activity's
 * connection mode. In Bluetooth mode it closes the shared connection and its reader. Otherwise it
 * flags the socket thread as stopped, closes its socket and clears the status text. Both paths
 * show a toast even when there was nothing to close.
 */
package app.mimevex.handlers;

import android.util.Log;
import android.view.View;

import com.norravio.mimevex.MainActivity2;
import com.norravio.mimevex.data.model.Constant;

import java.io.IOException;
import java.net.Socket;

import app.transport.BleClientThread;
import app.transport.BluetoothConnection;
import app.transport.ClientSocketThread;
import app.devices.BluetoothController;

/**
 * 断开连接按钮的点击监听器
 */
public final class DisconnectClickListener implements View.OnClickListener {

    public final MainActivity2 activity;

    public DisconnectClickListener(MainActivity2 activity) {
        this.activity = activity;
    }

    /**
     * 当断开连接按钮被点击时调用
     */
    @Override
    public final void onClick(View view) {
        if (activity.connectionMode == Constant.ConnectType.BLUETOOTH) {
            // 蓝牙连接模式
            BluetoothConnection connection = BluetoothController.INSTANCE.connection;
            // 断开蓝牙连接
            if (connection != null) {
                connection.close();
            }
            // The reader is closed even when there was no connection, and the toast is shown
            // either way.
            BleClientThread reader = BluetoothController.INSTANCE.reader;
            // 停止读取
            if (reader != null) {
                reader.close();
            }
            PrefsUtils.showToast("蓝牙已断开");
            return;
        }
        // WIFI连接模式
        ClientSocketThread transport = BluetoothController.INSTANCE.transport;
        if (transport != null) {
            // The flag is set before the socket is closed, and it is set even when the socket is
            // null.
            transport.stopped = true;
            Socket socket = transport.socket;
            if (socket != null) {
                try {
                    // 关闭Socket
                    socket.close();
                } catch (IOException e) {
                    // A close failure is only logged; the status is still cleared and the toast
                    // still shown.
                    Log.e("ClientThread", "socket.close: IOException", e);
                }
            }
            // 清空连接状态显示
            BluetoothController.INSTANCE.showConnectStatus("");
        }
        PrefsUtils.showToast("wifi已断开");
    }
}
