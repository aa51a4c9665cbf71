/*
 * Adds a shared header bar to SDK dialogs and wires its buttons. onCreate registers the dialog
 * with DialogManager, records landscape orientation, fetches the FloatManager bound to the
 * MasterAPI activity, and then builds the header. That build relies on the dialog's content
 * already being in place after super.onCreate. The header's buttons lead to NavigationActivity
 * helpers, a CustomerDialog, a logout confirmation or a "click.action" broadcast, and several of
 * them first close every dialog DialogManager tracks. MasterAPI config flags, stored preferences
 * and the float window state decide which buttons show. onDetachedFromWindow removes the dialog
 * from DialogManager, balancing the registration in onCreate.
 */
package com.sp.sdk.view.base;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sp.sdk.activity.NavigationActivity;
import com.sp.sdk.core.SPGameController;
import com.sp.sdk.core.MasterAPI;
import com.sp.sdk.utils.ButtonUtil;
import com.sp.sdk.utils.DialogManager;
import com.sp.sdk.utils.ImageUtils;
import com.sp.sdk.utils.XCommUtil;
import com.sp.sdk.utils.XPreferenceUtil;
import com.sp.sdk.utils.XResourceUtil;
import com.sp.sdk.view.AlertDialog;
import com.sp.sdk.view.CustomerDialog;
import com.sp.sdk.view.FloatManager;
import com.sp.sdk.view.UserCenterDialog;
import com.sp.sdk.view.redpack.RedPacketDialog;

