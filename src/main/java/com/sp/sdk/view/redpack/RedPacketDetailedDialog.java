/*
 * Shows the user's red-packet reward details in a full-screen dialog. The view lookup step also
 * starts the MainModel.rewardDetail request with the current game data. Its callback installs a
 * RedDetailAdapter on the list when the returned status is 0. The close icon dismisses the dialog;
 * the back key cancels it, while touches outside are ignored.
 */
package com.sp.sdk.view.redpack;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;

import com.sp.sdk.core.MasterAPI;
import com.sp.sdk.core.callback.DetailCallback;
import com.sp.sdk.entity.RepackDetailedBean;
import com.sp.sdk.logic.MainModel;
import com.sp.sdk.utils.XResourceUtil;
import com.sp.sdk.view.base.BaseDialog;

public class RedPacketDetailedDialog extends BaseDialog {

    private final Activity mContext;
    private ImageView mSpRedPackClose;//红包明细关闭图标
    private ListView lvSpRedPack;//红包明细list列表
    /**
     * Built in the request callback, so it stays null until a successful response arrives.
     */
    private RedDetailAdapter sp_item_red_packet_detail;
    private MainModel mMainModel;

    public RedPacketDetailedDialog(final Activity activity) {
        super(activity, true);

        mContext = activity;
        mMainModel = new MainModel();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the window flags after super.onCreate, so the dialog covers the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    protected void loadLayout() {
        setContentView("sp_float_red_pack_detailed");
        setCancelable(true);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void findViewById() {
        mSpRedPackClose = findViewById(XResourceUtil.getId(mContext, "sp_red_pack_close"));
        lvSpRedPack = findViewById(XResourceUtil.getId(mContext, "lv_sp_redpack_detailed"));
        // Starts the request only after the list view is found, so the callback has a list to
        // fill.
        initData();
    }

    @Override
    protected void processLogic() {

    }

    @Override
    protected void setListener() {
        mSpRedPackClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }

    @Override
    public void onClick(View v) {

    }

    private void initData() {
        mMainModel.rewardDetail(mContext,
                MasterAPI.getInstance().getGameData(), new DetailCallback() {

                    @Override
                    public void onResult(RepackDetailedBean rbean) {
                        // Any status other than 0 leaves the list empty.
                        if (rbean.getStatus() == 0) {
                            // The loop builds one adapter per entry, each holding the whole detail
                            // list, and keeps the last. With three entries, three adapters are
                            // built and the third is set. An empty list builds none, so setAdapter
                            // receives null.
                            for (int i = 0; i < rbean.getDetail().size(); i++) {
                                sp_item_red_packet_detail = new RedDetailAdapter(mContext,
                                        XResourceUtil.getLayoutId(mContext, "sp_item_level_red_packet"),
                                        rbean.getDetail());
                            }
                            lvSpRedPack.setAdapter(sp_item_red_packet_detail);
                        }
                    }

                });
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
