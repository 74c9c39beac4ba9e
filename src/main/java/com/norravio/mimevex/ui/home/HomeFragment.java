/*
 * Drives a connected device from the home screen through three modes: a joystick view, a
 * tilt-controlled ball, or key letters. onCreateView inflates the layout and checks that each
 * required child exists before it builds the binding and wires the listeners. It also publishes
 * the two console EditTexts through ConsoleViewModel's static fields and subscribes to the gravity
 * sensor. In tilt mode, onSensorChanged moves a ball inside a circle, turns the ball's angle into
 * one of eight direction letters or a stop letter, and sends it through CommandSender with a 200
 * ms repeat throttle. Lifecycle callbacks pair the sensor subscription with onStart/onStop, and
 * onDestroy clears the shared statics.
 */
package com.norravio.mimevex.ui.home;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PointF;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewbinding.ViewBindings;

import app.binding.HomeBinding;
import app.control.ConsoleViewModel;
import app.control.ControllerModeListener;
import app.control.LetterButtonListener;
import app.control.ParamDialogLongClickListener;
import app.devices.BluetoothController;
import app.devices.ControlCallback;
import app.devices.MainThreadTask;
import app.devices.StateHolder;
import app.tabs.JoystickController;
import app.mimevex.handlers.PrefsUtils;

import com.norravio.mimevex.R;
import com.norravio.mimevex.widgets.BallView;
import com.norravio.mimevex.widgets.RippleBackground;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;

import views.RepeatTouchView;

import java.util.Objects;

import touch.DirectionTouchListener;

import app.command.CommandSender;

import connection.DeviceConnection;

/**
 * Home screen for driving the device. It owns the gravity sensor subscription, the speed gauges
 * and the console views, and it switches among joystick, gravity and keyboard control through
 * controlType. It is registered as StateHolder.INSTANCE.controlCallback for as long as it exists.
 */
public class HomeFragment extends Fragment implements SensorEventListener, ControlCallback {
    /**
     * ----------------------------------------------------------- 常量 -----------------------------------------------------------
     */
    public static boolean isDebugEnabled;                  // 调试模式
    /**
     * ----------------------------------------------------------- 变量 -----------------------------------------------------------
     */
    public HomeBinding binding;                            // 绑定

    /**
     * Assigned from fl_ball_container in onCreateView, the same resource id that supplies
     * flBallContainer to the binding.
     */
    public View ballContainerView;                                 // 球容器
    public ImageView pointerLeft;                                 /* 左指针 */
    public TextView speedLeft;                                     // 左指针速度
    public ImageView pointerRight;                                // 右指针
    public TextView speedRight;                                    // 右指针速度
    /**
     * Points at tv_animation_title, which starts as the localized angle label followed by 0.
     */
    public TextView angleText;                                     // 角度 文本
    public CircularProgressBar circularProgress;          /* 电池圆环 */
    public DeviceConnection deviceConnection;
    /* 陀螺仪 */
    public SensorManager sensorManager;                       // 传感器 管理
    /**
     * Stays null when the device has no TYPE_GRAVITY sensor; onCreateView and onStart then skip
     * registration, so tilt mode never receives events.
     */
    public Sensor gravitySensor;                              // 重力传感器
    /**
     * Its centre, half its width and half its height, is the reference point for ball clamping,
     * direction angle and the dead zone.
     */
    public RelativeLayout lsc_ContainerGravity;                // 圆容器：重力感应球
    /**
     * Half its width becomes circleRadius, the limit the ball centre may travel from the container
     * centre.
     */
    public ImageView imageViewCircle;                              // 圆形背景图像
    public BallView lsc_BallView;                                        // 球视图
    /**
     * Zero until the circle has been laid out, because getWidth returns 0 before layout;
     * onSensorChanged re-reads it while it is still zero.
     */
    public float circleRadius;                                         // 圆形半径
    public float ballRadius;                                           // 球形半径
    /**
     * Holds the ball's centre, not its top-left corner; the clamping branch of onSensorChanged
     * replaces this object, so other code should not keep a reference to an old instance.
     */
    public PointF ballPosition = new PointF();                   // 球形位置
    /**
     * ----------------------------------------------------------------------------------------------------------
     * NOTE 符号含义
     * ----------------------------------------------------------------------------------------------------------
     * * "J"       -  摇杆控制方式
     * * "I"       -  重力控制方式
     * * "K"       -  键盘控制方式
     */
    public String controlType = "J";                                                // 控制类型 (默认摇杆控制)
    /**
     * ----------------------------------------------------------------------------------------------------------
     * NOTE 模块 速度仪表盘
     * ----------------------------------------------------------------------------------------------------------
     */
    public int leftSpeed = 0;
    public int rightSpeed = 0;
    /** NOTE 模块 手柄模式 */
    public int speed_low = 0, speed_high = 0;
    /**
     * Joystick surface built in code in onCreateView and added to llController, not declared in
     * the layout.
     */
    public RepeatTouchView repeatView;
    /** NOTE 模块 重力感应球 */
    public long lastSendTime = 0;              // 上次发送消息的时间
    /**
     * The last key letter sent in tilt mode. Together with lastSendTime, where 0 means nothing has
     * been sent yet, it decides whether a new sensor reading is sent, re-sent or dropped.
     */
    public String lastDirection;               // 上次发送消息的方向
    public int speedLevel = 0, powerLevel = 0;               // 速度等级, 电量等级

