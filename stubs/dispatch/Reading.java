// Stands for the value MainThreadTask kind 4 hands to a DataDispatcher. Compile-only: no job of the app reaches it.
package dispatch;

public class Reading {
}
