/*
 * Stops the activity's device scan when a dialog is cancelled, for example by the back key or a
 * touch outside it, rather than closed by a button.
 */
package app.mimevex.handlers;

import android.content.DialogInterface;

import com.norravio.mimevex.MainActivity2;

/**
 * 连接取消的监听器
 */
public final class ConnectCancelListener implements DialogInterface.OnCancelListener {

    public final MainActivity2 activity;

    public ConnectCancelListener(MainActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        MainActivity2.stopScanning(activity);
    }
}
