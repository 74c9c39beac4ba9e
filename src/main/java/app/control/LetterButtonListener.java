/*
 * Click listener that echoes a one-letter command to the shared console view and sends it through
 * CommandSender: X for index 0, Y for any other index.
 */
package app.control;

import android.view.View;

import app.command.CommandSender;

/**
 * 字母按钮点击监听器
 */
public final class LetterButtonListener implements View.OnClickListener {

    public final int letterIndex; // 0=字母X, 其他=字母Y

    public LetterButtonListener(int letterIndex) {
        this.letterIndex = letterIndex;
    }

    @Override
    public final void onClick(View v) {
        // ConsoleViewModel.consoleView must be assigned before the first click, as it is used here
        // without a check.
        if (letterIndex == 0) {
            ConsoleViewModel.consoleView.append("X");
            CommandSender.send("X");      // 发送指令 X
        } else {
            ConsoleViewModel.consoleView.append("Y");
            CommandSender.send("Y");      // 发送指令 Y
        }
    }
}
