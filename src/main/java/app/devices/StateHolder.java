package app.devices;

/** Global holder for the shared callback instances. */
public final class StateHolder {

    /** Singleton instance of the StateHolder class. */
    public static final StateHolder INSTANCE = new StateHolder();

    /**
     * Each callback stays null until something assigns it.
     */
    public ControlCallback controlCallback;
    public ParamsListener paramsListener;
    public ChatListener chatListener;

}
