/*
 * Stores one of two switch states by mode. Mode 0 writes only the "realTime" preference. Any other
 * mode sets ChartsManager.INSTANCE.ready and writes "isDrawing", so the drawing switch takes
 * effect in the shared manager at once and is also kept for later.
 */
package app.mimevex.handlers;

import android.widget.CompoundButton;

import app.devices.ChartsManager;

/**
 * 实时 / 绘图开关监听者。
 *
 * <p>开关状态持久化到 Prefs。
 */
public final class RealTimeSwitchListener implements CompoundButton.OnCheckedChangeListener {

    public final MenuClickListener owner;
    public final int mode;

    /**
     * @param mode 0=实时开关, 其他=绘图开关
     */
    public RealTimeSwitchListener(MenuClickListener owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (mode) {
            case 0: // 实时开关
                // Only the preference changes here; no live object is updated by this branch.
                PrefsUtils.prefs.edit().putBoolean("realTime", isChecked).apply();
                break;

            default: // 绘图开关
                // The in-memory flag is set before the preference write, so the manager sees the
                // change at once.
                ChartsManager.INSTANCE.ready = isChecked;
                PrefsUtils.prefs.edit().putBoolean("isDrawing", isChecked).apply();
                break;
        }
    }
}
