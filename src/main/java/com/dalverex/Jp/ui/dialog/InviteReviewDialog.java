/*
 * Runs a two-step reward dialog. The first confirm press opens the page given by the URL. Later,
 * when the host calls onResume after that jump, a gift code is requested from the server, and the
 * confirm button then copies the code to the clipboard. getInstance creates a static instance on
 * first use, and dismiss clears it, so the next getInstance builds a fresh dialog. show(...)
 * stores the award status, text, URL and image list, then shows the dialog; createDialogView reads
 * those fields.
 */
package com.dalverex.Jp.ui.dialog;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dalverex.Jp.net.RequestHelper;
import com.dalverex.Jp.net.request.BaseRequest;
import com.dalverex.Jp.utils.AnimationUtil;
import com.dalverex.Jp.utils.HiLog;
import com.dalverex.Jp.utils.ResUtil;
import com.dalverex.Jp.utils.ToastUtil;
import com.dalverex.Jp.utils.helper.TapV4Helper;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description 邀请好评的弹窗
 */
public class InviteReviewDialog extends BaseDialog implements View.OnClickListener {
    /**
     * Set by getInstance and reset to null in dismiss; the public constructor does not touch it.
     */
    private static InviteReviewDialog instance;

    private String awardStatus = "";
    private String desc = "";
    private String url = "";
    private JSONArray imagesArray;

    /**
     * Set only after a jump made with awardStatus "1". It switches confirm from jumping to copying
     * and is required before onResume requests a code.
     */
    private boolean hasJumpToReview = false;

    private ImageView iv_back, iv_award1, iv_award2, iv_award3;
    private TextView tv_desc, tv_ok, tv_gift_code;
    private LinearLayout ll_award;

    /**
     * Returns the held dialog, even one built for a different Activity, until dismiss clears it.
     */
    public static InviteReviewDialog getInstance(Activity activity) {
        if (instance == null) {
            instance = new InviteReviewDialog(activity);
        }
        return instance;
    }

    public InviteReviewDialog(Activity activity) {
        super(activity);
    }

    public void show(String awardStatus, String desc, String url, JSONArray imagesArray) {
        this.awardStatus = awardStatus;
        this.desc = desc;
        this.url = url;
        this.imagesArray = imagesArray;
        show();
    }

