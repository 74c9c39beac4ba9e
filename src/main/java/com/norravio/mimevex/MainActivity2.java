/*
 * Hosts the main tabbed screen together with a side drawer for connecting to devices over
 * Bluetooth or Wi-Fi. onCreate registers this activity with the BluetoothController, ChartsManager
 * and ConsoleViewModel singletons, and onDestroy sets those references back to null. A search runs
 * a BLE scan and classic discovery at the same time, and it rebuilds the paired-device list.
 * addDeviceToList merges each newly found device into newDevices. Permission results and activity
 * results are routed by request code; depending on the code, they start a search, save chart data,
 * refresh Wi-Fi info, or ask the system to turn Bluetooth on using request code 1001.
 */
package com.norravio.mimevex;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.util.Log;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import app.bluetooth.DeviceListAdapter;
import app.bluetooth.DeviceScanAdapter;
import app.control.ConsoleViewModel;
import app.devices.BluetoothController;
import app.devices.ChartsManager;
import app.devices.MainThreadTask;
import app.dialog.SubTitleDialog;
import app.tabs.JoystickController;
import app.mimevex.handlers.BleScanCallback;
import app.mimevex.handlers.ConnectCancelListener;
import app.mimevex.handlers.DeviceDiscoveryReceiver;
import app.mimevex.handlers.DisconnectClickListener;
import app.mimevex.handlers.MainMenuClickListener;
import app.mimevex.handlers.MenuClickListener;
import app.mimevex.handlers.NoOpClickListener;
import app.mimevex.handlers.PageAdapter;
import app.mimevex.handlers.PrefsUtils;
import app.mimevex.handlers.ScanClickListener;
import app.mimevex.handlers.ViewModeSelectedListener;
import com.google.android.material.tabs.TabLayout;
import com.norravio.mimevex.data.model.Constant;
import com.norravio.mimevex.data.model.DeviceData;
import com.norravio.mimevex.ui.home.HomeFragment;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Set;
import com.google.android.material.tabs.TabLayoutMediator;
import navigation.TabSelectedListener;
import app.common.ClickListener;

public class MainActivity2 extends AppCompatActivity {

    public HomeFragment homeFragment;
    public final int tabTextSize = 14;
    public final int colorWhite = Color.parseColor("#ffffff");
    public final int colorGray = Color.parseColor("#778899");
    // 搜索中对话框
    public SubTitleDialog searchDialog;
    public DrawerLayout drawerLayout;
    /**
     * 判断是否搜索中
     */
    public boolean scanning;
    /**
     * 低功耗蓝牙扫描
     */
    public BluetoothLeScanner bluetoothLeScanner;
    /**
     * 经典蓝牙
     */
    public BluetoothAdapter bluetoothAdapter;
    /**
     * BLE 设备扫描回调
     */
    public BleScanCallback scanCallback;
    /**
     * The bonded list shows paired devices and the new list shows devices found while searching;
     * each list gets its own adapter in onCreate.
     */
    public RecyclerView bondedDevicesList, newDevicesList;
    /**
     * Backing lists handed to the two adapters in onCreate; additions and clears made in this
     * class are followed by notifyDataSetChanged on the matching adapter.
     */
    public final ArrayList<DeviceData> bondedDevices = new ArrayList();
    public final ArrayList<DeviceData> newDevices = new ArrayList();
    public DeviceListAdapter bondedDevicesAdapter;
    public DeviceScanAdapter newDevicesAdapter;
    public int connectionMode = Constant.ConnectType.BLUETOOTH;

    public WifiManager wifiManager;
    /**
     * Filled only in onActivityResult for request code 1005, and shared with newDevicesAdapter as
     * its wifiList.
     */
    public final ArrayList<WifiInfo> wifiInfoList = new ArrayList<>();
    /**
     * Request code whose granted result leads to saveChartsData in onRequestPermissionsResult.
     */
    public final int permissionRequestCode = 10088;