    /**
     * The fragment framework needs a public no-argument constructor to re-create the fragment.
     */
    public HomeFragment() {
    }

    /**
     * ----------------------------------------------------------- 生命周期 -----------------------------------------------------------
     */
    @Override
    public final void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * NOTE 创建视图
     * 绑定视图
     */
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Creates, or fetches, the ConsoleViewModel scoped to this fragment; the returned instance
        // is not kept.
        new ViewModelProvider(this).get(ConsoleViewModel.class);
        // Registered before inflation and cleared in onDestroy, so callbacks can reach this
        // fragment for its whole life.
        StateHolder.INSTANCE.controlCallback = this;

        View view = inflater.inflate(R.layout.fragment_home, container, false);

        // 绑定视图 (缺少必需控件时抛出异常)
        int id;
        // The labeled block lets any missing view jump straight to the exception at the end. id is
        // set before each lookup, so after a break it still names the first missing view.
        missingId:
        {
            id = R.id.ball_view;
            // findChildViewById searches the inflated tree for the id and returns null when it is
            // absent.
            BallView ballView = ViewBindings.findChildViewById(view, id);
            if (ballView == null) {
                break missingId;
            }
            id = R.id.btn_left_down;
            ImageButton btnLeftDown = ViewBindings.findChildViewById(view, id);
            if (btnLeftDown == null) {
                break missingId;
            }
            id = R.id.btn_left_up;
            ImageButton btnLeftUp = ViewBindings.findChildViewById(view, id);
            if (btnLeftUp == null) {
                break missingId;
            }
            id = R.id.btn_right_down;
            ImageButton btnRightDown = ViewBindings.findChildViewById(view, id);
            if (btnRightDown == null) {
                break missingId;
            }
            id = R.id.btn_right_up;
            ImageButton btnRightUp = ViewBindings.findChildViewById(view, id);
            if (btnRightUp == null) {
                break missingId;
            }
            // Several of these lookups only confirm the view exists; the buttons, console fields
            // and gauges are fetched again with findViewById further down.
            id = R.id.controller_swap;
            RelativeLayout controllerSwap = ViewBindings.findChildViewById(view, id);
            if (controllerSwap == null) {
                break missingId;
            }
            id = R.id.et_debug_receiver;
            EditText etDebugReceiver = ViewBindings.findChildViewById(view, id);
            if (etDebugReceiver == null) {
                break missingId;
            }
            id = R.id.et_debug_sender;
            EditText etDebugSender = ViewBindings.findChildViewById(view, id);
            if (etDebugSender == null) {
                break missingId;
            }
            id = R.id.fl_ball_container;
            RelativeLayout flBallContainer = ViewBindings.findChildViewById(view, id);
            if (flBallContainer == null) {
                break missingId;
            }
            id = R.id.fl_key_control_container;
            RelativeLayout flKeyControlContainer = ViewBindings.findChildViewById(view, id);
            if (flKeyControlContainer == null) {
                break missingId;
            }
            id = R.id.found_device;
            ImageView foundDevice = ViewBindings.findChildViewById(view, id);
            if (foundDevice == null) {
                break missingId;
            }
            id = R.id.iv_ball_container;
            ImageView ivBallContainer = ViewBindings.findChildViewById(view, id);
            if (ivBallContainer == null) {
                break missingId;
            }
            id = R.id.key_layout;
            TableLayout keyLayout = ViewBindings.findChildViewById(view, id);
            if (keyLayout == null) {
                break missingId;
            }
            id = R.id.ll_controller;
            LinearLayout llController = ViewBindings.findChildViewById(view, id);
            if (llController == null) {
                break missingId;
            }
            id = R.id.pb_holo_circular;
            CircularProgressBar pbHoloCircular = ViewBindings.findChildViewById(view, id);
            if (pbHoloCircular == null) {
                break missingId;
            }
            id = R.id.pb_power;
            ProgressBar pbPower = ViewBindings.findChildViewById(view, id);
            if (pbPower == null) {
                break missingId;
            }
            id = R.id.rb_gravity_controller;
            RadioButton rbGravityController = ViewBindings.findChildViewById(view, id);
            if (rbGravityController == null) {
                break missingId;
            }
            id = R.id.rb_key_controller;
            RadioButton rbKeyController = ViewBindings.findChildViewById(view, id);
            if (rbKeyController == null) {
                break missingId;
            }
            id = R.id.rb_rocker_controller;
            RadioButton rbRockerController = ViewBindings.findChildViewById(view, id);
            if (rbRockerController == null) {
                break missingId;
            }
            id = R.id.rg_controller;
            RadioGroup rgController = ViewBindings.findChildViewById(view, id);
            if (rgController == null) {
                break missingId;
            }
            id = R.id.ripple_animation;
            RippleBackground rippleAnimation = ViewBindings.findChildViewById(view, id);
            if (rippleAnimation == null) {
                break missingId;
            }
            id = R.id.ripple_center_image;
            ImageView rippleCenterImage = ViewBindings.findChildViewById(view, id);
            if (rippleCenterImage == null) {
                break missingId;
            }
            id = R.id.rl_animation;
            RelativeLayout rlAnimation = ViewBindings.findChildViewById(view, id);
            if (rlAnimation == null) {
                break missingId;
            }
            id = R.id.rl_ball;
            RelativeLayout rlBall = ViewBindings.findChildViewById(view, id);
            if (rlBall == null) {
                break missingId;
            }
            id = R.id.tv_animation_title;
            TextView tvAnimationTitle = ViewBindings.findChildViewById(view, id);
            if (tvAnimationTitle == null) {
                break missingId;
            }
            id = R.id.tv_debug_title;
            TextView tvDebugTitle = ViewBindings.findChildViewById(view, id);
            if (tvDebugTitle == null) {
                break missingId;
            }
            id = R.id.tv_high_speed;
            TextView tvHighSpeed = ViewBindings.findChildViewById(view, id);
            if (tvHighSpeed == null) {
                break missingId;
            }
            id = R.id.tv_low_speed;
            TextView tvLowSpeed = ViewBindings.findChildViewById(view, id);
            if (tvLowSpeed == null) {
                break missingId;
            }
            id = R.id.tv_power;
            TextView tvPower = ViewBindings.findChildViewById(view, id);
            if (tvPower == null) {
                break missingId;
            }
            id = R.id.view_dup;
            View viewDup = ViewBindings.findChildViewById(view, id);
            if (viewDup == null) {
                break missingId;
            }

            // The inflated root is cast to RelativeLayout, so fragment_home must have a
            // RelativeLayout root or this cast throws a ClassCastException.
            binding = new HomeBinding((RelativeLayout) view, ballView, flBallContainer, flKeyControlContainer,
                    ivBallContainer, keyLayout, llController, pbPower, rgController, tvHighSpeed, tvLowSpeed, tvPower);
            // 左右速度 , 左下角电压文本
            tvPower.setText(getString(R.string.battery_level) + ":100%");
            // 虚拟按键 文本
            binding.tvHighSpeed.setText(PrefsUtils.getSpeedLabel(PrefsUtils.speedUpKey));
            // Index 0 pairs the high-speed label with both its click and long-click listeners; the
            // low-speed label below uses index 1 the same way.
            binding.tvHighSpeed.setOnClickListener(new LetterButtonListener(0));
            binding.tvHighSpeed.setOnLongClickListener(new ParamDialogLongClickListener(this, 0));
            binding.tvLowSpeed.setOnClickListener(new LetterButtonListener(1));
            binding.tvLowSpeed.setText(PrefsUtils.getSpeedLabel(PrefsUtils.speedLowKey));
            binding.tvLowSpeed.setOnLongClickListener(new ParamDialogLongClickListener(this, 1));

            // NOTE 直接视图 绑定 提供控件操作
            ballContainerView = view.findViewById(R.id.fl_ball_container);
            // 仪表
            pointerLeft    = view.findViewById(R.id.iv_pointer_left);     /* 左 指针 */
            speedLeft      = view.findViewById(R.id.tv_speed_left);       /* 左 速度 */
            pointerRight   = view.findViewById(R.id.iv_pointer_right);    /* 右 指针 */
            speedRight     = view.findViewById(R.id.tv_speed_right);      /* 右 速度 */
            angleText      = view.findViewById(R.id.tv_animation_title);  /* 角度 文本*/
            // Both gauges and the angle text start at zero, each shown after its localized prefix.
            speedLeft.setText(getString(R.string.left) + "0");
            speedRight.setText(getString(R.string.right) + "0");
            angleText.setText(getString(R.string.angle) + "0");
            // 动画
            BluetoothController.INSTANCE.ripple = view.findViewById(R.id.ripple_animation);   /* 动画 */
            // 电池圆环
            circularProgress = view.findViewById(R.id.pb_holo_circular);
            // 控制台
            EditText logView = view.findViewById(R.id.et_debug_receiver);
            // Both console fields are stored in static fields of ConsoleViewModel, which is how
            // onSensorChanged echoes sent keys; onDestroy sets them back to null.
            EditText consoleView = view.findViewById(R.id.et_debug_sender);
            ConsoleViewModel.logView = logView;
            ConsoleViewModel.consoleView = consoleView;

            // 陀螺仪
            sensorManager = (SensorManager) this.getContext().getSystemService(Context.SENSOR_SERVICE);
            // getDefaultSensor returns null when the hardware lacks a gravity sensor, which the
            // check below handles.
            gravitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY);
            if (gravitySensor != null) {
                Log.i("HomeFragment", "initDate: registerListener");
                // SENSOR_DELAY_GAME asks for frequent updates, so onSensorChanged runs many times
                // a second and needs the send throttle further down.
                sensorManager.registerListener(this, gravitySensor, SensorManager.SENSOR_DELAY_GAME); // 最大延迟为20毫秒
            }

