package connection;

/**
 * The connection HomeFragment may hold; it only declares a field of this type and calls nothing on it.
 */
public interface DeviceConnection {
}
