/*
 * Phone-and-password dialog that back or an outside touch cannot cancel. The login button sends
 * login, or bind when an account name was given, through RequestHelper; on code "1" it saves the
 * phone to the history, stores the token, closes, reports uid and sign, and then opens the sign-in
 * and review dialogs the answer carries. Any other answer only shows a toast and leaves the dialog
 * open to try again. The more icon lists saved phones, and the protocol link opens
 * ProtocolActivity.
 */
package com.dalverex.Jp.ui.dialog;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalverex.Jp.config.AccountBean;
import com.dalverex.Jp.listener.LoginListener;
import com.dalverex.Jp.net.RequestHelper;
import com.dalverex.Jp.net.request.BaseRequest;
import com.dalverex.Jp.ui.activity.ProtocolActivity;
import com.dalverex.Jp.ui.popup.AccountRecordPopup;
import com.dalverex.Jp.utils.AnimationUtil;
import com.dalverex.Jp.utils.DevUtil;
import com.dalverex.Jp.utils.HiLog;
import com.dalverex.Jp.utils.ResUtil;
import com.dalverex.Jp.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.Call;

/**
 * @Description 手机号+密码登录的弹窗; with an account name it binds that account instead
 */
public class LoginDialog extends BaseDialog implements View.OnClickListener {
    /**
     * null = login; otherwise the account name bound to the phone and password.
     */
    private final String account;
    /**
     * Told onSuccess after a successful answer, or onFailed when the close button is pressed.
     */
    private final LoginListener loginListener;

    /**
     * Set in createDialogView, so they stay null until the dialog has been shown.
     */
    private EditText et_phone, et_password;
    private ImageView iv_more, iv_close;
    private TextView tv_protocol, tv_login;

    public LoginDialog(Activity activity, String account, LoginListener loginListener) {
        super(activity);
        this.account = account;
        this.loginListener = loginListener;
        // Only the close button ends the dialog, so the listener always hears a result.
        setCancelable(false);
    }

    @Override
    public View createDialogView() {
        LinearLayout rootView = new LinearLayout(getActivity());
        // Views are inflated into a LinearLayout root and found by resource name at run time
        // through ResUtil.
        LayoutInflater.from(getActivity()).inflate(ResUtil.getLayoutId(getActivity(), "hg_dialog_login"), rootView);

        et_phone = rootView.findViewById(ResUtil.getId(getContext(), "id", "et_phone"));
        et_password = rootView.findViewById(ResUtil.getId(getContext(), "id", "et_password"));
        iv_more = rootView.findViewById(ResUtil.getId(getContext(), "id", "iv_more"));
        iv_close = rootView.findViewById(ResUtil.getId(getContext(), "id", "iv_close"));
        tv_protocol = rootView.findViewById(ResUtil.getId(getContext(), "id", "tv_protocol"));
        tv_login = rootView.findViewById(ResUtil.getId(getContext(), "id", "tv_login"));

        iv_more.setOnClickListener(this);
        iv_close.setOnClickListener(this);
        tv_protocol.setOnClickListener(this);
        tv_login.setOnClickListener(this);
        AnimationUtil.click(0.5f, iv_more, iv_close, tv_login);

        // Bind mode only relabels the button here; login chooses which request is sent.
        if (account != null) {
            tv_login.setText("绑定");
        }
        return rootView;
    }

    @Override
    public void onClick(View view) {
        if (view == iv_close) {
            dismiss();
            loginListener.onFailed("取消登录");
        } else if (view == iv_more) {
            showAccountRecords();
        } else if (view == tv_protocol) {
            Intent intent = new Intent(getActivity(), ProtocolActivity.class);
            intent.putExtra("url", DevUtil.getMetaData(getActivity(), "DALVEREX_SERVER") + "protocol");
            getActivity().startActivity(intent);
        } else if (view == tv_login) {
            login();
        }
    }

    /**
     * 历史登录记录, shown under the phone field
     */
    private void showAccountRecords() {
        // Records are reread on each tap, and the popup is as wide as the phone field it drops
        // down under.
        AccountRecordPopup popup = new AccountRecordPopup(getActivity(), AccountBean.list(getActivity()), et_phone.getWidth());
        popup.setOnClickItemListener(new AccountRecordPopup.OnClickItemListener() {
            @Override
            public void onClick(AccountBean accountBean) {
                // Choosing a record fills in only the phone; the password is left as it is.
                et_phone.setText(accountBean.getPhone());
            }

            @Override
            public void onDelete(AccountBean accountBean) {
            }
        });
        popup.showAsDropDown(et_phone);
    }

    private void login() {
        // The phone is trimmed, but the password is kept exactly as typed, spaces included.
        String phone = et_phone.getText().toString().trim();
        String password = et_password.getText().toString();
        // An empty phone stops here with a toast, and no request is sent.
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.show(getActivity(), "请输入手机号");
            return;
        }
        BaseRequest.Callback callback = new BaseRequest.Callback() {
            @Override
            public void onResponse(String response) {
                HiLog.i("login: " + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // A missing code throws and shows the parse-error toast; a code other than "1"
                    // shows the server's msg, or "" when it is absent.
                    if ("1".equals(jsonObject.getString("code"))) {
                        onLoginSuccess(phone, jsonObject.getJSONObject("data"));
                    } else {
                        ToastUtil.show(getActivity(), jsonObject.optString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.show(getActivity(), "数据解析异常");
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                ToastUtil.show(getActivity(), "网络无法连接");
            }
        };
        // Bind goes out with the token header, login without.
        if (account == null) {
            RequestHelper.requestLogin(phone, password, callback);
        } else {
            RequestHelper.requestBind(account, phone, password, callback);
        }
    }

    /**
     * Saves the record and token, reports the uid and sign, then shows the sign-in and review
     * dialogs the answer carries.
     */
    private void onLoginSuccess(String phone, JSONObject data) throws JSONException {
        Activity activity = getActivity();
        AccountBean.save(activity, new AccountBean(phone));
        RequestHelper.setToken(data.getString("token"));
        // The dialog is closed before the listener hears of success, so the game carries on with
        // it gone.
        dismiss();
        loginListener.onSuccess(data.getString("uid"), data.getString("sign"));

        // optJSONObject gives null when the key is absent, so each follow-up dialog shows only
        // when the answer carries it; both use the Activity kept before dismiss.
        JSONObject signIn = data.optJSONObject("sign_in");
        if (signIn != null) {
            new DailySignInDialog(activity, signIn.optString("image"), signIn.optString("jump_url")).show();
        }
        JSONObject review = data.optJSONObject("review");
        if (review != null) {
            InviteReviewDialog.getInstance(activity).show(review.optString("status"), review.optString("desc"),
                    review.optString("url"), review.getJSONArray("images"));
        }
    }
}
