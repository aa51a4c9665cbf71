package com.sp.sdk.view;

import android.view.View;
import android.widget.ImageView;

import com.sp.sdk.utils.XPreferenceUtil;
import com.sp.sdk.utils.XResourceUtil;
import com.sp.sdk.view.redpack.RedPacketDialog;

class FloatManager$7 implements View.OnClickListener{

final FloatManager floatManager;
final ImageView ivRedPacket;

FloatManager$7(FloatManager manager, ImageView redPacketView){
    this.floatManager = manager;
    this.ivRedPacket = redPacketView;
}

@Override
public void onClick(View view)
{
    floatManager.ViewFastDouble(view);
    XPreferenceUtil.savePreference(floatManager.getContext(),"is_new_red_packe",false);
    ivRedPacket.setImageResource(XResourceUtil.getMipmapId(floatManager.getContext(), "sp_red_packets"));
    floatManager.floatLayout.setShowRedPoint();
    RedPacketDialog redPacketDialog = new RedPacketDialog(floatManager.getContext()); 
    redPacketDialog.show();
}
}
