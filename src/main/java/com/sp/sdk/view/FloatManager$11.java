package com.sp.sdk.view;

import android.view.View;

import com.sp.sdk.activity.SPWebviewActivity;
import com.sp.sdk.core.MasterAPI;
import com.sp.sdk.logic.Constant;
import com.sp.sdk.utils.XCommUtil;

class FloatManager$11 implements View.OnClickListener{

final FloatManager floatManager;

FloatManager$11(FloatManager manager){
    floatManager = manager;
}

@Override
public void onClick(View view)
{
    floatManager.ViewFastDouble(view);
    if( MasterAPI.getInstance().getNativeStatus() == 0)
    {
        MasterAPI.getInstance().getGameParams();
        floatManager.ViewFastDouble(view);
        XCommUtil.startWebViewActivity(floatManager.getContext(), "", Constant.CUSTOMER_SERVICE, "spsdk", SPWebviewActivity.class);
    }
    else
    {
        new CustomerDialog(floatManager.getContext(), false).show();
    }
}
}
