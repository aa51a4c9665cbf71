package com.sp.sdk.view;

import android.view.View;

import com.sp.sdk.activity.SPWebviewActivity;
import com.sp.sdk.core.MasterAPI;
import com.sp.sdk.logic.Constant;
import com.sp.sdk.utils.XCommUtil;
import com.sp.sdk.utils.XResourceUtil;

class FloatManager$10 implements View.OnClickListener{

final FloatManager floatManager;

FloatManager$10(FloatManager manager){
    floatManager = manager;
}

@Override
public void onClick(View view)
{
    String gameId = MasterAPI.getInstance().getGameParams().getGameId();
    floatManager.ViewFastDouble(view);
    XCommUtil.startWebViewActivity(floatManager.getContext(), floatManager.getContext().getString(XResourceUtil.getStringId(floatManager.getContext(), "title_package")), Constant.GAME_GIFT + gameId + "?sdk=3", "spsdk", SPWebviewActivity.class);
}
}
