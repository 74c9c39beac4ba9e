/*
 * Looks up the name and address views of one device row once at inflation, so DeviceListAdapter
 * can fill them on each bind without searching the layout.
 */
package app.bluetooth;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norravio.mimevex.R;

// 设备列表项的 ViewHolder
public final class DeviceViewHolder extends RecyclerView.ViewHolder {
    public final TextView macView;
    public final TextView nameView;

    public DeviceViewHolder(View view) {
        super(view);
        this.nameView = view.findViewById(R.id.txtName);
        this.macView = view.findViewById(R.id.txtMac);
    }

}
