// Stands for the receiver of MainThreadTask kinds 4 and 5. Compile-only: no job of the app reaches it.
package dispatch;

import commands.ControlCommand;

public interface DataDispatcher {
    void handleReading(Reading reading);

    void handleCommand(ControlCommand command);
}
