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

/**
 * Validates the edited parameter, then updates the seek bar, saves the parameter and sends it as a
 * command.
 */
public final class ParamConfirmListener implements View.OnClickListener {
    public final ParamEditDialog dialog;
    public final EditText maxField;
    public final EditText minField;
    public final EditText nameField;
    public final EditText valueField;

    public ParamConfirmListener(ParamEditDialog paramEditDialog, EditText editText, EditText editText2, EditText editText3, EditText editText4) {
        this.dialog = paramEditDialog;
        this.nameField = editText;
        this.valueField = editText2;
        this.minField = editText3;
        this.maxField = editText4;
    }

    @Override
    public final void onClick(View view) {
        String obj = this.nameField.getText().toString();
        int parseInt;
        int parseInt2;
        int parseInt3;
        // Any field that is not an integer, including an empty one, shows an error toast and
        // changes nothing.
        try {
            parseInt = Integer.parseInt(this.valueField.getText().toString());
            parseInt2 = Integer.parseInt(this.minField.getText().toString());
            parseInt3 = Integer.parseInt(this.maxField.getText().toString());
        } catch (NumberFormatException e) {
            PrefsUtils.showToast("参数非法");
            return;
        }
        // Requires min < max, min <= value <= max and a non-empty name; min 0, max 100, value 100
        // passes, min 5, max 5 fails.
        if (parseInt3 <= parseInt2 || parseInt < parseInt2 || parseInt > parseInt3 || TextUtils.isEmpty(obj)) {
            PrefsUtils.showToast("参数非法");
            return;
        }
        ParamsData paramsData = new ParamsData(obj);
        paramsData.name = obj;
        paramsData.current = parseInt;
        paramsData.min = parseInt2;
        paramsData.max = parseInt3;
        // Label text: name "speed" with 0, 100 and 50 gives "speed(0-100):50".
        String str = paramsData.name + "(" + parseInt2 + "-" + parseInt3 + "):" + paramsData.current;
        ParamEditDialog paramDialog = this.dialog;
        Handler handler = paramDialog.handler;
        int i = paramDialog.index;
        // The label is only delivered through the handler; with a null handler it is not sent.
        if (handler != null) {
            Message obtain = Message.obtain();
            obtain.obj = str;
            obtain.arg1 = i;
            handler.sendMessage(obtain);
        }
        Log.i("CustomDialogBar", "onClick: setText " + str + ", textView: " + paramDialog.textView);
        int i2 = paramsData.min;
        ProgressBar progressBar = paramDialog.seekBar;
        // Min and max are set before progress because setProgress clamps to the current range;
        // setMin clamps to the old max, so min is set again once the new max is in place.
        progressBar.setMin(i2);
        progressBar.setMax(paramsData.max);
        progressBar.setMin(i2);
        progressBar.setProgress(paramsData.current);
        PrefsUtils.saveParams(i, paramsData);
        // The command uses the bar's progress: index 2 and value 50 give "{2:50}".
        String str2 = "{" + i + ":" + progressBar.getProgress() + "}";
        ConsoleViewModel.appendConsole(str2);
        CommandSender.sender.getClass();
        CommandSender.send(str2);
        paramDialog.dismiss();
    }
}
