package com.sp.sdk.view;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.sp.sdk.utils.PermissionUtils;
import com.sp.sdk.utils.XPreferenceUtil;
import com.sp.sdk.view.scan.CustomActivity;

class FloatManager$9 implements View.OnClickListener{

final FloatManager floatManager;

FloatManager$9(FloatManager manager){
    floatManager = manager;
}

@Override
public void onClick(View view)
{
    String phone = (String)XPreferenceUtil.getPreference(floatManager.getContext(), "phone", "");
    if( TextUtils.isEmpty(phone) == true)
    {
        floatManager.showDialog();
    }
    else
    {
        if( PermissionUtils.cheackPermissionAndRequest(floatManager.getContext(), "android.permission.CAMERA", 110) == false)
        {
            floatManager.setOneClick(true);
        }
        else
        {
            // With permission granted, the popup closes and the scanner starts.
            floatManager.setOneClick(false);
            floatManager.ViewFastDouble(view);
            Intent intent = new Intent(); 
            intent.setClass(floatManager.getContext(), CustomActivity.class);
            floatManager.getContext().startActivity(intent);
        }
    }
}
}
