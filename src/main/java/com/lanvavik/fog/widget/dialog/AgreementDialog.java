/*
 * Shows a two-button dialog with a title and a message loaded into its container, and tells
 * optional listeners which button was pressed. The views exist only after onCreate, so the text,
 * gravity and title setters need to be called after that.
 */
package com.lanvavik.fog.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanvavik.fog2.R;

public class AgreementDialog extends SizedDialog {

    @BindView(R.id.ll_container)
    LinearLayout llContainer;
    @BindView(R.id.btn_back)
    Button btnBack;
    @BindView(R.id.btn_next)
    Button btnNext;

    private TextView titleView, messageView;
    private OkListener okListener;
    private CancelListener cancelListener;

    public AgreementDialog(Context context) {
        super(context, R.layout.dialog_container_two_button);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the annotated fields and the click handler to this dialog's views, so it has to
        // come after super.onCreate has set the layout.
        ButterKnife.bind(this);
        titleView = findViewById(R.id.tv_title);
        // With attachToRoot true, inflate returns llContainer itself, and findViewById then finds
        // the message view inside the inflated content.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_agreement, llContainer, true);
        messageView = view.findViewById(R.id.tv_message);
    }

    @OnClick({R.id.btn_back, R.id.btn_next})
    void onViewClickListener(View view) {
        // Back runs the cancel listener before dismissing, while next dismisses first and then
        // runs the ok listener. Both listeners receive this dialog.
        if (view.getId() == R.id.btn_back) {
            if (null != cancelListener) {
                cancelListener.onCancel(this);
            }
            dismiss();
        } else if (view.getId() == R.id.btn_next) {
            dismiss();
            if (null != okListener) {
                okListener.onOk(this);
            }
        }
    }

    /**
     * Uses the button bound in onCreate, so it is only valid after that.
     */
    public void setBackButtonText(int resId) {
        btnBack.setText(resId);
    }

    public void setMessageText(int resId) {
        messageView.setText(resId);
    }

    public void setMessageGravity(int gravity) {
        messageView.setGravity(gravity);
    }

    public void setNextButtonText(int resId) {
        btnNext.setText(resId);
    }

    public void setOnCancelClickListener(CancelListener listener) {
        this.cancelListener = listener;
    }

    public void setOnOkClickListener(OkListener listener) {
        this.okListener = listener;
    }

    /**
     * Writes to the layout's own title view instead of the window title, and works only once
     * onCreate has set titleView.
     */
    @Override
    public void setTitle(int titleId) {
        titleView.setText(titleId);
    }

    public interface OkListener {
        void onOk(Dialog dialog);
    }

    public interface CancelListener {
        void onCancel(Dialog dialog);
    }
}
