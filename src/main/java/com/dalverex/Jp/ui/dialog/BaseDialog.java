/*
 * Dialog base that keeps its Activity and builds its content from createDialogView when onCreate
 * first runs, which Dialog does on the first show.
 */
package com.dalverex.Jp.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

/**
 * @Description 弹窗基类, 内容由子类的createDialogView提供
 */
public abstract class BaseDialog extends Dialog {
    private final Activity activity;

    public BaseDialog(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(createDialogView());
    }

    /**
     * 创建弹窗内容, 在onCreate中设置为contentView
     */
    public abstract View createDialogView();

    public Activity getActivity() {
        return activity;
    }
}
