/*
 * Runnable posted to the UI thread that applies one status frame to the home page. It sets the
 * battery bar and text, the angle text and circular progress, and the speed texts. It also rotates
 * the two speed pointers from their previous angles, storing each new angle back on the fragment
 * so the next update starts where this one ended.
 */
package app.control;

import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

import com.norravio.mimevex.R;
import com.norravio.mimevex.ui.home.HomeFragment;

/**
 * 状态更新Runnable
 */
public final class StateUpdateRunnable implements Runnable {

    public final HomeFragment fragment;
    public final int batteryLevel;
    public final int targetAngle;
    public final int leftSpeed;
    public final int rightSpeed;

    public StateUpdateRunnable(HomeFragment fragment, int batteryLevel, int targetAngle,
                               int leftSpeed, int rightSpeed) {
        this.fragment = fragment;
        this.batteryLevel = batteryLevel;
        this.targetAngle = targetAngle;
        this.leftSpeed = leftSpeed;
        this.rightSpeed = rightSpeed;
    }

    @Override
    public final void run() {
        // 更新UI显示状态

        // 更新电池电量
        fragment.binding.batteryProgress.setProgress(batteryLevel);
        // 设置电量文本
        fragment.binding.batteryText.setText(fragment.getString(R.string.battery_level) + ":" + batteryLevel + "%");

        // 更新角度显示文本
        fragment.angleText.setText(fragment.getString(R.string.angle) + targetAngle);

        // 角度换算成圆形进度条的进度：非负角度映射到 50 以上，负角度映射到 50 以下
        float angleProgress;
        // Example: 90 gives 75, 180 gives 100 and -90 gives 25. Angles of -180 and below give 0,
        // while positive angles above 180 are not capped and go past 100.
        if (targetAngle >= 0) {
            angleProgress = (targetAngle * 50.0f / 180.0f) + 50.0f;
        } else {
            int absAngle = Math.abs(targetAngle);
            angleProgress = (absAngle <= 180 ? 180 - absAngle : 0) * 50.0f / 180.0f;
        }
        Log.i("HomeFragment", "OnStateChanged angle: " + angleProgress);
        fragment.circularProgress.setProgress(angleProgress);

        // 更新左右电机速度指针：速度按 50/20 的比例换算成旋转角度
        int leftAngle = leftSpeed * 50 / 20;
        // Integer division: speed 20 maps to 50 degrees, 7 to 17 (350 / 20 truncated) and -8 to
        // -20.
        Animation leftRotation = new RotateAnimation(
                fragment.speedLevel, leftAngle,           // fromDegrees, toDegrees
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,   // pivot at center
                RotateAnimation.RELATIVE_TO_SELF, 0.5f
        );
        fragment.speedLevel = leftAngle;  // 记录当前角度，作为下次动画的起点
        leftRotation.setDuration(200);
        // setFillAfter keeps the pointer at its end angle after the 200 ms animation, which
        // matches the angle stored as the next start.
        leftRotation.setFillAfter(true);
        fragment.pointerLeft.startAnimation(leftRotation);

        // 右侧指针旋转
        int rightAngle = rightSpeed * 50 / 20;
        Animation rightRotation = new RotateAnimation(
                fragment.powerLevel, rightAngle,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f
        );
        fragment.powerLevel = rightAngle; // 记录当前角度
        rightRotation.setDuration(200);
        rightRotation.setFillAfter(true);
        fragment.pointerRight.startAnimation(rightRotation);

        // 更新速度数值显示文本
        fragment.speedLeft.setText(fragment.getString(R.string.left) + leftSpeed);
        fragment.speedRight.setText(fragment.getString(R.string.right) + rightSpeed);
    }
}
