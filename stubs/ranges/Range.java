// Stands for a library range whose start JoystickController compares. Compile-only: no job of the app reaches it.
package ranges;

public class Range {
    public int start;
}
