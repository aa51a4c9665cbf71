/*
 * Builds the dialog and looks up its five text views once in the constructor, so every setter can
 * run before show() and acts directly on the inflated views. The caller sets texts and click
 * listeners, then calls show(). Button clicks do not close the dialog by themselves, so each
 * listener has to call dismiss().
 */
package com.sp.sdk.activity;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.sp.sdk.utils.XResourceUtil;

/**
 * Prompt with a title, a tip and three buttons (cancel, other, confirm). It wraps a Dialog instead
 * of extending one, so setOnCancelListener takes a View.OnClickListener without clashing with
 * Dialog's own listener of that name.
 */
public class MainDialog {

    private final Dialog mDialog;
    private final TextView mTvTitle;
    private final TextView mTvTip;
    private final TextView mTvCancel;
    private final TextView mTvOther;
    private final TextView mTvConfirm;

    public MainDialog(Context context) {
        // The style and layout are resolved by resource name at run time through XResourceUtil,
        // not through R constants.
        mDialog = new Dialog(context, XResourceUtil.getStyleId(context, "sp_DialogStyle"));
        mDialog.setContentView(XResourceUtil.getLayoutId(context, "sp_main_dialog"));
        mTvTitle = mDialog.findViewById(XResourceUtil.getId(context, "tv_title"));
        mTvTip = mDialog.findViewById(XResourceUtil.getId(context, "tv_tip"));
        mTvCancel = mDialog.findViewById(XResourceUtil.getId(context, "tv_cancel"));
        mTvOther = mDialog.findViewById(XResourceUtil.getId(context, "tv_other"));
        mTvConfirm = mDialog.findViewById(XResourceUtil.getId(context, "tv_confirm"));
    }

    /** true 隐藏取消按钮 **/
    public void setCancelIsGone(boolean gone) {
        // GONE also frees the cancel button's space in the layout; VISIBLE brings it back.
        mTvCancel.setVisibility(gone ? View.GONE : View.VISIBLE);
    }

    public void setTitleText(String text) {
        mTvTitle.setText(text);
    }

    public void setTipText(String text) {
        mTvTip.setText(text);
    }

    public void setCancelText(String text) {
        mTvCancel.setText(text);
    }

    public void setOtherText(String text) {
        mTvOther.setText(text);
    }

    public void setConfimText(String text) {
        mTvConfirm.setText(text);
    }

    public void setOnCancelListener(View.OnClickListener listener) {
        // Each listener replaces any earlier one on that button, and a null listener removes it.
        mTvCancel.setOnClickListener(listener);
    }

    public void setOnOhterListener(View.OnClickListener listener) {
        mTvOther.setOnClickListener(listener);
    }

    public void setOnConfirmListener(View.OnClickListener listener) {
        mTvConfirm.setOnClickListener(listener);
    }

    public void setCancelable(boolean cancelable) {
        // false stops back presses and outside taps from closing the dialog, which leaves
        // dismiss() in the button listeners as the only way to close it.
        mDialog.setCancelable(cancelable);
    }

    public void show() {
        mDialog.show();
    }

    public void dismiss() {
        mDialog.dismiss();
    }
}
