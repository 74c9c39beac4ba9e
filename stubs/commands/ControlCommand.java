// Stands for the value MainThreadTask kind 5 hands to a DataDispatcher. Compile-only: no job of the app reaches it.
package commands;

public class ControlCommand {
}
