/*
 * Shows a Bluetooth device's node status as six checkboxes, a person picture and, in one mode, an
 * A/B radio group. initData takes the first status and the device address from the intent,
 * restores the last A/B choice from preferences, registers a connection listener and draws that
 * status. onStart asks the presenter to poll, and each polled NodeStatus comes back through
 * showDeviceState. A disconnect cancels polling and opens a dialog that closes the screen.
 * onDestroy saves the A/B choice only while the group is shown, then unregisters the listener.
 */
package com.lanvavik.fog.biz.device.state;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.OnCheckedChanged;

import com.inuker.bluetooth.library.Constants;
import com.lanvavik.device.ble.BleManager;
import com.lanvavik.fog.App;
import com.lanvavik.fog.base.BaseMVPActivity;
import com.lanvavik.fog.widget.dialog.TipDialog;
import com.lanvavik.fog2.R;

import app.locale.PreferenceHelper;

import listener.DeviceEventListener;

import packet.NodeStatus;

public class DeviceStateActivity extends BaseMVPActivity<DeviceStateContract> implements DeviceStateView {
    @BindView(R.id.cb_node1)
    CheckBox cbNode1;
    @BindView(R.id.cb_node2)
    CheckBox cbNode2;
    @BindView(R.id.cb_node3)
    CheckBox cbNode3;
    @BindView(R.id.cb_node4)
    CheckBox cbNode4;
    @BindView(R.id.cb_node5)
    CheckBox cbNode5;
    @BindView(R.id.cb_node6)
    CheckBox cbNode6;
    @BindView(R.id.rb_mode1)
    RadioButton rbModeA;
    @BindView(R.id.rg_mode)
    RadioGroup groupMode;
    @BindView(R.id.iv_person)
    ImageView ivPerson;

    /**
     * Device address from the intent, used to register the listener, to poll and to unregister in
     * onDestroy.
     */
    private String mac;
    // 0 - mode a, 1 - mode b
    private int currentMode;
    /**
     * Latest status drawn; onModeChangeListener reads its waist flag, so it must be set before any
     * radio button is checked.
     */
    private NodeStatus deviceState;

    /**
     * Only STATUS_DISCONNECTED is handled; every other connection event falls through the switch
     * and is ignored.
     */
    private DeviceEventListener stateListener = new DeviceEventListener() {
        @Override
        public void onDeviceEvent(String mac, int event) {
            switch (event) {
                // 连接断开
                case Constants.STATUS_DISCONNECTED:
                    showDisconnectDialog();
                    break;
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_device_state;
    }

    private void onCloseClick(View view) {
        finish();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        initLeftBackButton();
        // A sex value of 1 picks the male picture; any other value, 0 included, shows the female
        // one.
        if (App.getUser(context).sex == 1) {       // 男性
            ivPerson.setImageResource(R.mipmap.equipment_pic_male);
        } else {
            ivPerson.setImageResource(R.mipmap.equipment_pic_female);
        }
        // The status passed under the "mode" key is drawn at once, so the screen is filled before
        // the first poll arrives.
        NodeStatus status = getIntent().getParcelableExtra("mode");
        mac = getIntent().getStringExtra("mac");
        // 获取上一个模式，确定当前模式
        currentMode = PreferenceHelper.getInt(context, "dev_mode_AB", 0);
        BleManager.getClient().registerConnectStatusListener(mac, stateListener);
        showDeviceState(status);
    }

    @Override
    protected void beforeOnCreate() {
        presenter = new DeviceStatePresenter(this);
    }

    @Override
    protected void onDestroy() {
        // The group is visible only after a 0x01 status, so a screen left in mode 0x03 keeps the
        // earlier stored A/B choice.
        if (groupMode.getVisibility() == View.VISIBLE) {
            // 当前为AB模式才保存模式
            int mode = rbModeA.isChecked() ? 0 : 1;
            PreferenceHelper.putInt(context, "dev_mode_AB", mode);
        }
        BleManager.getClient().unregisterConnectStatusListener(mac, stateListener);
        super.onDestroy();
    }

    /**
     * Both radio buttons call this for checks and unchecks; the isChecked test makes only the
     * newly checked one act. Switching A to B fires rb_mode1 unchecked (ignored), then rb_mode2
     * checked, so currentMode becomes 1 and node 2 takes the waist flag.
     */
    @OnCheckedChanged({R.id.rb_mode1, R.id.rb_mode2})
    void onModeChangeListener(CompoundButton buttonView) {
        if (buttonView.getId() == R.id.rb_mode1 && buttonView.isChecked()) {
            currentMode = 0;
            // In mode A the waist flag shows on node 1; mode B moves it to node 2 and clears node
            // 1.
            cbNode1.setChecked(deviceState.waist == 0x01);
            cbNode2.setChecked(false);
            mTitleBar.setTitle(getString(R.string.dev_status_a));
        } else if (buttonView.getId() == R.id.rb_mode2 && buttonView.isChecked()) {
            currentMode = 1;
            cbNode1.setChecked(false);
            cbNode2.setChecked(deviceState.waist == 0x01);
            mTitleBar.setTitle(getString(R.string.dev_status_b));
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Polling starts on every onStart, because the presenter's chain ends at the STOP event.
        presenter.requestDeviceState(mac);
    }

    /**
     * 显示蓝牙连接断开
     */
    public void showDisconnectDialog() {
        // 断开连接时取消消息订阅
        presenter.disposeRequests();
        // The dialog's button calls onCloseClick, which finishes the activity.
        new TipDialog.Builder()
            .setMessage(getString(R.string.bluetooth_disconnected))
            .setPositiveButton(R.string.I_know, this::onCloseClick)
            .show(context);
    }

    /**
     * 显示设备状态
     */
    @Override
    public void showDeviceState(NodeStatus deviceState) {
        // Stored before the group is checked below, since the check fires onModeChangeListener,
        // which reads this field.
        this.deviceState = deviceState;
        // Mode 0x01 shows A/B, 0x03 shows C; 0x00, 0x02 and any other value leave checkboxes and
        // title unchanged.
        switch (deviceState.mode) {
            // 切换到AB模式
            case 0x01:
                groupMode.setVisibility(View.VISIBLE);
                // Cleared first, so checking the same button again still fires onModeChangeListener
                // and node 1/2 and the title follow the new status.
                groupMode.clearCheck();
                // currentMode holds the stored preference or the user's latest radio choice.
                if (currentMode == 0) {
                    groupMode.check(R.id.rb_mode1);
                } else {
                    groupMode.check(R.id.rb_mode2);
                }
                // In A/B the right flag goes to node 3 and left to node 4; in C left goes to node
                // 5 and right to node 6.
                cbNode3.setChecked(deviceState.right == 0x01);
                cbNode4.setChecked(deviceState.left == 0x01);
                cbNode5.setChecked(false);
                cbNode6.setChecked(false);
                break;
            case 0x03:
                // C模式，不需要获取当前模式
                groupMode.setVisibility(View.INVISIBLE);
                cbNode1.setChecked(false);
                cbNode2.setChecked(false);
                cbNode3.setChecked(false);
                cbNode4.setChecked(false);
                cbNode5.setChecked(deviceState.left == 0x01);
                cbNode6.setChecked(deviceState.right == 0x01);
                mTitleBar.setTitle(getString(R.string.dev_status_c));
                break;
            case 0x00:
            case 0x02:
            default:
                break;
        }
    }
}
