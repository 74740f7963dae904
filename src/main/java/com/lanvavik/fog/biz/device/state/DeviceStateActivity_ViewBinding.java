/*
 * Binds DeviceStateActivity's annotated fields and its check-change handler to views found under
 * the given root, and undoes this in unbind. The constructor looks up each required view by id and
 * casts it to the field type. Both radio buttons get a listener that forwards to
 * onModeChangeListener. Those two views are kept so unbind can detach their listeners.
 */
package com.lanvavik.fog.biz.device.state;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.internal.Utils;

import com.lanvavik.fog.base.BaseActivity_ViewBinding;
import com.lanvavik.fog2.R;

public class DeviceStateActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Set to null by unbind; a second unbind sees null and throws.
   */
  private DeviceStateActivity target;

  /**
   * Held only so unbind can remove the check-change listener.
   */
  private View viewRbMode1;

  private View viewRbMode2;

  public DeviceStateActivity_ViewBinding(final DeviceStateActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.cbNode1 = Utils.findRequiredViewAsType(source, R.id.cb_node1, "field 'cbNode1'", CheckBox.class);
    target.cbNode2 = Utils.findRequiredViewAsType(source, R.id.cb_node2, "field 'cbNode2'", CheckBox.class);
    target.cbNode3 = Utils.findRequiredViewAsType(source, R.id.cb_node3, "field 'cbNode3'", CheckBox.class);
    target.cbNode4 = Utils.findRequiredViewAsType(source, R.id.cb_node4, "field 'cbNode4'", CheckBox.class);
    target.cbNode5 = Utils.findRequiredViewAsType(source, R.id.cb_node5, "field 'cbNode5'", CheckBox.class);
    target.cbNode6 = Utils.findRequiredViewAsType(source, R.id.cb_node6, "field 'cbNode6'", CheckBox.class);
    target.ivPerson = Utils.findRequiredViewAsType(source, R.id.iv_person, "field 'ivPerson'", ImageView.class);
    target.groupMode = Utils.findRequiredViewAsType(source, R.id.rg_mode, "field 'groupMode'", RadioGroup.class);
    // rb_mode1 is both a field and a handler source, so it is looked up once and cast; rb_mode2
    // below only gets the handler.
    view = Utils.findRequiredView(source, R.id.rb_mode1, "field 'rbModeA' and method 'onModeChangeListener'");
    target.rbModeA = Utils.castView(view, R.id.rb_mode1, "field 'rbModeA'", RadioButton.class);
    viewRbMode1 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(
        new CompoundButton.OnCheckedChangeListener() {
          @Override
          public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // The isChecked flag is dropped; the handler reads buttonView.isChecked() itself.
            target.onModeChangeListener(buttonView);
          }
        });
    view = Utils.findRequiredView(source, R.id.rb_mode2, "method 'onModeChangeListener'");
    viewRbMode2 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(
        new CompoundButton.OnCheckedChangeListener() {
          @Override
          public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            target.onModeChangeListener(buttonView);
          }
        });
  }

  @Override
  public void unbind() {
    DeviceStateActivity target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cbNode1 = null;
    target.cbNode2 = null;
    target.cbNode3 = null;
    target.cbNode4 = null;
    target.cbNode5 = null;
    target.cbNode6 = null;
    target.ivPerson = null;
    target.groupMode = null;
    target.rbModeA = null;

    ((CompoundButton) viewRbMode1).setOnCheckedChangeListener(null);
    viewRbMode1 = null;
    ((CompoundButton) viewRbMode2).setOnCheckedChangeListener(null);
    viewRbMode2 = null;

    super.unbind();
  }
}
