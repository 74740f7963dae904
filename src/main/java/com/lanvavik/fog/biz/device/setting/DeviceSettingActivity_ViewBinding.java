/*
 * Connects DeviceSettingActivity to its layout. The constructor looks up each annotated view in
 * source and assigns it to the activity's field. For the two row layouts and the save button it
 * also installs a debouncing click listener that forwards to the activity's onClick. A lookup
 * throws if a required view is missing or of the wrong type, and the quoted description names the
 * field or method involved. unbind reverses all of this, nulling the fields and removing the
 * listeners, and may run only once.
 */
package com.lanvavik.fog.biz.device.setting;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvavik.fog.base.BaseActivity_ViewBinding;
import com.lanvavik.fog2.R;
import com.xw.repo.BubbleSeekBar;

public class DeviceSettingActivity_ViewBinding extends BaseActivity_ViewBinding {
    /**
     * Set in the constructor and cleared by unbind, so null here means the bindings are already
     * gone.
     */
    private DeviceSettingActivity target;

    /**
     * Kept so unbind can detach listeners from the exact views they were set on.
     */
    private View viewLayoutVoice;

    private View viewLayoutLaser;

    private View viewBtnSave;

    public DeviceSettingActivity_ViewBinding(final DeviceSettingActivity target, View source) {
        super(target, source);

        this.target = target;

        target.cbVoice = Utils.findRequiredViewAsType(source, R.id.cb_voice, "field 'cbVoice'", CheckBox.class);
        target.cbLaser = Utils.findRequiredViewAsType(source, R.id.cb_laser, "field 'cbLaser'", CheckBox.class);
        target.cbVoiceTxt = Utils.findRequiredViewAsType(source, R.id.cb_voice_txt, "field 'cbVoiceTxt'", CheckBox.class);
        target.cbLaserTxt = Utils.findRequiredViewAsType(source, R.id.cb_laser_txt, "field 'cbLaserTxt'", CheckBox.class);
        // The same view serves both as the layoutVoice field and as a click source, hence the
        // two-part description.
        View view = Utils.findRequiredView(source, R.id.layout_voice, "field 'layoutVoice' and method 'onClick'");
        target.layoutVoice = Utils.castView(view, R.id.layout_voice, "field 'layoutVoice'", RelativeLayout.class);
        viewLayoutVoice = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_laser, "field 'layoutLaser' and method 'onClick'");
        target.layoutLaser = Utils.castView(view, R.id.layout_laser, "field 'layoutLaser'", RelativeLayout.class);
        viewLayoutLaser = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.rgLaser = Utils.findRequiredViewAsType(source, R.id.rg_laser, "field 'rgLaser'", RadioGroup.class);
        target.rgHz = Utils.findRequiredViewAsType(source, R.id.rg_hz, "field 'rgHz'", RadioGroup.class);
        target.volumeSeekbar = Utils.findRequiredViewAsType(source, R.id.volume_seekbar, "field 'volumeSeekbar'", BubbleSeekBar.class);
        // The save button gets only a listener, because the activity keeps no field for it.
        view = Utils.findRequiredView(source, R.id.btn_save, "method 'onClick'");
        viewBtnSave = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        DeviceSettingActivity target = this.target;
        // A second call finds target already null and throws rather than clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.cbVoice = null;
        target.cbLaser = null;
        target.cbVoiceTxt = null;
        target.cbLaserTxt = null;
        target.layoutVoice = null;
        target.layoutLaser = null;
        target.rgLaser = null;
        target.rgHz = null;
        target.volumeSeekbar = null;

        // Removing the listeners stops later clicks on these views from reaching the activity.
        viewLayoutVoice.setOnClickListener(null);
        viewLayoutVoice = null;
        viewLayoutLaser.setOnClickListener(null);
        viewLayoutLaser = null;
        viewBtnSave.setOnClickListener(null);
        viewBtnSave = null;

        super.unbind();
    }
}
