/*
 * Shows the red packet page and opens the detailed red packet dialog when its detail entry is
 * tapped. processLogic loads nothing.
 */
package com.sp.sdk.view.redpack;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.sp.sdk.utils.XResourceUtil;
import com.sp.sdk.view.base.BaseHeadDialog;

/**
 * 红包: the shared header and an entry that opens the red packet details.
 */
public class RedPacketDialog extends BaseHeadDialog {

    private TextView mTvRedPackDetail;

    public RedPacketDialog(Context context) {
        super(context, true);
    }

    @Override
    protected void loadLayout() {
        setContentView("sp_red_packet");
    }

    @Override
    protected void findViewById() {
        mTvRedPackDetail = findViewById(XResourceUtil.getId(getContext(), "tv_red_pack_detail"));
    }

    @Override
    protected void setListener() {
        mTvRedPackDetail.setOnClickListener(this);
    }

    @Override
    protected void processLogic() {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == XResourceUtil.getId(getContext(), "tv_red_pack_detail")) {
            // mContext is cast to Activity, so this dialog must be built with an Activity context,
            // or the click throws ClassCastException. Each tap opens a new details dialog.
            new RedPacketDetailedDialog((Activity) mContext).show();
        }
    }
}