            // 摇杆
            LinearLayout.LayoutParams lpRepeat = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lpRepeat.gravity = android.view.Gravity.CENTER_HORIZONTAL;
            // The joystick's left-thumb changes go to a JoystickController that holds this
            // fragment and the console field; while a touch is held, the view repeats every 100
            // ms.
            repeatView = new RepeatTouchView(this.getContext());
            repeatView.leftThumbChangeListener = new JoystickController(8, this, consoleView);
            repeatView.repeatInterval = 100L;
            binding.llController.addView(repeatView, lpRepeat);

            // 手柄模式: 将按键改为触摸监听器
            view.findViewById(R.id.btn_left_up).setOnTouchListener(new DirectionTouchListener(1, this));
            view.findViewById(R.id.btn_left_down).setOnTouchListener(new DirectionTouchListener(1, this));
            view.findViewById(R.id.btn_right_up).setOnTouchListener(new DirectionTouchListener(1, this));
            view.findViewById(R.id.btn_right_down).setOnTouchListener(new DirectionTouchListener(1, this));

            // 控制模式 切换
            binding.rgController.setOnCheckedChangeListener(new ControllerModeListener(this, consoleView));

            // These three fields are what distanceToCenter, updateCircleSizes and onSensorChanged
            // read; they are null until this point.
            lsc_ContainerGravity = binding.flBallContainer;
            lsc_BallView = binding.ballView;
            imageViewCircle = binding.ivBallContainer;

