/*
 * Shows a non-cancelable tip dialog whose title, message, text gravity and one or two buttons come
 * from a Builder. The Builder collects settings, and show or showIn creates a TipDialog, hands it
 * the Builder and shows it under the tag "dialog". initDialog later copies the Builder's values
 * into the bound views, so the Builder must be set before the dialog is initialized. Each button
 * dismisses the dialog and then calls its listener, if there is one.
 */
package com.lanvavik.fog.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Spanned;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;

import com.lanvavik.fog.base.ProportionalDialog;
import com.lanvavik.fog2.R;

import utils.StringUtils;

public class TipDialog extends ProportionalDialog {
    @BindView(R.id.tv_title) TextView tvTitle;
    @BindView(R.id.tv_content) TextView tvContent;
    @BindView(R.id.btn_negative) Button btnNegative;
    @BindView(R.id.btn_positive) Button btnPositive;

    /**
     * initDialog reads this without a null check, so setBuilder must be called first. The dialog
     * keeps this reference, not a copy of its values.
     */
    Builder builder;

    @Override protected int getLayoutId() {
        return R.layout.dialog_tip;
    }

    @Override
    protected void initDialog(Dialog dialog) {
        if (StringUtils.isNotEmpty(builder.title))
            tvTitle.setText(builder.title);
        if (StringUtils.isNotEmpty(builder.message))
            tvContent.setText(builder.message);
        // This is checked after the plain message, so a non-empty spanned message replaces it. If
        // both are empty, the layout's own text stays.
        if (StringUtils.isNotEmpty(builder.spannedMessage))
            tvContent.setText(builder.spannedMessage);
        tvContent.setGravity(builder.gravity);
        // With text resource 0 the negative button is neither made visible nor given a listener,
        // so it keeps the visibility the layout gives it.
        if (builder.negativeText != 0) {
            btnNegative.setText(builder.negativeText);
            btnNegative.setVisibility(View.VISIBLE);
            btnNegative.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    // dismiss() runs before the caller's listener, and still runs when no listener was
                    // given.
                    dismiss();
                    if (builder.negativeListener != null) {
                        builder.negativeListener.onClick(v);
                    }
                }
            });
        }
        // The positive button is wired in every case, so a tap dismisses the dialog even without a
        // listener.
        btnPositive.setText(builder.positiveText);
        btnPositive.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                dismiss();
                if (builder.positiveListener != null) {
                    builder.positiveListener.onClick(v);
                }
            }
        });
    }

    public static class Builder {
        private String title;
        private String message;
        private Spanned spannedMessage;
        private int negativeText;
        private int positiveText;
        /**
         * This applies to the content text only; the title keeps its layout gravity.
         */
        private int gravity = Gravity.CENTER;
        private View.OnClickListener negativeListener;
        private View.OnClickListener positiveListener;

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setSpannedMessage(Spanned spanned) {
            spannedMessage = spanned;
            return this;
        }

        public Builder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder setNegativeButton(int text, final View.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        public Builder setPositiveButton(int text, final View.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * Each call makes a new dialog that shares this Builder, so the same Builder can be shown
         * more than once.
         */
        public TipDialog show(Context context) {
            TipDialog dialog = new TipDialog();
            dialog.setBuilder(this);
            dialog.setCancelable(false);
            // Any other Context leaves show uncalled, and the dialog is returned without being
            // attached.
            if (context instanceof AppCompatActivity) {
                dialog.show(((AppCompatActivity) context).getSupportFragmentManager(), "dialog");
            }
            return dialog;
        }

        /**
         * Works like show, but takes the fragment manager directly, so it does not depend on the
         * type of the context.
         */
        public TipDialog showIn(FragmentManager fragmentManager) {
            TipDialog dialog = new TipDialog();
            dialog.setBuilder(this);
            dialog.setCancelable(false);
            dialog.show(fragmentManager, "dialog");
            return dialog;
        }
    }

    public void setBuilder(Builder builder) {
        this.builder = builder;
    }
}
