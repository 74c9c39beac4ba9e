/*
 * Writes one byte array to a BLE characteristic picked by service and characteristic UUID strings,
 * and also serves as a view binding over a five-view layout. A writer built from a GattConnection
 * is used by calling selectCharacteristic and then write. write stores the value, registers the
 * RetryingWriteCallback in the connection's callbacks, schedules message 49 on a main-looper
 * handler and starts the GATT write. Each local failure, including writeCharacteristic returning
 * false, is reported only for callback type 0, through the owning SplitWriter, which also gets
 * message 51 when its useTimeout is set.
 */
package app.tabs;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import java.util.UUID;

import app.core.AppGlobals;

/**
 * Each field's type depends on the constructor. The view constructor fills them with widgets. The
 * connection constructor sets the connection, its BluetoothGatt and a Handler, and leaves service
 * and characteristic null until selectCharacteristic sets them.
 */
public final class CharacteristicWriter implements ViewBinding {
    public final Object connection;
    public final Object gatt;
    public final Object handler;
    public Object characteristic;
    public Object service;

    /**
     * Fields are reused for views here: gatt holds the root LinearLayout that getRoot returns, and
     * the other four hold the button, checkbox, edit text and list.
     */
    public CharacteristicWriter(LinearLayout linearLayout, Button button, CheckBox checkBox, EditText editText, RecyclerView recyclerView) {
        this.gatt = linearLayout;
        this.service = button;
        this.characteristic = checkBox;
        this.connection = editText;
        this.handler = recyclerView;
    }

    public CharacteristicWriter(final GattConnection connection) {
        this.connection = connection;
        this.gatt = connection.gatt;
        // The handler runs on the main looper, so message 49 is delivered on the main thread.
        this.handler = new ParamHandler(this, Looper.getMainLooper(), 1);
    }

    /**
     * Removes pending message 17 from the handler.
     */
    public final void cancelPending() {
        ((Handler) this.handler).removeMessages(17);
    }


