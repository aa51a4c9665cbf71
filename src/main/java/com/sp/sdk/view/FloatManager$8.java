package com.sp.sdk.view;

import android.view.View;

class FloatManager$8 implements View.OnClickListener{

final FloatManager floatManager;

FloatManager$8(FloatManager manager){
    this.floatManager = manager;
}

@Override
public void onClick(View view)
{
    return;
}
}