    /**
     * 复制礼包码
     */
    public void copyCode() {
        // The code is read back from the view, so it stays empty until onResume's request has
        // filled tv_gift_code.
        String code = tv_gift_code.getText().toString().trim();
        if (code.equals("")) {
            ToastUtil.show(getActivity(), "礼包码获取失败, 请联系客服");
        } else {
            try {
                // If getting or setting the clipboard fails, the trace is printed and no toast is
                // shown.
                ClipboardManager clip = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                clip.setPrimaryClip(ClipData.newPlainText("Label", code));
                ToastUtil.show(getActivity(), "已复制到剪贴板");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void jumpToReview() {
        if (!"".equals(url)) {
            HiLog.i("jump_url: " + url);
            // Only awardStatus "1" records the jump. For any other status, confirm opens the page
            // again on every press.
            if ("1".equals(awardStatus)) {
                hasJumpToReview = true;
            }
            if (url.contains("taptap://taptap.com/app?tab_name=review&app_id=")) {
                String appId = url.replace("taptap://taptap.com/app?tab_name=review&app_id=", "").trim();
                TapV4Helper.getInstance().openReview(getActivity(), appId);
            } else {
                // The Intent carries only the URI as its data. If startActivity throws, a toast is
                // shown and the flag is reset, so the next press tries the jump again instead of
                // copying.
                try {
                    Intent intent = new Intent();
                    intent.setData(Uri.parse(url));
                    getActivity().startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.show(getActivity(), "请检查是否安装了TapTap应用");
                    hasJumpToReview = false;
                }
            }
        }
    }

    @Override
    public View createDialogView() {
        LinearLayout rootView = new LinearLayout(getActivity());
        LayoutInflater.from(getActivity()).inflate(ResUtil.getLayoutId(getActivity(), "hg_dialog_invite_review"), rootView);

        iv_back = rootView.findViewById(ResUtil.getId(getContext(), "id", "iv_back"));
        tv_desc = rootView.findViewById(ResUtil.getId(getContext(), "id", "tv_content"));
        ll_award = rootView.findViewById(ResUtil.getId(getContext(), "id", "ll_award"));
        iv_award1 = rootView.findViewById(ResUtil.getId(getContext(), "id", "iv_award1"));
        iv_award2 = rootView.findViewById(ResUtil.getId(getContext(), "id", "iv_award2"));
        iv_award3 = rootView.findViewById(ResUtil.getId(getContext(), "id", "iv_award3"));
        tv_gift_code = rootView.findViewById(ResUtil.getId(getContext(), "id", "tv_gift_code"));
        tv_ok = rootView.findViewById(ResUtil.getId(getContext(), "id", "tv_ok"));

        iv_back.setOnClickListener(this);
        tv_ok.setOnClickListener(this);
        AnimationUtil.click(0.5f, iv_back, tv_ok);

        // 是否显示奖品
        if (!awardStatus.equals("1")) {
            // Any status other than "1" hides the award row. awardStatus must not be null, because
            // equals is called on it.
            ll_award.setVisibility(View.GONE);
        }

        if(!"".equals(desc)){
            tv_desc.setText(desc);//显示文本
        }

        // All three indexes are read before any load. A missing entry reads as "", which loads
        // nothing into its view.
        if (imagesArray.length() > 0) {
            // imagesArray must not be null, because length() is called outside the try. Index 0
            // goes through getString, which throws if the entry is missing, while indexes 1 and 2
            // use optString.
            try {
                String img1 = imagesArray.getString(0);
                String img2 = imagesArray.optString(1);
                String img3 = imagesArray.optString(2);
                // Each Glide.with scope (view, context, activity) ties the lifetime of its load to
                // that scope.
                Glide.with(rootView).load(img1).into(iv_award1);
                Glide.with(getContext()).load(img2).into(iv_award2);
                Glide.with(getActivity()).load(img3).into(iv_award3);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return rootView;
    }

    @Override
    public void dismiss() {
        // Clears the jump flag and, after the base dismiss, the static instance, so a later
        // getInstance builds a new dialog with new views.
        hasJumpToReview = false;
        super.dismiss();
        instance = null;
    }

    @Override
    public void onClick(View view) {
        if (view == iv_back) {
            dismiss();
        } else if (view == tv_ok) {
            // Until a jump is recorded, confirm opens the page; after that it copies the shown
            // code, or shows a toast if no code has arrived yet.
            if (!hasJumpToReview) {
                jumpToReview();
            }else{
                copyCode();
            }
        }
    }

    /**
     * Acts only while the dialog is showing and a jump is recorded. It empties the code view and
     * then asks the server for a gift code.
     */
    public void onResume(){
        if(isShowing() && hasJumpToReview){
            tv_gift_code.setText("");
            RequestHelper.requestGiftCode(new BaseRequest.Callback() {
                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // getString throws if the reply has no "code" field; the JSONException is
                        // printed and the view stays empty. A reply with any code other than "1"
                        // also leaves it empty.
                        String code = jsonObject.getString("code");
                        if ("1".equals(code)) {
                            String giftCode = jsonObject.optString("data");
                            // The view is filled from "data", which is empty when that field is
                            // missing. For awardStatus "1" the confirm label then changes on the
                            // UI thread.
                            tv_gift_code.setText(giftCode);
                            if ("1".equals(awardStatus)) {
                                getActivity().runOnUiThread(() -> tv_ok.setText("一键复制礼包码"));
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // Request failures are ignored, so the code view stays empty and copyCode shows
                // its failure toast.
                @Override
                public void onError(Call call, Exception e) {

                }
            });
        }
    }
}
