/*
 * One click handler shared by several screens. The kind number given at construction chooses the
 * behaviour, and owner is cast to the type that kind expects, so an owner of the wrong type throws
 * ClassCastException on click. Kinds not listed, including 0 and 1, do nothing.
 */
package app.common;

import android.app.Dialog;
import android.view.View;


import com.norravio.mimevex.MainActivity;
import com.norravio.mimevex.MainActivity2;
import com.norravio.mimevex.SettingsActivity;

import app.mimevex.handlers.MenuClickListener;
import app.mimevex.handlers.PrefsUtils;

/**
 * Kind fixes the owner's type. Kind 2 (MainActivity) and kind 3 (MainActivity2) toggle the drawer,
 * kind 4 (SettingsActivity) clears the stored BLE UUIDs, kinds 5, 6 and 7 (a dialog's cancel
 * button) dismiss the dialog.
 */
public final class ClickListener implements View.OnClickListener {
    public final Object owner;
    public final int kind;

    public ClickListener(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            // The drawer toggles as MenuClickListener kind 0 does it.
            case 2 -> new MenuClickListener(0, owner, ((MainActivity) owner).binding.drawerLayout).onClick(view);
            case 3 -> new MenuClickListener(0, owner, ((MainActivity2) owner).drawerLayout).onClick(view);
            case 4 -> {
                // 清除蓝牙设置: the stored UUIDs go, and the fields show the defaults again.
                SettingsActivity activity = (SettingsActivity) owner;
                // apply() stores in the background, but the in-memory prefs already lack the keys,
                // so the getUuid reads that follow see them removed.
                PrefsUtils.prefs.edit().remove("SERVICE_UUID").remove("NOTIFY_UUID").remove("WRITE_UUID").apply();
                activity.serviceUuidEditText.setText(PrefsUtils.getUuid("SERVICE_UUID"));
                activity.notifyUuidEditText.setText(PrefsUtils.getUuid("NOTIFY_UUID"));
                activity.writeUuidEditText.setText(PrefsUtils.getUuid("WRITE_UUID"));
                PrefsUtils.showToast("蓝牙设置已清除");
            }
            // The three kinds act the same; for each one, owner must be a Dialog.
            case 5, 6, 7 -> ((Dialog) owner).dismiss();
            default -> {
            }
        }
    }
}
