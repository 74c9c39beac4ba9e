/*
 * Runnable for work that has to happen on the UI thread, chosen by type: 0 saves the five chart
 * series to a file, 1 shows the Bluetooth connection status and drives the ripple animation, 2
 * adds a chat message, 3 appends console text, 4 passes a reading to a dispatcher, and any other
 * type passes a command. primary and secondary carry the two arguments, and what each holds
 * depends on type.
 */
package app.devices;

import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.norravio.mimevex.R;
import com.norravio.mimevex.data.model.ChatData;
import com.norravio.mimevex.widgets.RippleBackground;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.Arrays;

import app.bluetooth.ChatAdapter;
import app.control.ConsoleViewModel;
import app.chat.ChatFragment;
import commands.ControlCommand;
import dispatch.DataDispatcher;
import dispatch.Reading;
import ripple.RippleView;

/** @noinspection ALL*/
public final class MainThreadTask implements Runnable {

    public final int type;

    public final Object primary;

    public final Object secondary;

    /**
     * Status-update constructor used by showConnectStatus: status goes to primary and the
     * controller to secondary, the reverse of the argument order.
     */
    public MainThreadTask(Object controller, String status, int type) {
        this.type = type;
        this.primary = status;
        this.secondary = controller;
    }

    /**
     * Arguments are stored in the order given, so callers must match the slot each case reads:
     * type 4 expects the Reading first and the dispatcher second, while the default case expects
     * the dispatcher first and the command second.
     */
    public MainThreadTask(int type, Object listener, Object data) {
        this.type = type;
        this.primary = listener;
        this.secondary = data;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0:
                String data1 = Arrays.toString(ChartsManager.series1.toArray());
                String data2 = Arrays.toString(ChartsManager.series2.toArray());
                String data3 = Arrays.toString(ChartsManager.series3.toArray());
                String data4 = Arrays.toString(ChartsManager.series4.toArray());
                String data5 = Arrays.toString(ChartsManager.series5.toArray());
                // Each series becomes one line; for example, series1 holding 1 and 2 gives "data1:
                // [1, 2]; ".
                String text = "data1: " + data1 + "; \n" +
                        "data2: " + data2 + "; \n" +
                        "data3: " + data3 + "; \n" +
                        "data4: " + data4 + "; \n" +
                        "data5: " + data5 + "; \n";
                try {
                    // primary is the file path; CREATE with TRUNCATE_EXISTING replaces any earlier
                    // contents, and failures are only logged.
                    Files.write(Paths.get((String) primary), text.getBytes(),
                            StandardOpenOption.CREATE, StandardOpenOption.TRUNCATE_EXISTING);
                } catch (Exception e) {
                    Log.e("ChartsDataManager", "saveChartsData error: ", e);
                }
                break;
            case 1:
                final String status = (String) primary;
                // A null or empty status means disconnected: the static connected flag is cleared
                // and the not-connected text is shown in red, in parentheses.
                if (TextUtils.isEmpty(status)) {
                    BluetoothController.connected = false;
                    BluetoothController controller = (BluetoothController) secondary;
                    String err = controller.activity.getString(R.string.no_connect);
                    controller.statusText.setText(Html.fromHtml("<font color='red'>(" + err + ")</font>"));
                    // Errors while stopping the ripple, such as a null ripple, are swallowed, so
                    // the status text update still stands.
                    try {
                        RippleBackground ripple = ((BluetoothController) secondary).ripple;
                        if (ripple.animationRunning) {
                            ripple.animatorSet.end();
                            ripple.animationRunning = false;
                        }
                    } catch (Exception e) {
                        // ignored
                    }
                } else {
                    BluetoothController.connected = true;
                    ((BluetoothController) secondary).statusText.setText(status);
                    try {
                        RippleBackground ripple = ((BluetoothController) secondary).ripple;
                        // The animationRunning flag keeps the animation from restarting on
                        // repeated status updates.
                        if (!ripple.animationRunning) {
                            for (RippleView view : ripple.rippleViews) {
                                view.setVisibility(View.VISIBLE);
                            }
                            ripple.animatorSet.start();
                            ripple.animationRunning = true;
                        }
                    } catch (Exception e) {
                        // ignored
                    }
                }
                break;
            case 2:
                final ChatData chat = new ChatData();
                chat.time = System.currentTimeMillis();
                chat.msg = (String) primary;
                ChatAdapter adapter = ChatFragment.adapter;
                // Inserting at index 0 puts the newest message at the top of the list.
                adapter.messages.add(0, chat);
                adapter.notifyDataSetChanged();
                break;
            case 3:
                ConsoleViewModel.consoleView.append((String) primary);
                break;
            case 4:
                ((DataDispatcher) secondary).handleReading((Reading) primary);
                break;
            default:
                ((DataDispatcher) primary).handleCommand((ControlCommand) secondary);
                break;
        }
    }

}
