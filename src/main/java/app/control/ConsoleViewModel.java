/*
 * Keeps static references to the log and console views, the activity and one parse handler bound
 * to the main looper, so listeners and the handler in this package share them without holding a
 * ViewModel instance.
 */
package app.control;

import android.os.Looper;
import android.widget.EditText;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.norravio.mimevex.MainActivity2;

public final class ConsoleViewModel extends ViewModel {

    //日志/调试
    public static EditText logView;
    public static EditText consoleView;
    public static final DataParseHandler handler = new DataParseHandler(Looper.getMainLooper());


    public static MainActivity2 activity;

    public ConsoleViewModel() {
        MutableLiveData<String> mText = new MutableLiveData<>();
        mText.setValue("This is home fragment");
    }

    /** 追加文本到控制台，长度达到 1000 时清空 */
    public static void appendConsole(String logMsg) {
        // Does nothing until a console view has been assigned.
        if (consoleView != null) {
            consoleView.append(logMsg);
            consoleView.setSelection(consoleView.length(), consoleView.length());
            // The length check runs after the append, so the message just added is cleared too
            // when it brings the text to 1000 characters or more.
            if (consoleView.length() >= 1000) {
                consoleView.setText("");
            }
        }
    }

}