            return view;
        }
        // Reached only through a break. getResourceName turns the stored id into its full resource
        // name for the error message.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Only the binding is released. The other view fields keep pointing at the old views until
        // onCreateView assigns them again.
        binding = null;
    }

    @Override
    public final void onDetach() {
        super.onDetach();
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void onStart() {
        super.onStart();
        // onStop drops the gravity listener, so it is registered again here.
        if (gravitySensor != null) {
            sensorManager.registerListener(this, gravitySensor, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        // While the app is in the background, tilting sends nothing.
        if (sensorManager != null) {
            // unregisterListener(this) removes this listener from every sensor it was registered
            // for.
            sensorManager.unregisterListener(this);
        }
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // sensorManager is null if onCreateView never got as far as the sensor setup, hence the
        // check.
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
        // Clearing these statics stops other code from writing into views of a destroyed fragment;
        // any code that appends to them afterwards must tolerate null.
        ConsoleViewModel.logView = null;
        ConsoleViewModel.consoleView = null;
        StateHolder.INSTANCE.controlCallback = null;
    }


    /**
     * ----------------------------------------------------------- 方法 -----------------------------------------------------------
     */

    /**
     * 键盘控制方式下 发送按键指令
     */
    public static void sendKeyCommand(HomeFragment fragment, String key) {
        // Acts only in key mode ("K"); in joystick or tilt mode the key is dropped without
        // sending. getActivity must be non-null, so call this only while the fragment is attached.
        if (fragment.controlType.equals("K")) {
            fragment.getActivity().runOnUiThread(new MainThreadTask(fragment, key, 3));
            // The send runs on the caller's thread right after posting the UI task and does not
            // wait for that task to run.
            CommandSender.INSTANCE.send(key);
        }
    }

    /**
     * Plain Euclidean distance from the container centre. For a 200x200 container and the point
     * (160,100), the centre is (100,100) and the result is 60.
     */
    public final float distanceToCenter(float x, float y) {
        float centerX = lsc_ContainerGravity.getWidth() / 2f;
        float centerY = lsc_ContainerGravity.getHeight() / 2f;
        return (float) Math.sqrt(Math.pow(x - centerX, 2) + Math.pow(y - centerY, 2));
    }



    public final void updateCircleSizes() {
        // Any exception, such as views not yet bound, is swallowed and leaves the earlier radius
        // and position values unchanged.
        try {
            // getWidth returns an int, so /2 is integer division before widening to float: a width
            // of 301 gives 150.0, not 150.5.
            circleRadius = imageViewCircle.getWidth() / 2;
            ballRadius = lsc_BallView.getWidth() / 2;
            // getX is the ball's left edge, so adding ballRadius turns it into the centre
            // coordinate that onSensorChanged works with.
            ballPosition.x = lsc_BallView.getX() + ballRadius;
            ballPosition.y = lsc_BallView.getY() + ballRadius;
            Log.i("HomeFragment",  "onConfigurationChanged circleRadius: " + circleRadius + ", ballRadius: " + ballRadius);
        }catch (Exception e){

        }
    }

    /**
     * ----------------------------------------------------------- 陀螺仪 实现 SensorEventListener 重写 onSensorChanged 与 onAccuracyChanged 方法 -----------------------------------------------------------
     */
    @Override
    public final void onSensorChanged(SensorEvent event) {
        // The listener stays registered in every mode, but readings are ignored unless the event
        // is a gravity reading and the mode is tilt ("I").
        if (event.sensor.getType() == Sensor.TYPE_GRAVITY && Objects.equals(controlType, "I")) {
            float gravityX = event.values[0];
            float gravityY = event.values[1];
            // Widths are 0 before layout, so both radii are re-read while either one is still
            // zero. If updateCircleSizes never ran, ballPosition starts at (0,0) and the first
            // clamp pulls it onto the circle's edge.
            if (circleRadius==0){
                circleRadius = imageViewCircle.getWidth() / 2;
                ballRadius = lsc_BallView.getWidth() / 2;
            }
            if (ballRadius==0){
                circleRadius = imageViewCircle.getWidth() / 2;
                ballRadius = lsc_BallView.getWidth() / 2;
            }

            // Invert gravityX for left movement on left tilt
            float newX = ballPosition.x - gravityX * 2;
            float newY = ballPosition.y + gravityY * 2;

            Log.i("HomeFragment", "GravityBallActivity newX: " + newX + ",newY: " + newY);

            // A centre inside the circle is accepted as is. Otherwise it is projected onto the
            // circle along the same angle: with centre (100,100), radius 50 and proposed point
            // (200,100), the angle is 0 and the ball lands at (150,100).
            float distance = distanceToCenter(newX, newY);
            if (distance <= circleRadius) {
                ballPosition.set(newX, newY);
            } else {
                float centerX = lsc_ContainerGravity.getWidth() / 2f;
                float centerY = lsc_ContainerGravity.getHeight() / 2f;
                float angle = (float) Math.atan2(newY - centerY, newX - centerX);
                float adjustedX = centerX + circleRadius * (float) Math.cos(angle);
                float adjustedY = centerY + circleRadius * (float) Math.sin(angle);
                ballPosition = new PointF(adjustedX, adjustedY);
            }
            Log.i("HomeFragment", "updateBallPosition ballPosition.x: " + ballPosition.x + ", ballPosition.y: " + ballPosition.y);

            // setX and setY take the top-left corner, so the radius is subtracted back from the
            // centre.
            lsc_BallView.setX(ballPosition.x - ballRadius);
            lsc_BallView.setY(ballPosition.y - ballRadius);

            // 计算方向
            float centerX = lsc_ContainerGravity.getWidth() / 2f;
            float centerY = lsc_ContainerGravity.getHeight() / 2f;

            Log.i("HomeFragment", "calculateDirection centerX: " + centerX + ", centerY: " + centerY);

            // 计算角度
            float angle = (float) Math.toDegrees(Math.atan2(ballPosition.y - centerY, ballPosition.x - centerX));
            if (angle < 0) {
                angle = angle + 360;
            }

            // 计算方向 (1-8 表示八个方向)
            int direction = Math.round(angle / 45);
            direction = direction % 8;
            if (direction == 0) {
                direction = 8;
            }

            // 如果球型视图接近容器中心，设置方向为0
            float distanceToCenter = distanceToCenter(ballPosition.x, ballPosition.y);
            // A dead zone of half the circle radius: with a radius of 100 px, any centre within 50
            // px of the middle gives direction 0, which maps to the stop key Z.
            if (distanceToCenter <= circleRadius * 0.5) {
                direction = 0;
            }
            Log.i("HomeFragment", "onSensorChanged distanceToCenter: " + distanceToCenter + ", circleRadius: " + circleRadius + ", Direction: " + direction);

            /* key 为控制键 */
            String key;
            // Directions 1 to 8 map to fixed letters; the default case covers the dead-zone value
            // 0 and sends Z.
            switch (direction) {
                case 1:
                    key = "D";
                    break;
                case 2:
                    key = "E";
                    break;
                case 3:
                    key = "F";
                    break;
                case 4:
                    key = "G";
                    break;
                case 5:
                    key = "H";
                    break;
                case 6:
                    key = "A";
                    break;
                case 7:
                    key = "B";
                    break;
                case 8:
                    key = "C";
                    break;
                default:
                    key = "Z"; // 停止
                    break;
            }

            Log.i("HomeFragment", "onSensorChanged controlType: " + controlType);

            if (controlType.equals("I")) {
                // The first reading ever sent goes out at once. A changed key is sent immediately
                // and restarts the timer.
                if (lastSendTime == 0) {
                    lastSendTime = System.currentTimeMillis();
                    lastDirection = key;
                    ConsoleViewModel.consoleView.append(key);
                    CommandSender.INSTANCE.send(key);
                } else {
                    if (!key.equals(lastDirection)) {
                        lastSendTime = System.currentTimeMillis();
                        lastDirection = key;
                        ConsoleViewModel.consoleView.append(key);
                        CommandSender.INSTANCE.send(key);
                    } else if ("Z".equals(lastDirection)) {
                        return;
                    } else if (System.currentTimeMillis() - lastSendTime > 200) {
                        lastSendTime = System.currentTimeMillis();
                        ConsoleViewModel.consoleView.append(key);
                        CommandSender.INSTANCE.send(key);
                    }
                }
            }
        }
    }

    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {
        // Not used
    }
}