public abstract class BaseHeadDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Header container found in initHeadView; all header buttons are looked up inside it, and it
     * is hidden when isShowHead is false.
     */
    protected View mSpInclude;

    private FloatManager floatManager;
    /**
     * Defaults to true; only the Bundle constructor can turn the header off.
     */
    private boolean isShowHead = true;
    protected Context mContext;
    /**
     * Set to true in onCreate when the configuration is landscape, and not changed anywhere else
     * here.
     */
    private boolean isLandscape;

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregisters from DialogManager so a later finishAllDialog does not try to close a dialog
        // that has left the window.
        DialogManager.getAppManager().removeDialog(this);
    }

    public BaseHeadDialog(Context context, boolean matchParent) {
        super(context, XResourceUtil.getStyleId(context, "sp_DialogStyle"));
        mMatchParent = matchParent;
        mContext = context;
    }

    public BaseHeadDialog(Context context, boolean matchParent, Bundle save) {
        super(context, XResourceUtil.getStyleId(context, "sp_DialogStyle"));
        mMatchParent = matchParent;
        mContext = context;
        // The bundle must hold a Boolean under "isShowHead": a missing key gives null, and
        // unboxing it throws NullPointerException.
        isShowHead = (boolean) save.get("isShowHead");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before super.onCreate, because Android rejects window features requested after
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // Registration lets the finishAllDialog calls in the click handlers close this dialog
        // along with the others.
        DialogManager.getAppManager().addDialog(this);
        if (getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            isLandscape = true;
        }
        // Uses the MasterAPI activity rather than this dialog's context, so the dialog shares the
        // float window owned by that activity.
        floatManager = FloatManager.getInstance(MasterAPI.getInstance().getActivity());
        initHeadView(getContext());
    }

    private void initHeadView(final Context context) {
        mSpInclude = findViewById(XResourceUtil.getId(context, "sp_include"));

        if (!isShowHead) {
            mSpInclude.setVisibility(View.GONE);
        }

        // Looked up on the whole dialog rather than in mSpInclude, and forced visible whatever the
        // layout says.
        View headHide = findViewById(XResourceUtil.getId(context, "sp_iv_head_hide"));
        headHide.setVisibility(View.VISIBLE);
        headHide.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Closes in order: float popup, every tracked dialog, this dialog, then the
                // navigation screen.
                floatManager.dismissPopupWindow();

                DialogManager.getAppManager().finishAllDialog();
                dismiss();
                MasterAPI.getInstance().closeNavigation();
            }
        });

        TextView tvUserNick = mSpInclude.findViewById(XResourceUtil.getId(context, "sp_tv_usernick"));
        ImageView ivHeadBox = mSpInclude
                .findViewById(XResourceUtil.getId(context, "sp_iv_head_box"));

        // With no box user, the avatar and nickname keep whatever the layout holds.
        if (MasterAPI.mBoxUser != null) {
            new ImageUtils().loadImage(MasterAPI.getInstance().navigatorActivity,
                    ivHeadBox, MasterAPI.mBoxUser.getUser().getAvatar());
            // The empty-string concatenation turns a null nickname into the text "null" instead of
            // failing in setText.
            tvUserNick.setText("" + MasterAPI.mBoxUser.getUser().getNickname());
        }

        mSpInclude.findViewById(XResourceUtil.getId(context, "sp_btn_account")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeat clicks on the same view id are dropped; a UserCenterDialog does not open
                // another user center over itself.
                if (ViewFastDouble(v)) return;
                if (!(BaseHeadDialog.this instanceof UserCenterDialog)) {
                    NavigationActivity.startUserCenter(v, MasterAPI.getInstance().navigatorActivity);
                }
            }
        });

        LinearLayout giftPackage = mSpInclude.findViewById(XResourceUtil.getId(context, "sp_btn_gift_package"));
        LinearLayout scanCode = mSpInclude.findViewById(XResourceUtil.getId(context, "sp_btn_scancode"));
        LinearLayout custom = mSpInclude.findViewById(XResourceUtil.getId(context, "sp_btn_custom"));
        LinearLayout redPack = mSpInclude.findViewById(XResourceUtil.getId(context, "sp_btn_red_package"));
        mSpInclude.findViewById(XResourceUtil.getId(context, "sp_btn_privacy")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                XCommUtil.start2Agreement(MasterAPI.getInstance().navigatorActivity, true);
            }
        });
        mSpInclude.findViewById(XResourceUtil.getId(context, "sp_btn_exit")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLogoutDialog();
            }
        });

        final View vRedPacketTips = mSpInclude.findViewById(XResourceUtil.getId(context, "v_red_packet_tips"));


        // The key is read exactly as written; it must match whatever code stores the flag.
        boolean newRedPacket = XPreferenceUtil.getPreference(
                context, "is_new_red_packe", false);
        if (newRedPacket) {
            vRedPacketTips.setVisibility(View.VISIBLE);
        } else {
            vRedPacketTips.setVisibility(View.GONE);
        }

        boolean isCodeLogin = XPreferenceUtil.getPreference(context, "iscodelogin", false);
        // No else branch: when QR login is off or the user already logged in by code, the button
        // keeps its layout visibility.
        if (MasterAPI.getInstance().qrcode_login != 0 && !isCodeLogin) {
            scanCode.setVisibility(View.VISIBLE);
        }
        // Only the value 1 shows the customer-service button; 0 or any other value hides it. The
        // gift check below follows the same rule.
        if (MasterAPI.getInstance().getConfigInfo().getBuoyKefu() == 1) {
            custom.setVisibility(View.VISIBLE);
        } else {
            custom.setVisibility(View.GONE);
        }

        if (MasterAPI.getInstance().getConfigInfo().getBuoyGift() == 1) {
            giftPackage.setVisibility(View.VISIBLE);
        } else {
            giftPackage.setVisibility(View.GONE);

        }
        // The red-packet button is shown only while the float manager reports it is showing.
        if (floatManager.isShow) {
            redPack.setVisibility(View.VISIBLE);
        } else {
            redPack.setVisibility(View.GONE);
        }
        redPack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Returns before the double-click check, so inside a RedPacketDialog the button
                // does nothing and records no click.
                if (BaseHeadDialog.this instanceof RedPacketDialog) {
                    return;
                }
                if (ViewFastDouble(v)) return;
                NavigationActivity.go2RedPack(MasterAPI.getInstance().navigatorActivity, vRedPacketTips);
                // After opening the red-packet page, refreshes the red point on the float layout.
                floatManager.floatLayout.setShowRedPoint();
            }
        });

        scanCode.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Unlike the other buttons, this one has no fast-double-click guard.
                NavigationActivity.toScanCode(floatManager, MasterAPI.getInstance().navigatorActivity);
            }
        });

        giftPackage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (ViewFastDouble(v)) return;
                NavigationActivity.toGiftPack(MasterAPI.getInstance().navigatorActivity);
            }
        });
        custom.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (BaseHeadDialog.this instanceof CustomerDialog) {
                    return;
                }
                if (ViewFastDouble(v)) return;
                new CustomerDialog(context, true).show();
            }
        });

        // Each of the four views is searched in the whole dialog first, then inside the header;
        // both lookups may come back null.
        RelativeLayout rlCircle = findViewById(XResourceUtil.getId(context, "sp_rl_circle"));
        if (rlCircle == null) {
            rlCircle = mSpInclude.findViewById(XResourceUtil.getId(context, "sp_rl_circle"));
        }

        RelativeLayout rlMsg = findViewById(XResourceUtil.getId(context, "sp_rl_msg"));
        if (rlMsg == null) {
            rlMsg = mSpInclude.findViewById(XResourceUtil.getId(context, "sp_rl_msg"));
        }

        ImageButton ibCircleMark = findViewById(XResourceUtil.getId(context, "sp_tv_circle_mark"));
        if (ibCircleMark == null) {
            ibCircleMark = mSpInclude.findViewById(XResourceUtil.getId(context, "sp_tv_circle_mark"));
        }

        ImageButton ibMsgMark = findViewById(XResourceUtil.getId(context, "sp_tv_msg_mark"));
        if (ibMsgMark == null) {
            ibMsgMark = mSpInclude.findViewById(XResourceUtil.getId(context, "sp_tv_msg_mark"));
        }

        // The mark button is used without a null check whenever its container was found. The two
        // marks take opposite selected states: with isMsgCircle true, the message mark is selected
        // and the circle mark is not.
        if (rlCircle != null) {
            rlCircle.setOnClickListener(new CircleClick());

            ibCircleMark.setSelected(!MasterAPI.getInstance().isMsgCircle);
            ibCircleMark.setOnClickListener(new CircleClick());
        }
        if (rlMsg != null) {
            rlMsg.setOnClickListener(new MsgClick());

            ibMsgMark.setSelected(MasterAPI.getInstance().isMsgCircle);
            ibMsgMark.setOnClickListener(new MsgClick());
        }
    }

    private void showLogoutDialog() {
        // Positive answer: close all tracked dialogs, log out, then dismiss the alert and this
        // dialog; negative answer only closes the alert.
        new AlertDialog.Builder(mContext)
                .cancelable(true).title("提示")
                .negativeText("取消").positiveText("确定")
                .content("你确定要退出当前账号吗")
                .onPositive(new AlertDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull AlertDialog dialog, @NonNull AlertDialog.DialogAction which) {
                        DialogManager.getAppManager().finishAllDialog();
                        SPGameController.getInstance().logout();
                        dialog.dismiss();
                        dismiss();
                    }
                }).onNegative(new AlertDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull AlertDialog dialog, @NonNull AlertDialog.DialogAction which) {
                dialog.dismiss();
            }
        }).show();
    }

    private class MsgClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            sendMsg("msgClick");
        }
    }

    private class CircleClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            sendMsg("circleClick");
        }
    }

    /**
     * Closes every tracked dialog, then sends an implicit broadcast with action "click.action" and
     * extra "data" set to "msgClick" or "circleClick" for receivers of that action.
     */
    private void sendMsg(String msg) {
        DialogManager.getAppManager().finishAllDialog();
        Intent intent = new Intent("click.action");
        intent.putExtra("data", msg);
        getContext().sendBroadcast(intent);
    }

    /**
     * Passes only the view id, so the throttle is keyed by id rather than by view instance.
     */
    public boolean ViewFastDouble(final View v) {
        return ButtonUtil.isFastDoubleClick(v.getId());
    }

}
