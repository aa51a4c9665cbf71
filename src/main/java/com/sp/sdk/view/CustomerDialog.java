package com.sp.sdk.view;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sp.sdk.core.MainSDK;
import com.sp.sdk.utils.XResourceUtil;
import com.sp.sdk.view.base.BaseHeadDialog;

/**
 * 客服: shows the customer-service QQ and phone from the game config. With showHead the dialog
 * fills the screen under the shared header; without it, it is a small dialog with a close button.
 */
public class CustomerDialog extends BaseHeadDialog {

    private TextView mTvKefuQq;
    private TextView mTvKefuPhone;
    private TextView mTvClose;

    public CustomerDialog(Context context, boolean showHead) {
        super(context, showHead, headBundle(showHead));
    }

    private static Bundle headBundle(boolean showHead) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isShowHead", showHead);
        return bundle;
    }

    @Override
    protected void loadLayout() {
        setContentView("sp_customer");
    }

    @Override
    protected void findViewById() {
        mTvKefuQq = findViewById(XResourceUtil.getId(getContext(), "tv_kefu_qq"));
        mTvKefuPhone = findViewById(XResourceUtil.getId(getContext(), "tv_kefu_phone"));
        mTvClose = findViewById(XResourceUtil.getId(getContext(), "tv_close"));
    }

    @Override
    protected void setListener() {
        mTvClose.setOnClickListener(this);
    }

    @Override
    protected void processLogic() {
        mTvKefuQq.setText("客服QQ：" + MainSDK.getGameConfig().get("KEFU_QQ"));
        mTvKefuPhone.setText("客服电话：" + MainSDK.getGameConfig().get("KEFU_PHONE"));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == XResourceUtil.getId(getContext(), "tv_close")) {
            dismiss();
        }
    }
}
