package com.sp.sdk.view;

import android.view.View;

import com.sp.sdk.activity.SPWebviewActivity;
import com.sp.sdk.core.MasterAPI;
import com.sp.sdk.logic.Constant;
import com.sp.sdk.utils.XCommUtil;

class FloatManager$12 implements View.OnClickListener{

final FloatManager floatManager;

FloatManager$12(FloatManager manager){
    floatManager = manager;
}

@Override
public void onClick(View view)
{
    floatManager.ViewFastDouble(view);
    MasterAPI.getInstance().getGameParams().getGameId();
    floatManager.ViewFastDouble(view);
    XCommUtil.startWebViewActivity(floatManager.getContext(), "", Constant.TASK_CENTER_URL, "spsdk", SPWebviewActivity.class);
}
}
