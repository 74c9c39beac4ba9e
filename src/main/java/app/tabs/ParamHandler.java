/*
 * Runs on the looper it is given, so work posted from Bluetooth or writer threads happens there.
 * Kind picks the behaviour and the type owner is cast to. For kinds 1 and 2, a message with any
 * other what value is ignored; kind 0 acts on every message.
 */
package app.tabs;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.TextView;

/**
 * kind 0: owner is the TextView[] of parameter labels; a message sets label arg1 to the text in obj.
 * kind 1: owner is a CharacteristicWriter; message 49 is the write timeout of the callback in obj.
 * kind 2: owner is a SplitWriter; message 51 writes its next chunk.
 */
public final class ParamHandler extends Handler {
    public final Object owner;
    public final int kind;

    public ParamHandler(Object owner, Looper looper, int kind) {
        super(looper);
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (kind) {
            case 0:
                ((TextView[]) owner)[msg.arg1].setText((String) msg.obj);
                break;
            case 1:
                if (msg.what == 49) {
                    // The timed-out callback leaves the map (only if it is still the one under its
                    // key) and gets the error.
                    RetryingWriteCallback callback = (RetryingWriteCallback) msg.obj;
                    // Takes the same monitor that BleClientThread.onCharacteristicWrite holds
                    // while removing from the map.
                    GattConnection connection = (GattConnection) ((CharacteristicWriter) owner).connection;
                    synchronized (connection) {
                        connection.callbacks.remove(callback.key, callback);
                    }
                    callback.onError(new WriteException("timeout"));
                }
                break;
            default:
                // For kind 2 and any other kind, message 51 moves the SplitWriter one chunk
                // forward.
                if (msg.what == 51) {
                    ((SplitWriter) owner).writeNextChunk();
                }
                break;
        }
    }
}
