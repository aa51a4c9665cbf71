package com.sp.sdk.view;

import android.view.View;

class FloatManager$5 implements View.OnClickListener{

final FloatManager floatManager;

FloatManager$5(FloatManager manager){
    floatManager = manager;
}

@Override
public void onClick(View view)
{
    floatManager.codeLogin();
}
}