    /**
     * Writes data to the selected characteristic; failures are reported through the callback.
     */
    public final void write(byte[] data, RetryingWriteCallback retryingWriteCallback, String key) {
        // An array's length is never negative, so this catches null and empty arrays. For any type
        // other than 0 the call returns with no report.
        if (data == null || data.length <= 0) {
            switch (retryingWriteCallback.type) {
                case 0:
                    SplitWriter splitWriter = (SplitWriter) retryingWriteCallback.holder;
                    if (splitWriter.callback != null) {
                        splitWriter.callback.onError(new WriteException("exception occur while writing: the data to be written is empty"));
                    }
                    if (splitWriter.useTimeout) {
                        Handler splitHandler = splitWriter.handler;
                        splitHandler.sendMessageDelayed(splitHandler.obtainMessage(51), splitWriter.timeoutMillis);
                        return;
                    }
                    return;
                default:
                    return;
            }
        } else {
            BluetoothGattCharacteristic bluetoothGattCharacteristic = (BluetoothGattCharacteristic) this.characteristic;
            // Either write bit is enough. A characteristic with only PROPERTY_READ (0x02) gives
            // 0x02 & (0x08 | 0x04) = 0 and is rejected, and so is a null selection.
            if (bluetoothGattCharacteristic == null || (bluetoothGattCharacteristic.getProperties() & (BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE)) == 0) {
                switch (retryingWriteCallback.type) {
                    case 0:
                        SplitWriter splitWriter = (SplitWriter) retryingWriteCallback.holder;
                        if (splitWriter.callback != null) {
                            splitWriter.callback.onError(new WriteException("exception occur while writing: this characteristic not support write!"));
                        }
                        if (splitWriter.useTimeout) {
                            Handler splitHandler = splitWriter.handler;
                            splitHandler.sendMessageDelayed(splitHandler.obtainMessage(51), splitWriter.timeoutMillis);
                            return;
                        }
                        return;
                    default:
                        return;
                }
            } else {
                // setValue only updates the local copy, and writeCharacteristic below sends
                // whatever value is stored there, so this step must come first.
                if (!bluetoothGattCharacteristic.setValue(data)) {
                    switch (retryingWriteCallback.type) {
                        case 0:
                            SplitWriter splitWriter = (SplitWriter) retryingWriteCallback.holder;
                            if (splitWriter.callback != null) {
                                splitWriter.callback.onError(new WriteException("exception occur while writing: Updates the locally stored value of this characteristic fail"));
                            }
                            if (splitWriter.useTimeout) {
                                Handler splitHandler = splitWriter.handler;
                                splitHandler.sendMessageDelayed(splitHandler.obtainMessage(51), splitWriter.timeoutMillis);
                                return;
                            }
                            return;
                        default:
                            return;
                    }
                } else {
                    ((Handler) this.handler).removeMessages(49);
                    // The callback carries its key and the timeout handler. SplitWriter passes the
                    // characteristic UUID string as the key.
                    retryingWriteCallback.key = key;
                    retryingWriteCallback.handler = (Handler) this.handler;
                    GattConnection gattConnection = (GattConnection) this.connection;
                    // The map lives on the GattConnection, so the put is made while holding that
                    // object's lock.
                    synchronized (gattConnection) {
                        gattConnection.callbacks.put(key, retryingWriteCallback);
                    }
                    // Register the callback and schedule message 49 after the configured delay.
                    Handler timeoutHandler = (Handler) this.handler;
                    // The message carries the callback as its obj, and the delay comes from
                    // AppGlobals.instance.timeoutMs.
                    timeoutHandler.sendMessageDelayed(timeoutHandler.obtainMessage(49, retryingWriteCallback), AppGlobals.instance.timeoutMs);
                    // If the stack refuses to start the write, the pending message 49 is removed
                    // before the error is reported, so no timeout follows the error. The callback
                    // is not removed from callbacks here.
                    if (!((BluetoothGatt) this.gatt).writeCharacteristic(bluetoothGattCharacteristic)) {
                        ((Handler) this.handler).removeMessages(49);
                        switch (retryingWriteCallback.type) {
                            case 0:
                                SplitWriter splitWriter = (SplitWriter) retryingWriteCallback.holder;
                                if (splitWriter.callback != null) {
                                    splitWriter.callback.onError(new WriteException("exception occur while writing: gatt writeCharacteristic fail"));
                                }
                                if (splitWriter.useTimeout) {
                                    Handler splitHandler = splitWriter.handler;
                                    splitHandler.sendMessageDelayed(splitHandler.obtainMessage(51), splitWriter.timeoutMillis);
                                    return;
                                }
                                return;
                            default:
                                return;
                        }
                    } else {
                        return;
                    }
                }
            }
        }
    }

    @Override
    public final View getRoot() {
        // Only meaningful for the view constructor. In a connection-built writer, gatt holds a
        // BluetoothGatt and this cast would fail.
        return (LinearLayout) this.gatt;
    }

    /**
     * UUID.fromString throws IllegalArgumentException for a malformed string. A null service UUID,
     * or a null gatt, keeps the current service. A service UUID the gatt lacks sets service to
     * null and leaves characteristic as it was. A null characteristic UUID also keeps the previous
     * characteristic. For a fresh connection-built writer that is null, so write then reports that
     * the characteristic does not support write.
     */
    public final void selectCharacteristic(String serviceUuid, String characteristicUuid) {
        UUID serviceId = serviceUuid == null ? null : UUID.fromString(serviceUuid);
        UUID characteristicId = characteristicUuid == null ? null : UUID.fromString(characteristicUuid);
        if (serviceId != null) {
            BluetoothGatt bluetoothGatt = (BluetoothGatt) this.gatt;
            if (bluetoothGatt != null) {
                this.service = bluetoothGatt.getService(serviceId);
            }
        }
        BluetoothGattService bluetoothGattService = (BluetoothGattService) this.service;
        if (bluetoothGattService != null && characteristicId != null) {
            this.characteristic = bluetoothGattService.getCharacteristic(characteristicId);
        }
    }

}
