/*
 * Gives every subclass the same creation sequence, with the sp_DialogStyle style looked up by
 * name. It adds a helper that sets the content view from a layout name. Each subclass is also the
 * click listener for its own views.
 */
package com.sp.sdk.view.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.sp.sdk.utils.XResourceUtil;

/**
 * Base of the SP dialogs: onCreate runs loadLayout, findViewById, setListener and processLogic
 * in that order, then stretches the window over the screen when mMatchParent is set.
 */
public abstract class BaseDialog extends Dialog implements View.OnClickListener {

    protected boolean mMatchParent;

    public BaseDialog(Context context, boolean matchParent) {
        super(context, XResourceUtil.getStyleId(context, "sp_DialogStyle"));
        mMatchParent = matchParent;
    }

    /**
     * This constructor takes a theme id directly and leaves mMatchParent false, so the window
     * keeps the theme's size.
     */
    public BaseDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters: views can be found only after the layout is set, listeners need the
        // found views, and processLogic fills them.
        loadLayout();
        findViewById();
        setListener();
        processLogic();
        // Sizing comes last, after the content exists, so it overrides the wrap size given by the
        // style.
        if (mMatchParent) {
            getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT);
        }
    }

    /** 按名字加载布局 **/
    public void setContentView(String layoutName) {
        // A name that is not found resolves to 0, and inflating id 0 fails, so the layout must
        // exist in the host package.
        setContentView(XResourceUtil.getLayoutId(getContext(), layoutName));
    }

    protected abstract void loadLayout();

    protected abstract void findViewById();

    protected abstract void setListener();

    protected abstract void processLogic();
}
