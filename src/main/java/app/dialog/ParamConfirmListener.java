/*
 * Validates the edits from a ParamEditDialog and applies them. It parses value, min and max as
 * ints and rejects bad input with a toast, leaving the dialog open. Otherwise it builds a
 * ParamsData and posts a label to the dialog's handler. It then resets the seek bar's range and
 * position, saves the params under the dialog's index, logs and sends a command, and dismisses the
 * dialog.
 */
package app.dialog;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.norravio.mimevex.data.model.ParamsData;

import app.command.CommandSender;
import app.control.ConsoleViewModel;
import app.mimevex.handlers.PrefsUtils;

public final class ParamConfirmListener implements View.OnClickListener {
    public final ParamEditDialog dialog;
    public final EditText maxField;
    public final EditText minField;
    public final EditText nameField;
    public final EditText valueField;

    public ParamConfirmListener(ParamEditDialog paramEditDialog, EditText nameField, EditText valueField, EditText minField, EditText maxField) {
        this.dialog = paramEditDialog;
        this.nameField = nameField;
        this.valueField = valueField;
        this.minField = minField;
        this.maxField = maxField;
    }

    @Override
    public final void onClick(View view) {
        String name = this.nameField.getText().toString();
        int value;
        int min;
        int max;
        try {
            value = Integer.parseInt(this.valueField.getText().toString());
            min = Integer.parseInt(this.minField.getText().toString());
            max = Integer.parseInt(this.maxField.getText().toString());
        } catch (NumberFormatException e) {
            // An empty or non-integer field lands here, and the dialog stays open for correction.
            PrefsUtils.showToast("参数非法");
            return;
        }
        // Requires min < max, min <= value <= max and a non-empty name. For example, min 0, max
        // 100 and value 50 pass, while min 5 and max 5 fail.
        if (max <= min || value < min || value > max || TextUtils.isEmpty(name)) {
            PrefsUtils.showToast("参数非法");
            return;
        }
        ParamsData paramsData = new ParamsData(name);
        paramsData.name = name;
        paramsData.current = value;
        paramsData.min = min;
        paramsData.max = max;
        // With name speed, range 0 to 100 and value 50, the label is speed(0-100):50.
        String label = paramsData.name + "(" + min + "-" + max + "):" + paramsData.current;
        ParamEditDialog paramDialog = this.dialog;
        Handler handler = paramDialog.handler;
        int index = paramDialog.index;
        if (handler != null) {
            Message message = Message.obtain();
            message.obj = label;
            // arg1 carries the dialog's index alongside the label in obj.
            message.arg1 = index;
            handler.sendMessage(message);
        }
        Log.i("CustomDialogBar", "onClick: setText " + label + ", textView: " + paramDialog.textView);
        int paramMin = paramsData.min;
        ProgressBar progressBar = paramDialog.seekBar;
        // Min and max are set before progress because setProgress clamps to the current range;
        // setMin clamps to the old max, so min is set again once the new max is in place.
        progressBar.setMin(paramMin);
        progressBar.setMax(paramsData.max);
        progressBar.setMin(paramMin);
        progressBar.setProgress(paramsData.current);
        PrefsUtils.saveParams(index, paramsData);
        // The command uses the bar's progress as read back after setting it; index 2 with progress
        // 50 gives {2:50}.
        String command = "{" + index + ":" + progressBar.getProgress() + "}";
        ConsoleViewModel.appendConsole(command);
        CommandSender.send(command);
        paramDialog.dismiss();
    }
}
