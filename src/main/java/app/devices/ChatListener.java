package app.devices;

/**
 * Marks the ChatFragment StateHolder holds; callers cast to the fragment, so it is empty.
 */
public interface ChatListener {
}
