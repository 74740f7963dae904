/*
 * Shows a dialog with a title and one text field whose starting values come from an argument
 * bundle, and returns the text through OnTextConfirmListener. In decimal mode the field takes only
 * numbers, and confirm accepts only a value above 0 and below 300. Cancel just dismisses the
 * dialog. Both factory methods make the dialog non-cancelable, so it closes only through its own
 * buttons.
 */
package com.lanvavik.fog.widget.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanvavik.fog.base.ProportionalDialog;
import com.lanvavik.fog2.R;

import utils.StringUtils;
import util.DecimalInputFilter;

public class EditTextDialog extends ProportionalDialog {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.btn_cancel)
    Button btnCancel;
    @BindView(R.id.btn_confirm)
    Button btnConfirm;

    private boolean decimalMode;

    private OnTextConfirmListener textListener;

    /**
     * The argument keys here must match the ones initDialog reads.
     */
    public static EditTextDialog newInstance(String title, String hint, String content, boolean decimal) {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("hint", hint);
        bundle.putString("content", content);
        bundle.putBoolean("isDecimal", decimal);
        EditTextDialog dialog = new EditTextDialog();
        dialog.setCancelable(false);
        dialog.setArguments(bundle);
        return dialog;
    }

    /**
     * Leaves out "hint", so initDialog gets null for it and the field shows no hint.
     */
    public static EditTextDialog newInstanceWithoutHint(String title, String content, boolean decimal) {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("content", content);
        bundle.putBoolean("isDecimal", decimal);
        EditTextDialog dialog = new EditTextDialog();
        dialog.setCancelable(false);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    protected void initDialog(Dialog dialog) {
        Bundle bundle = getArguments();
        if (null != bundle) {
            tvTitle.setText(bundle.getString("title"));
            etContent.setText(bundle.getString("content"));
            etContent.setHint(bundle.getString("hint"));
            // Puts the cursor after the existing text.
            etContent.setSelection(etContent.length());
            decimalMode = bundle.getBoolean("isDecimal", false);
            if (decimalMode) {
                // Numeric decimal input. Long-press and text selection are turned off, which takes
                // away the usual copy and paste menu.
                etContent.setFilters(new InputFilter[]{new DecimalInputFilter(999.9, 1)});
                etContent.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                etContent.setLongClickable(false);
                etContent.setTextIsSelectable(false);
            }
        }
    }

    public void setOnTextConfirmListener(OnTextConfirmListener listener) {
        this.textListener = listener;
    }

    @OnClick({R.id.btn_cancel, R.id.btn_confirm})
    void onClick(View view) {
        if (view.getId() == R.id.btn_cancel) {
            dismiss();
        } else if (view.getId() == R.id.btn_confirm) {
            // Empty input shows the tip toast and leaves the dialog open.
            if (decimalMode) {
                String value = etContent.getText().toString();
                if (StringUtils.isEmpty(value)) {
                    Toast.makeText(requireContext(), R.string.input_correct_value_tips, Toast.LENGTH_SHORT).show();
                } else {
                    double val = Double.parseDouble(value);
                    // Both bounds are excluded, so 0 and 300 are rejected and 299.9 is accepted.
                    // The value is passed on as String.valueOf(double), so an input of "12"
                    // arrives as "12.0".
                    if (val <= 0 || val >= 300) {
                        Toast.makeText(requireContext(), R.string.input_correct_value_tips, Toast.LENGTH_SHORT).show();
                    } else {
                        if (textListener != null) {
                            textListener.onConfirm(String.valueOf(val));
                        }
                        dismiss();
                    }
                }
            } else {
                // Outside decimal mode the raw text is passed on unchecked, including an empty
                // string.
                if (textListener != null) {
                    textListener.onConfirm(etContent.getText().toString());
                }
                dismiss();
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_edit;
    }

    public interface OnTextConfirmListener {
        void onConfirm(String value);
    }
}
