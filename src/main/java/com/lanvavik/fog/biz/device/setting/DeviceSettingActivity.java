/*
 * Lets the user edit a device's control state (laser and voice switches, two radio-group choices
 * and a seek-bar value) and send it to the device. initData reads the device and a starting
 * ControlState from the intent. applyConfig copies that state into the widgets and keeps it as the
 * baseline. buildConfig reads the widgets back into a new ControlState, which the save button and
 * the back handler compare with the baseline before asking the presenter to save. The reply
 * arrives in onConfigSaved, which moves the baseline forward on success and may close the screen.
 */
package com.lanvavik.fog.biz.device.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanvavik.fog.base.BaseMVPActivity;
import com.lanvavik.fog.model.Device;
import com.lanvavik.fog.widget.dialog.TipDialog;
import com.lanvavik.fog2.R;
import com.xw.repo.BubbleSeekBar;

import packet.ControlState;

public class DeviceSettingActivity extends BaseMVPActivity<DeviceSettingPresenterContract> implements DeviceSettingView {

    @BindView(R.id.cb_voice)
    CheckBox cbVoice;
    @BindView(R.id.cb_laser)
    CheckBox cbLaser;
    @BindView(R.id.cb_voice_txt)
    CheckBox cbVoiceTxt;
    @BindView(R.id.cb_laser_txt)
    CheckBox cbLaserTxt;
    @BindView(R.id.layout_voice)
    RelativeLayout layoutVoice;
    @BindView(R.id.layout_laser)
    RelativeLayout layoutLaser;
    @BindView(R.id.rg_laser)
    RadioGroup rgLaser;
    @BindView(R.id.rg_hz)
    RadioGroup rgHz;
    @BindView(R.id.volume_seekbar)
    BubbleSeekBar volumeSeekbar;

    /**
     * Read from the intent extra "device" and passed unchanged to every saveConfig call.
     */
    private Device device;
    /**
     * Baseline: the last state applied or successfully saved, against which edits are compared to
     * find unsaved changes.
     */
    private ControlState config;
    /**
     * Set true only by the save button in the back-press dialog, so that a successful save also closes
     * the screen. The plain save button sets it back to false, so the screen stays open.
     */
    private boolean finishOnSave;

    @Override
    protected void beforeOnCreate() {
        presenter = new DeviceSettingPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_device_setting;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        initLeftBackButton();
        mTitleBar.setTitle(R.string.equipment_mode_setting);
        mTitleBar.setLeftClickListener(this::onBackButtonClick);
        device = getIntent().getParcelableExtra("device");
        // The "config" extra must be present, since applyConfig reads its fields at once.
        applyConfig(config = getIntent().getParcelableExtra("config"));

    }

