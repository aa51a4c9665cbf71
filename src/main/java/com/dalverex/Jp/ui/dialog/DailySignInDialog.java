/*
 * Builds a dialog with an image loaded from a URL, a back button, a hide-for-today checkbox and a
 * confirm button that opens a link. The checkbox only updates a flag. The hide request goes out
 * only when the back button closes the dialog while that flag is set. The confirm button opens the
 * link through an ACTION_VIEW intent and never dismisses the dialog.
 */
package com.dalverex.Jp.ui.dialog;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.dalverex.Jp.net.RequestHelper;
import com.dalverex.Jp.utils.AnimationUtil;
import com.dalverex.Jp.utils.ResUtil;
import com.dalverex.Jp.utils.ToastUtil;

/**
 * @Description 每日签到的弹窗
 */
public class DailySignInDialog extends BaseDialog implements View.OnClickListener{
    private String imageUrl = "";
    private String jumpUrl = "";
    /**
     * Mirrors the checkbox state and is read only when the back button is pressed.
     */
    private boolean isCheckToHideToday = false;

    private ImageView iv_content, iv_back;
    private CheckBox checkBox;
    private TextView tv_ok;

    public DailySignInDialog(Activity activity, String imageUrl, String jumpUrl) {
        super(activity);
        this.imageUrl = imageUrl;
        this.jumpUrl = jumpUrl;
    }

    @Override
    public View createDialogView() {
        LinearLayout rootView = new LinearLayout(getActivity());
        // Inflating with rootView as the parent attaches the layout's views to it, which is why
        // the findViewById calls below search rootView.
        LayoutInflater.from(getActivity()).inflate(ResUtil.getLayoutId(getActivity(), "hg_dialog_daily_sign_in"), rootView);

        iv_content = rootView.findViewById(ResUtil.getId(getContext(), "id", "iv_content"));
        iv_back = rootView.findViewById(ResUtil.getId(getContext(), "id", "iv_back"));
        checkBox = rootView.findViewById(ResUtil.getId(getContext(), "id", "iv_check"));
        tv_ok = rootView.findViewById(ResUtil.getId(getContext(), "id", "tv_ok"));

        AnimationUtil.click(0.5f, iv_back, tv_ok);
        iv_back.setOnClickListener(this);
        tv_ok.setOnClickListener(this);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isCheckToHideToday = isChecked;
            }
        });

        // Only the exact empty string skips loading; "".equals(null) is false, so a null URL still
        // goes to Glide.
        if(!"".equals(imageUrl)){
            try{
                // SIZE_ORIGINAL asks Glide to decode the image at its own dimensions rather than
                // the view's. If the call throws, the trace is printed and the view stays empty.
                Glide.with(getActivity()).load(imageUrl)
                        .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                        .into(iv_content);
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        return rootView;
    }

    @Override
    public void onClick(View view) {
        // Back closes the dialog. If the box is ticked, it first calls the hide-today request (no
        // callback is passed here) and then dismisses straight away.
        if (view == iv_back) {
            if (isCheckToHideToday) {
                RequestHelper.requestHideDailySignInToday();
            }
            dismiss();
        } else if (view == tv_ok) {
            // Confirm leaves the dialog shown. A missing link and a link no app can open each show
            // a different toast.
            if (!"".equals(jumpUrl)) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(jumpUrl));
                try {
                    getActivity().startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                    ToastUtil.show(getActivity(), "跳转链接无法打开, 请联系客服");
                }
            } else {
                ToastUtil.show(getActivity(), "跳转链接获取失败, 请联系客服");
            }
        }
    }
}
