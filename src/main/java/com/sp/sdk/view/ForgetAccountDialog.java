/*
 * Lists the accounts removed from this device for the current game, so a user can copy a forgotten
 * username to the clipboard. The overridden BaseDialog hooks load the layout, bind the views and
 * listeners, and fill the list. When there is nothing to list, the list area is hidden and a
 * not-logged-in tip is shown instead. The back icon closes the dialog and the contact link opens
 * CustomerDialog.
 */
package com.sp.sdk.view;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sp.sdk.core.MasterAPI;
import com.sp.sdk.entity.Account;
import com.sp.sdk.logic.HistoryAccountAdapter;
import com.sp.sdk.logic.Tips;
import com.sp.sdk.utils.CommonUtil;
import com.sp.sdk.utils.ToastUtils;
import com.sp.sdk.utils.XResourceUtil;
import com.sp.sdk.view.base.BaseDialog;

import java.util.List;

/**
 * 忘记账号
 */
public class ForgetAccountDialog extends BaseDialog {

    private TextView mTvContactService;
    private TextView mTvTitle;
    private TextView mTvHistoryTip;
    private ListView mLvHistoryAccount;
    private LinearLayout mLlAccountContent;
    private Context mContext;
    private ImageView mIvBack;

    private HistoryAccountAdapter mHistoryAccountAdapter;

    public ForgetAccountDialog(Context context) {
        super(context,true);
        mContext = context;
    }

    @Override
    protected void loadLayout() {
        setContentView("sp_forget_account");
    }

    @Override
    protected void findViewById() {
        mTvContactService = findViewById(XResourceUtil.getId(getContext(),"tv_contact_service"));
        mLvHistoryAccount = findViewById(XResourceUtil.getId(getContext(),"lv_history_account"));
        mLlAccountContent = findViewById(XResourceUtil.getId(getContext(),"ll_account_content"));
        mTvTitle = findViewById(XResourceUtil.getId(getContext(),"tv_title"));
        mTvHistoryTip = findViewById(XResourceUtil.getId(getContext(),"tv_history_tip"));
        mIvBack = findViewById(XResourceUtil.getId(getContext(),"iv_back"));
        mTvTitle.setText(mContext.getString(XResourceUtil.getStringId(mContext,"forget_username")));
    }

    @Override
    protected void setListener() {
        mIvBack.setOnClickListener(this);
        mTvContactService.setOnClickListener(this);
    }

    @Override
    protected void processLogic() {
        // The game id string must parse as an integer, or parseInt throws NumberFormatException
        // before the dialog is filled.
        List<Account> deletedAccount = CommonUtil.getDeletedAccount(Integer.parseInt(MasterAPI.getInstance().getGameParams().getGameId()));
        // Both null and an empty list take the else branch.
        if (deletedAccount != null && deletedAccount.size() > 0){
            mHistoryAccountAdapter = new HistoryAccountAdapter(mContext,deletedAccount);
            mHistoryAccountAdapter.setOnClickAccountListener(new HistoryAccountAdapter.OnClickCopyAccountListener() {
                @Override
                public void onClickCopyAccount(String userName, int currentPos) {
                    ToastUtils.clientToastShort(mContext,Tips.TIPS_COPY_USERNAME);
                    //获取剪贴板管理器：
                    ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                    // 将用户名放到系统剪贴板里。
                    cm.setText(userName);
                }
            });
            mLvHistoryAccount.setAdapter(mHistoryAccountAdapter);
        }else {
            mLlAccountContent.setVisibility(View.GONE);
            // setText receives a string resource id, so the tip is loaded from resources.
            mTvHistoryTip.setText(XResourceUtil.getStringId(mContext,"you_not_login_in_this_phone"));
        }
    }

    @Override
    public void onClick(View v) {
        // The view ids are looked up by name through XResourceUtil on each click, and a click from
        // any other view does nothing.
        if (v.getId() == XResourceUtil.getId(getContext(),"iv_back")){
            dismiss();
        }else if (v.getId() == XResourceUtil.getId(getContext(),"tv_contact_service")){
            CustomerDialog customerDialog = new CustomerDialog(mContext,false);
            customerDialog.show();
        }

    }
}
