package app.devices;

/**
 * Marks the ParamsFragment StateHolder holds; callers cast to the fragment, so it is empty.
 */
public interface ParamsListener {
}