    @Override
    public void onBackPressed() {
        ControlState current = buildConfig();
        // Back leaves at once when nothing changed. Otherwise a dialog either discards the edits
        // (cancel closes without saving) or saves the exact state built here and closes only after
        // that save succeeds.
        if (config.differsFrom(current)) {
            new TipDialog.Builder()
                    .setMessage(getString(R.string.save_confirm))
                    .setNegativeButton(R.string.cancel, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    })
                    .setPositiveButton(R.string.save, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finishOnSave = true;
                            presenter.saveConfig(device, current);
                        }
                    })
                    .show(context);
        } else
            super.onBackPressed();
    }

    /**
     * Each radio button carries its value as a string tag, so a checked button tagged "2" gives 2.
     * Each group needs a checked button, because the tag of the checked one is read without a
     * check.
     */
    private ControlState buildConfig() {
        ControlState controlState = new ControlState();
        View left = rgLaser.findViewById(rgLaser.getCheckedRadioButtonId());
        controlState.left = Integer.valueOf((String) left.getTag());
        View right = rgHz.findViewById(rgHz.getCheckedRadioButtonId());
        controlState.right = Integer.valueOf((String) right.getTag());
        controlState.waist = volumeSeekbar.getProgress();
        // 1 = laser only, 2 = voice only, 3 = both
        if (cbLaser.isChecked() && cbVoice.isChecked())
            controlState.mode = (byte) 3;
        else if (cbLaser.isChecked())
            controlState.mode = (byte) 1;
        else if (cbVoice.isChecked())
            controlState.mode = (byte) 2;
        // The click rules in onClick keep at least one switch checked, so one of the three mode
        // branches applies when the screen starts with one on.
        return controlState;
    }


    private void onBackButtonClick(View v) {
        onBackPressed();
    }

    /**
     * Shown instead of toggling when the user tries to change one switch while the other is off.
     */
    private void showCloseSwitchTip() {
        new TipDialog.Builder().setTitle(getString(R.string.tip))
                .setMessage(getString(R.string.conf_switch_close_tip))
                .setPositiveButton(R.string.i_know, null)
                .showIn(getSupportFragmentManager());
    }

    @Override
    public void onConfigSaved(Byte errorCode, ControlState controlState) {
        // Only a saved state becomes the baseline; after a failure back still asks to save.
        if (errorCode == 0) {
            this.config = controlState;
            Toast.makeText(context, R.string.set_success, Toast.LENGTH_SHORT).show();
            // Tells a save started from the back dialog, which also closes the screen, apart from
            // one started by the save button.
            if (finishOnSave)
                finish();
        } else
            Toast.makeText(context, R.string.set_fail, Toast.LENGTH_SHORT).show();
    }

    @OnClick({R.id.layout_laser, R.id.layout_voice, R.id.btn_save})
    void onClick(View view) {
        // A switch may toggle only while the other is checked, so both can never be off. For
        // example, with laser off, tapping voice would clear the last one, so the tip appears
        // instead. The text box toggles along with its switch, and its label changes between two
        // help strings.
        if (view.getId() == R.id.layout_voice) {
            if (!cbLaser.isChecked()) {
                showCloseSwitchTip();
            } else {
                cbVoice.toggle();
                cbVoiceTxt.toggle();
                if (cbVoice.isChecked()) {
                    cbVoiceTxt.setText(R.string.voice_help_open);
                } else {
                    cbVoiceTxt.setText(R.string.voice_help);
                }
            }
        } else if (view.getId() == R.id.layout_laser) {
            if (!cbVoice.isChecked()) {
                showCloseSwitchTip();
            } else {
                cbLaser.toggle();
                cbLaserTxt.toggle();
                if (cbLaser.isChecked()) {
                    cbLaserTxt.setText(R.string.laser_help_open);
                } else {

                    cbLaserTxt.setText(R.string.laser_help);
                }
            }
        } else if (view.getId() == R.id.btn_save) {
            // Clearing finishOnSave makes a success reached from here leave the screen open. An
            // unchanged state skips the device round trip and just reports success.
            ControlState controlState = buildConfig();
            finishOnSave = false;
            if (controlState.differsFrom(config))
                presenter.saveConfig(device, controlState);
            else  // 模拟保存成功
                Toast.makeText(context, R.string.set_success, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Also resets the baseline. It only checks boxes and never unchecks them, so it expects fresh
     * widgets. Mode 3 checks both switches, 1 only laser and 2 only voice. The labels are then set
     * from the actual box states.
     */
    public void applyConfig(ControlState config) {
        this.config = config;
        switch (config.mode) {
            case 1:
                cbLaser.setChecked(true);
                cbLaserTxt.setChecked(true);
                break;
            case 2:
                cbVoice.setChecked(true);
                cbVoiceTxt.setChecked(true);
                break;
            case 3:
                cbVoice.setChecked(true);
                cbVoiceTxt.setChecked(true);
                cbLaser.setChecked(true);
                cbLaserTxt.setChecked(true);
                break;
        }
        if (cbVoice.isChecked()) {
            cbVoiceTxt.setText(R.string.voice_help_open);
        } else {
            cbVoiceTxt.setText(R.string.voice_help);
        }

        if (cbLaser.isChecked()) {
            cbLaserTxt.setText(R.string.laser_help_open);
        } else {

            cbLaserTxt.setText(R.string.laser_help);
        }
        volumeSeekbar.setProgress(config.waist);

        // Selects the button whose tag equals the value as text, so left 2 checks the button
        // tagged "2". If no tag matches, the group keeps its current selection.
        for (int i = 0; i < rgLaser.getChildCount(); i++) {
            RadioButton radioButton = (RadioButton) rgLaser.getChildAt(i);
            if (((String) radioButton.getTag()).equals(String.valueOf(config.left)))
                rgLaser.check(radioButton.getId());
        }

        for (int i = 0; i < rgHz.getChildCount(); i++) {
            RadioButton radioButton = (RadioButton) rgHz.getChildAt(i);
            if (((String) radioButton.getTag()).equals(String.valueOf(config.right)))
                rgHz.check(radioButton.getId());
        }
    }
}
