/*
 * A two-button confirm prompt. Text given to setMessage is held in fields and copied into the
 * views once onCreate has inflated them; after that, calls write straight to the views. A tap on
 * either button closes the prompt and reports the choice to the Callback passed at construction.
 * With a null Callback, a tap only closes the prompt.
 */
package com.dalverex.Jp.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.dalverex.Jp.utils.AnimationUtil;
import com.dalverex.Jp.utils.ResUtil;

/**
 * @Description 确认提示框. Built on a plain Context, so it extends Dialog and not BaseDialog.
 * Both buttons dismiss first, then call the callback.
 */
public class TipsDialog extends Dialog implements View.OnClickListener {
    private final Callback callback;
    /**
     * Empty rather than null, so onCreate sets blank text when setMessage was never called.
     */
    private String title = "";
    private String message = "";

    private TextView tv_title, tv_message, tv_cancel, tv_submit;

    public TipsDialog(Context context, Callback callback) {
        super(context);
        this.callback = callback;
    }

    /**
     * Can be called before or after show().
     */
    public void setMessage(String title, String message) {
        this.title = title;
        this.message = message;
        // tv_title stays null until onCreate runs, so before that the values wait in the fields
        // and onCreate applies them.
        if (tv_title != null) {
            tv_title.setText(title);
            tv_message.setText(message);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The layout and view ids are resolved by resource name at run time through ResUtil, not
        // through R constants.
        setContentView(ResUtil.getLayoutId(getContext(), "hg_dialog_tips"));

        tv_title = findViewById(ResUtil.getId(getContext(), "id", "tv_title"));
        tv_message = findViewById(ResUtil.getId(getContext(), "id", "tv_message"));
        tv_cancel = findViewById(ResUtil.getId(getContext(), "id", "tv_cancel"));
        tv_submit = findViewById(ResUtil.getId(getContext(), "id", "tv_submit"));

        tv_title.setText(title);
        tv_message.setText(message);
        // Both buttons drop to alpha 0.5 while pressed and get their own alpha back on release.
        AnimationUtil.click(0.5f, tv_cancel, tv_submit);
        tv_cancel.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Views are compared by identity because both buttons share this one listener; a click
        // from any other view is ignored.
        if (view == tv_submit) {
            dismiss();
            if (callback != null) {
                callback.submit();
            }
        } else if (view == tv_cancel) {
            dismiss();
            if (callback != null) {
                callback.cancel();
            }
        }
    }

    public interface Callback {
        void submit();

        void cancel();
    }
}
