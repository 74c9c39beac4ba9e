package app.devices;

/**
 * Marks the HomeFragment StateHolder holds; callers cast to the fragment, so it is empty.
 */
public interface ControlCallback {
}
