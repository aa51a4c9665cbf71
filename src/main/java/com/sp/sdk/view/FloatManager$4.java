package com.sp.sdk.view;

import android.view.View;

class FloatManager$4 implements View.OnClickListener{

final FloatManager floatManager;

FloatManager$4(FloatManager manager){
    floatManager = manager;
}

@Override
public void onClick(View view)
{
    floatManager.ViewFastDouble(view);
}
}
