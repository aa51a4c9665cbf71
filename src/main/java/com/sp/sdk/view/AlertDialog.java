/*
 * Builds a two-button confirm dialog. The Builder collects texts, cancelability and callbacks, and
 * show constructs and shows the dialog. onCreate then inflates the named layout and copies the
 * Builder's values into four text views. The dialog keeps the Builder but reads it only during
 * onCreate, so Builder changes made after show do not reach views already set. A supplied callback
 * replaces the default dismissal, so it must dismiss the dialog itself if the dialog should close.
 */
package com.sp.sdk.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sp.sdk.utils.XResourceUtil;

/**
 * Small confirm dialog built through {@link Builder}: a title, a content line and a negative and
 * a positive button, each reporting to its callback. A button without a callback dismisses.
 */
public class AlertDialog extends Dialog {

    /**
     * Lets one shared callback tell which button fired it.
     */
    public enum DialogAction {
        POSITIVE, NEGATIVE
    }

    public interface SingleButtonCallback {
        void onClick(AlertDialog dialog, DialogAction which);
    }

    private final Builder mBuilder;

    protected AlertDialog(Builder builder) {
        super(builder.context, XResourceUtil.getStyleId(builder.context, "sp_DialogStyle"));
        mBuilder = builder;
        // With cancelable false, neither the back key nor a touch outside cancels the dialog.
        setCancelable(builder.cancelable);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = getContext();
        // Views are found by name in the inflated layout. A layout missing one of these ids makes
        // findViewById return null, and the setText below then fails.
        setContentView(XResourceUtil.getLayoutId(context, "sp_alert_dialog"));
        TextView tvTitle = findViewById(XResourceUtil.getId(context, "tv_title"));
        TextView tvContent = findViewById(XResourceUtil.getId(context, "tv_content"));
        TextView tvNegative = findViewById(XResourceUtil.getId(context, "tv_negative"));
        TextView tvPositive = findViewById(XResourceUtil.getId(context, "tv_positive"));
        tvTitle.setText(mBuilder.title);
        tvContent.setText(mBuilder.content);
        tvNegative.setText(mBuilder.negativeText);
        tvPositive.setText(mBuilder.positiveText);
        tvNegative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mBuilder.onNegative != null) {
                    mBuilder.onNegative.onClick(AlertDialog.this, DialogAction.NEGATIVE);
                } else {
                    dismiss();
                }
            }
        });
        tvPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mBuilder.onPositive != null) {
                    mBuilder.onPositive.onClick(AlertDialog.this, DialogAction.POSITIVE);
                } else {
                    dismiss();
                }
            }
        });
    }

    public static class Builder {
        private final Context context;
        private boolean cancelable = true;
        /**
         * With no setters called, the dialog shows an empty title and content, the buttons read 取消
         * and 确定, and both buttons simply dismiss.
         */
        private String title = "";
        private String content = "";
        private String negativeText = "取消";
        private String positiveText = "确定";
        private SingleButtonCallback onPositive;
        private SingleButtonCallback onNegative;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder cancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder content(String content) {
            this.content = content;
            return this;
        }

        public Builder negativeText(String negativeText) {
            this.negativeText = negativeText;
            return this;
        }

        public Builder positiveText(String positiveText) {
            this.positiveText = positiveText;
            return this;
        }

        public Builder onPositive(SingleButtonCallback callback) {
            this.onPositive = callback;
            return this;
        }

        public Builder onNegative(SingleButtonCallback callback) {
            this.onNegative = callback;
            return this;
        }

        /**
         * Each call creates and shows a new dialog from the same Builder, so calling it twice
         * gives two dialogs.
         */
        public AlertDialog show() {
            AlertDialog dialog = new AlertDialog(this);
            dialog.show();
            return dialog;
        }
    }
}
