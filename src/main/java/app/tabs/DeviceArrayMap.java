package app.tabs;

import androidx.collection.ArrayMap;

/**
 * Connections by device key (name + address), held by JoystickController's registry.
 */
public final class DeviceArrayMap extends ArrayMap<String, Object> {
}