    /**
     * Activity 创建时调用。
     *
     * @param savedInstanceState 保存上一次 Activity 状态的 Bundle 对象
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Activity 创建时修改状态栏颜色
        super.onCreate(savedInstanceState);
        // 设置状态栏颜色
        getWindow().setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
        getWindow().setNavigationBarColor(getResources().getColor(R.color.colorPrimaryDark));

        // setNavigationBarContrastEnforced exists only from API 29, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            getWindow().setNavigationBarContrastEnforced(false);
        }
        // The four titles feed both the page adapter and the tab configuration strategy, keeping
        // tab positions and page positions aligned.
        String[] titles = {getString(R.string.home), getString(R.string.charts), getString(R.string.test), getString(R.string.chat)};

        setContentView(R.layout.activity_main3);
        // These singletons keep a reference to this activity until onDestroy sets them back to
        // null.
        BluetoothController bluetoothController = BluetoothController.INSTANCE;
        bluetoothController.activity = this;
        ChartsManager.INSTANCE.activity = this;
        ConsoleViewModel.activity = this;


        // 左侧菜单设置
        findViewById(R.id.btn_shop).setOnClickListener(new MainMenuClickListener(this, 0));
        findViewById(R.id.btn_forum).setOnClickListener(new MainMenuClickListener(this, 1));
        findViewById(R.id.btn_settings).setOnClickListener(new MainMenuClickListener(this, 2));
        findViewById(R.id.btn_update).setOnClickListener(new NoOpClickListener(0));
        findViewById(R.id.btn_feedback).setOnClickListener(new NoOpClickListener(1));
        findViewById(R.id.btn_help_about).setOnClickListener(new MainMenuClickListener(this, 3));

        bluetoothAdapter = ((BluetoothManager) getSystemService(BLUETOOTH_SERVICE)).getAdapter();
        bluetoothController.adapter = bluetoothAdapter;
        // The LE scanner can be null while Bluetooth is off; startSearch fetches it again in that
        // case.
        bluetoothLeScanner = bluetoothAdapter.getBluetoothLeScanner();
        wifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);

        drawerLayout = findViewById(R.id.dl_main);
        // Activity 加载后绑定视图选项卡
        {
            TabLayout tabLayout = findViewById(R.id.tl_main);
            tabLayout.addOnTabSelectedListener(new TabSelectedListener(this, 1));
            ViewPager2 viewPager = findViewById(R.id.vp_2);
            // 为侧边按钮设置点击侦听器
            ImageView ivMenu = findViewById(R.id.iv_menu);
            ivMenu.setOnClickListener(new ClickListener(this, 3));

            tabLayout.setSelectedTabIndicatorColor(getColor(R.color.colorAccent));
            // Swiping is disabled, so pages change only through the tabs or through code that sets
            // the current item.
            viewPager.setUserInputEnabled(false);
            viewPager.setAdapter(new PageAdapter(this, getSupportFragmentManager(), getLifecycle(), titles, 1));

            // 关联选项卡条与视图分页器
            new TabLayoutMediator(tabLayout, viewPager, new JoystickController(7, this, titles)).attach();

            // 页面右上角三点设置
            findViewById(R.id.iv_more_menu).setOnClickListener(new MenuClickListener(1, this, viewPager));
        }

        // The receiver hears about each device found, the end of classic discovery, and bond state
        // changes; it stays registered until onDestroy.
        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        registerReceiver(bluetoothReceiver, filter);

        // 连接设备类型
        Spinner deviceType = findViewById(R.id.spinner_device_type);
        bluetoothController.statusText = findViewById(R.id.tv_connected_device);
        // The status starts as a red "not connected" label; Html.fromHtml applies the font colour.
        bluetoothController.statusText.setText(Html.fromHtml("<font color='red'>(" + getString(R.string.no_connect) + ")</font>"));
        // 蓝牙连接模式
        deviceType.setOnItemSelectedListener(new ViewModeSelectedListener(this));
        Button searchBtn = findViewById(R.id.btn_search_devices);
        Button stopBtn = findViewById(R.id.btn_stop_client);
        stopBtn.setOnClickListener(new DisconnectClickListener(this));
        //开启搜索
        searchBtn.setOnClickListener(new ScanClickListener(this));

        bondedDevicesList = findViewById(R.id.list_view_bonded);
        //创建线性布局管理器对象
        bondedDevicesList.setLayoutManager(new LinearLayoutManager(this));
        //创建自定义适配器对象
        bondedDevicesAdapter = new DeviceListAdapter(bondedDevices);
        // BluetoothController receives the same adapter objects that the two lists display.
        bluetoothController.savedAdapter = bondedDevicesAdapter;
        //设置适配器对象
        bondedDevicesList.setAdapter(bondedDevicesAdapter);

        //获取RecyclerView控件
        newDevicesList = findViewById(R.id.list_view_new);
        //创建适配器对象
        newDevicesAdapter = new DeviceScanAdapter(newDevices);
        // The adapter is given the wifiInfoList object itself, so after its notifyDataSetChanged
        // it shows what onActivityResult put into that list.
        newDevicesAdapter.wifiList = wifiInfoList;
        bluetoothController.deviceAdapter = newDevicesAdapter;
        //设置布局管理器
        newDevicesList.setLayoutManager(new LinearLayoutManager(this));
        //设置适配器对象
        newDevicesList.setAdapter(newDevicesAdapter);
    }

    @Override
    public final void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Checked by the permission and activity result handlers before a search, so that Bluetooth is
     * turned on first when it is off.
     */
    public final boolean isBluetoothEnabled() {
        return bluetoothAdapter.isEnabled();
    }

