/*
 * Lets the user bind a phone number. The send button asks the model for an SMS code to the typed
 * number, and the bind button sends number and code. A result code of 1 counts as success; any
 * other code shows the server message. Empty inputs are rejected with a toast before any request
 * is made.
 */
package com.sp.sdk.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sp.sdk.core.callback.ExtendCallback;
import com.sp.sdk.logic.MainModel;
import com.sp.sdk.utils.ToastUtils;
import com.sp.sdk.utils.XPreferenceUtil;
import com.sp.sdk.utils.XResourceUtil;
import com.sp.sdk.view.base.BaseDialog;

/**
 * 绑定手机: phone and SMS code are checked by the SP server; a bound phone is stored under the
 * "phone" preference, which the scan login looks for.
 */
public class BindMobileDialog extends BaseDialog {

    private final Context mContext;
    private EditText mEtPhone;
    private EditText mEtCode;
    private TextView mTvSendCode;
    private TextView mTvBind;
    private ImageView mIvClose;
    private final MainModel mMainModel = new MainModel();

    public BindMobileDialog(Context context) {
        // false keeps the window at the style's size instead of stretching it over the screen.
        super(context, false);
        mContext = context;
    }

    @Override
    protected void loadLayout() {
        setContentView("sp_bind_mobile");
    }

    @Override
    protected void findViewById() {
        mEtPhone = findViewById(XResourceUtil.getId(mContext, "et_phone"));
        mEtCode = findViewById(XResourceUtil.getId(mContext, "et_code"));
        mTvSendCode = findViewById(XResourceUtil.getId(mContext, "tv_send_code"));
        mTvBind = findViewById(XResourceUtil.getId(mContext, "tv_bind"));
        mIvClose = findViewById(XResourceUtil.getId(mContext, "iv_close"));
    }

    @Override
    protected void setListener() {
        mTvSendCode.setOnClickListener(this);
        mTvBind.setOnClickListener(this);
        mIvClose.setOnClickListener(this);
    }

    @Override
    protected void processLogic() {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Ids are resolved by name on each click and compared with the clicked view's id, so each
        // branch matches only if its name exists in the layout.
        if (id == XResourceUtil.getId(mContext, "iv_close")) {
            dismiss();
        } else if (id == XResourceUtil.getId(mContext, "tv_send_code")) {
            sendCode();
        } else if (id == XResourceUtil.getId(mContext, "tv_bind")) {
            bind();
        }
    }

    private void sendCode() {
        String phone = mEtPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.toastShort(mContext, "请输入手机号");
            return;
        }
        mMainModel.sendSmsCode(phone, new ExtendCallback() {
            @Override
            public void onResult(int code, String msg) {
                // On failure the server's message is shown unchanged.
                ToastUtils.toastShort(mContext, code == 1 ? "验证码已发送" : msg);
            }
        });
    }

    private void bind() {
        // Declared final so the callback saves the number exactly as it was sent, even if the
        // field is edited while the request runs.
        final String phone = mEtPhone.getText().toString().trim();
        String code = mEtCode.getText().toString().trim();
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(code)) {
            ToastUtils.toastShort(mContext, "请输入手机号和验证码");
            return;
        }
        mMainModel.bindPhone(phone, code, new ExtendCallback() {
            @Override
            public void onResult(int code, String msg) {
                // Here code is the server result, which hides the local SMS code variable of the
                // same name; 1 means the phone was bound.
                if (code == 1) {
                    XPreferenceUtil.savePreference(mContext, "phone", phone);
                    ToastUtils.toastShort(mContext, "绑定成功");
                    dismiss();
                } else {
                    ToastUtils.toastShort(mContext, msg);
                }
            }
        });
    }
}
