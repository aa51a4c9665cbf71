package com.sp.sdk.view;

import android.view.View;

import com.sp.sdk.activity.SPWebviewActivity;
import com.sp.sdk.core.MasterAPI;
import com.sp.sdk.logic.Constant;
import com.sp.sdk.utils.XCommUtil;

class FloatManager$6 implements View.OnClickListener{

final FloatManager floatManager;

FloatManager$6(FloatManager manager){
    floatManager = manager;
}

@Override
public void onClick(View view)
{
    floatManager.ViewFastDouble(view);
    if( MasterAPI.getInstance().getNativeStatus() == 0)
    {
        XCommUtil.startWebViewActivity(floatManager.getContext(), "", Constant.USER_CENTER, "spsdk", SPWebviewActivity.class);
    }
    else
    {
        UserCenterDialog  userCenterDialog = new UserCenterDialog(floatManager.getContext()); 
        userCenterDialog.show();
    }
}
}
