/*
 * Caches the name and second-line text views of one scan row, found once at inflation; the second
 * line holds a Bluetooth address or an IP address.
 */
package app.bluetooth;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norravio.mimevex.R;

public final class DeviceScanViewHolder extends RecyclerView.ViewHolder {
    public final TextView macView;
    public final TextView nameView;

    public DeviceScanViewHolder(View view) {
        super(view);
        this.nameView = view.findViewById(R.id.txtName);
        this.macView = view.findViewById(R.id.txtMac);
    }

}