    /**
     * Created in a field initializer, so it already exists when onCreate registers it.
     */
    public final DeviceDiscoveryReceiver bluetoothReceiver = new DeviceDiscoveryReceiver(this);

    /**
     * 停止搜索
     */
    public static void stopScanning(MainActivity2 activity) {
        // The toast appears on every call, but the scanners are stopped only while scanning is
        // set. stopScan is given the same callback object that startSearch passed to startScan.
        PrefsUtils.showToast("停止扫描");
        if (activity.scanning) {
            activity.bluetoothLeScanner.stopScan(activity.scanCallback);
            activity.bluetoothAdapter.cancelDiscovery();
            activity.scanning = false;
        }
    }


    /**
     * Devices already in bondedDevices are ignored, and a device already in newDevices is not
     * added again. If the repeat report carries a different type string, the stored entry's type
     * becomes "BLE"; for example, a stored "Classic" seen again as "Dual" ends up as "BLE".
     * Whether two entries count as the same device is decided by DeviceData.equals.
     */
    public static void addDeviceToList(MainActivity2 activity, DeviceData deviceData) {
        // 判断重复设备
        if (!activity.bondedDevices.contains(deviceData)) {
            if (activity.newDevices.contains(deviceData)) {
                int index = activity.newDevices.indexOf(deviceData);
                DeviceData existingDevice = activity.newDevices.get(index);
                Log.i("MainActivity2", "addDeviceList contains deviceData1: " + existingDevice.getDevice().getName());
                if (!existingDevice.getType().equals(deviceData.getType())) {
                    existingDevice.setType("BLE");
                }
            } else {
                activity.newDevices.add(deviceData);
                if (activity.newDevicesAdapter != null) {
                    activity.newDevicesAdapter.notifyDataSetChanged();
                }
            }
        }
    }


    /**
     * Maps BluetoothDevice type constants to display labels; for example, DEVICE_TYPE_DUAL gives
     * "Dual", while DEVICE_TYPE_UNKNOWN and any other value give "NA".
     */
    public static String deviceTypeName(int type) {
        switch (type) {
            case BluetoothDevice.DEVICE_TYPE_CLASSIC:
                return "Classic";
            case BluetoothDevice.DEVICE_TYPE_LE:
                return "BLE";
            case BluetoothDevice.DEVICE_TYPE_DUAL:
                return "Dual";
            case BluetoothDevice.DEVICE_TYPE_UNKNOWN:
            default:
                return "NA";
        }
    }


