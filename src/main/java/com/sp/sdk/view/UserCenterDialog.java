/*
 * Shows the logged-in platform user's nickname, or 未登录 when no user is held. It registers no
 * listeners and ignores clicks.
 */
package com.sp.sdk.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.sp.sdk.core.MasterAPI;
import com.sp.sdk.utils.XResourceUtil;
import com.sp.sdk.view.base.BaseHeadDialog;

/**
 * 个人中心: the shared header plus the logged-in platform user's nickname.
 */
public class UserCenterDialog extends BaseHeadDialog {

    private TextView mTvUserName;

    public UserCenterDialog(Context context) {
        super(context, true);
    }

    @Override
    protected void loadLayout() {
        setContentView("sp_user_center");
    }

    @Override
    protected void findViewById() {
        mTvUserName = findViewById(XResourceUtil.getId(getContext(), "tv_user_name"));
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void processLogic() {
        // The text reflects the static mBoxUser only at the moment this runs.
        if (MasterAPI.mBoxUser != null) {
            mTvUserName.setText("昵称：" + MasterAPI.mBoxUser.getUser().getNickname());
        } else {
            mTvUserName.setText("未登录");
        }
    }

    @Override
    public void onClick(View v) {

    }
}
