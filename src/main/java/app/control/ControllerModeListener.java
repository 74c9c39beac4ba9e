package app.control;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.norravio.mimevex.R;
import com.norravio.mimevex.ui.home.HomeFragment;

import app.command.CommandSender;

/**
 * 控制器模式切换监听器
 */
public final class ControllerModeListener implements RadioGroup.OnCheckedChangeListener {

    public final HomeFragment fragment;
    public final EditText consoleEditText;

    public ControllerModeListener(HomeFragment fragment, EditText consoleEditText) {
        this.fragment = fragment;
        this.consoleEditText = consoleEditText;
    }

    /**
     * All three controller views are hidden first, so switching modes never leaves the previous
     * controller showing beside the new one.
     */
    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        // 控制器模式切换逻辑
        // 首先隐藏所有控制器视图
        fragment.binding.keyControllerLayout.setVisibility(View.GONE);
        fragment.ballContainerView.setVisibility(View.GONE);
        fragment.repeatView.setVisibility(View.GONE);

        // A checked id outside these three buttons leaves every controller hidden, sends nothing
        // and keeps the old controlType.
        if (checkedId == R.id.rb_gravity_controller) { // 重力感应控制器
            fragment.ballContainerView.setVisibility(View.VISIBLE);
            fragment.ballContainerView.invalidate();
            CommandSender.send("I");  // 发送指令 I
            fragment.controlType = "I";
            consoleEditText.append("I"); // 在控制台显示指令
        } else if (checkedId == R.id.rb_rocker_controller) { // 摇杆控制器
            fragment.repeatView.setVisibility(View.VISIBLE);
            CommandSender.send("J");  // 发送指令 J
            consoleEditText.append("J"); // 显示信息
            fragment.controlType = "J";
        } else if (checkedId == R.id.rb_key_controller) { // 方向键控制器
            fragment.binding.keyControllerLayout.setVisibility(View.VISIBLE);
            fragment.binding.directionKeyView.setVisibility(View.VISIBLE);
            CommandSender.send("K");  // 发送指令 K
            consoleEditText.append("K"); // 显示信息
            fragment.controlType = "K";
        }
    }
}