    @Override
    public final void onResume() {
        super.onResume();
        // 未授予 BLUETOOTH_CONNECT 权限时直接返回
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        try {
            // 获取已绑定并去除重复项
            Set<BluetoothDevice> pairedDevices = bluetoothAdapter.getBondedDevices();
            // An empty set returns before the adapter is notified.
            if (pairedDevices.size() <= 0) return;
            for (BluetoothDevice device : pairedDevices) {
                String typeName = deviceTypeName(device.getType());
                DeviceData deviceData = new DeviceData(device, typeName);
                // Entries are only appended here, never removed, so a device that is no longer
                // paired stays listed until startSearch rebuilds the list.
                if (!bondedDevices.contains(deviceData)) {
                    bondedDevices.add(deviceData);
                }
            }
            bondedDevicesAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            // Any failure while reading paired devices is only logged.
            Log.e("MainActivity2", "onResume: ", e);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The receiver registered in onCreate is released before the scan check and the singleton
        // cleanup.
        unregisterReceiver(bluetoothReceiver);
        // A scan still running is stopped with the screen.
        if (scanning) stopScanning(this);
        // The singletons stop referencing this activity, and BluetoothController's progress dialog
        // is dropped as well.
        ConsoleViewModel.activity = null;
        BluetoothController.INSTANCE.activity = null;
        BluetoothController.INSTANCE.progressDialog = null;
        ChartsManager.INSTANCE.activity = null;

    }

    /**
     * Does nothing while a search is already running, so pressing search twice starts only one
     * scan.
     */
    public final void startSearch() {
        if (scanning) return;
        // A new dialog is built for each search; cancelling it is handled by
        // ConnectCancelListener.
        searchDialog = new SubTitleDialog(this);
        searchDialog.setOnCancelListener(new ConnectCancelListener(this));
        String subTitle = getString(R.string.dialog_search_ing);
        searchDialog.show();
        // The subtitle is written after show(), and only when the dialog exposes a subtitle view.
        TextView subTitleView = searchDialog.subTitleView;
        if (subTitleView != null) {
            subTitleView.setText(subTitle);
        }
        // The callback is kept in a field because stopScanning must pass this same object to
        // stopScan.
        scanCallback = new BleScanCallback(this);
        // 低功耗扫描器为空时重新获取
        if (bluetoothLeScanner == null) {
            // An exception while fetching the scanner again is swallowed, and the field keeps its
            // null value.
            try {
                bluetoothLeScanner = bluetoothAdapter.getBluetoothLeScanner();
            } catch (Exception e) {
            }
        }
        bluetoothLeScanner.startScan(scanCallback);
        //开始搜索
        bluetoothAdapter.startDiscovery();
        Set<BluetoothDevice> pairedDevices = bluetoothAdapter.getBondedDevices();

        // Unlike onResume, this clears the bonded list and rebuilds it, which drops devices that
        // are no longer paired.
        bondedDevices.clear();
        if (pairedDevices.size() > 0) {
            for (BluetoothDevice device : pairedDevices) {
                String typeName = deviceTypeName(device.getType());
                DeviceData deviceData = new DeviceData(device, typeName);
                bondedDevices.add(deviceData);
            }
        }
        if (bondedDevicesAdapter != null) {
            bondedDevicesAdapter.notifyDataSetChanged();
        }
        // Set only after both scans have started, so an exception above leaves scanning false and
        // a later search can try again.
        scanning = true;
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.i("MainActivity2", "onRequestPermissionsResult requestCode: " + requestCode + ",grantResults: " + Arrays.toString(grantResults));
        // Only the first grant result is checked; for this code, a grant saves the chart data.
        if (requestCode == permissionRequestCode) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // 允许使用存储权限
                PrefsUtils.showToast("存储权限已开启");
                saveChartsData();
            } else {
                // 取消使用存储权限
                PrefsUtils.showToast("存储权限未开启");
            }
        }

        // An empty result array, which the system passes for an interrupted request, stops here
        // before grantResults[0] is read.
        if (grantResults.length == 0) {
            return;
        }

        String errorTip;
        int grantType = grantResults[0];

