/*
 * Parcelable wrapper around a BluetoothDevice with a byte payload, int flags and a timestamp. The
 * parcel constructor reads fields in the order writeToParcel writes them: device, payload, flags,
 * timestamp. CREATOR is the shared ParcelCreatorFactory with kind 0.
 */
package app.parcel;

import android.bluetooth.BluetoothDevice;
import android.os.Parcel;
import android.os.Parcelable;

public final class BluetoothDeviceInfo implements Parcelable {
    public static final Parcelable.Creator<BluetoothDeviceInfo> CREATOR = new ParcelCreatorFactory(0);
    public final BluetoothDevice device;
    public int flags;
    public byte[] payload;
    public long timestamp;

    public BluetoothDeviceInfo(BluetoothDevice device) {
        this.device = device;
    }

    public BluetoothDeviceInfo(Parcel parcel) {
        this.device = parcel.readParcelable(BluetoothDevice.class.getClassLoader());
        this.payload = parcel.createByteArray();
        this.flags = parcel.readInt();
        this.timestamp = parcel.readLong();
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    public final String getDeviceLabel() {
        // Name and address are joined with no separator; a null device gives an empty string.
        return device != null ? device.getName() + device.getAddress() : "";
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        parcel.writeParcelable(this.device, flags);
        parcel.writeByteArray(this.payload);
        parcel.writeInt(this.flags);
        parcel.writeLong(this.timestamp);
    }
}