        // For 1002, a grant leads straight to the system request to enable Bluetooth, sent with
        // request code 1001.
        if (1002 == requestCode) {
            if (grantType == PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                startActivityForResult(intent, 1001);
            }
        } else if (1003 == requestCode) {

            // Codes 1003 and 1004 are handled the same way: if Bluetooth is off, the enable
            // request is sent and the search is not started.
            if (!isBluetoothEnabled()) {
                Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                startActivityForResult(intent, 1001);
                return;
            }

            if (grantType == PackageManager.PERMISSION_GRANTED) {
                startSearch();
            } else {
                // The message names the location permission below Android 12 (API 31) and the scan
                // permission from Android 12 onward.
                errorTip = Build.VERSION.SDK_INT < Build.VERSION_CODES.S ? "位置信息权限未开启, 请到应用管理中开启" : "搜索权限未开启, 请到应用管理中开启";
                PrefsUtils.showToast(errorTip);
            }
        } else if (1004 == requestCode) {
            if (!isBluetoothEnabled()) {
                Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                startActivityForResult(intent, 1001);
                return;
            }

            if (grantType == PackageManager.PERMISSION_GRANTED) {
                startSearch();
            } else {
                errorTip = Build.VERSION.SDK_INT < Build.VERSION_CODES.S ? "位置信息权限未开启, 请到应用管理中开启" : "搜索权限未开启, 请到应用管理中开启";
                PrefsUtils.showToast(errorTip);
            }
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        String errorTip;
        Log.i("MainActivity2", "onActivityResult requestCode: " + requestCode + ",resultCode: " + resultCode);

        // For 1006, a cancelled result fetches the adapter and LE scanner again and hands the
        // adapter to BluetoothController; this check runs apart from the chain below.
        if (requestCode == 1006) {
            if (resultCode == RESULT_CANCELED) {
                bluetoothAdapter = ((BluetoothManager) getSystemService(BLUETOOTH_SERVICE)).getAdapter();
                BluetoothController.INSTANCE.adapter = bluetoothAdapter;
                bluetoothLeScanner = bluetoothAdapter.getBluetoothLeScanner();
            }
        }


        // A cancelled 1002 result asks again for Bluetooth to be enabled.
        if (1002 == requestCode) {
            if (resultCode == RESULT_CANCELED) {
                Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                startActivityForResult(intent, 1001);
            }
        } else if (1003 == requestCode) {
            if (!isBluetoothEnabled()) {
                Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                startActivityForResult(intent, 1001);
                return;
            }
            // For 1003 and 1004, once Bluetooth is on, RESULT_CANCELED starts the search and any
            // other result code shows the permission message.
            if (resultCode == RESULT_CANCELED) {
                startSearch();
            } else {
                errorTip = Build.VERSION.SDK_INT < Build.VERSION_CODES.S ? "位置信息权限未开启, 请到应用管理中开启" : "搜索权限未开启, 请到应用管理中开启";
                PrefsUtils.showToast(errorTip);
            }
        } else if (1004 == requestCode) {
            if (!isBluetoothEnabled()) {
                Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                startActivityForResult(intent, 1001);
                return;
            }
            if (resultCode == RESULT_CANCELED) {
                startSearch();
            } else {
                errorTip = Build.VERSION.SDK_INT < Build.VERSION_CODES.S ? "位置信息权限未开启, 请到应用管理中开启" : "搜索权限未开启, 请到应用管理中开启";
                PrefsUtils.showToast(errorTip);
            }
        }else if(1005 == requestCode){
            // For 1005, a result other than cancelled only adds a warning toast; either way the
            // list is rebuilt from the current connection info and holds at most one entry.
            if (resultCode != RESULT_CANCELED) {
                PrefsUtils.showToast("wifi 名称可能无法显示");
            }
            wifiInfoList.clear();
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            if (wifiInfo == null) {
                PrefsUtils.showToast("wifi未连接");
            } else {
                wifiInfoList.add(wifiInfo);
            }
            // newDevicesAdapter shares wifiInfoList, so this refresh shows the rebuilt entry.
            newDevicesAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }


    public final void saveChartsData() {
        // The file is placed in the app's external files directory, under its notifications
        // subfolder, as data_charts.txt.
        File externalFilesDir = getExternalFilesDir(Environment.DIRECTORY_NOTIFICATIONS);
        Log.i("MainActivity2", "saveChartsData externalFilesDir: " + externalFilesDir);
        try {
            String dataTxtFile = externalFilesDir + File.separator + "data_charts.txt";
            ChartsManager chartsManager = ChartsManager.INSTANCE;
            // 提交到线程池执行
            chartsManager.executor.submit(new MainThreadTask(chartsManager, dataTxtFile, 0));
            PrefsUtils.showToast("已保存到" + dataTxtFile);
        } catch (Exception e) {
            // Only failures while building the path or submitting the task are caught here.
            Log.e("MainActivity2", "saveChartsData createNewFile error: ", e);
        }
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        // Runs when focus is gained and when it is lost; homeFragment is refreshed only once
        // something has assigned it.
        super.onWindowFocusChanged(hasFocus);

        // 输出日志，表示 onWindowFocusChanged() 方法被调用，并输出对应的 homeFragment 对象的信息
        Log.i("MainActivity2", "onWindowFocusChanged: " + homeFragment);

        // 检查 homeFragment 是否为空，如果不为空，则调用其 updateCircleSizes() 方法
        if (homeFragment != null) {
            homeFragment.updateCircleSizes();
        }
    }

}
