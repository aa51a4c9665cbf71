/*
 * A drop-down list of saved login records with a width the caller fixes. The constructor puts an
 * inner listener between the adapter's rows and the outer OnClickItemListener. Closing the popup
 * and removing the stored record therefore happen here whatever the caller registers. The outer
 * listener is read at tap time, so it can be set any time before a row is tapped.
 */
package com.dalverex.Jp.ui.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.dalverex.Jp.config.AccountBean;
import com.dalverex.Jp.utils.ResUtil;

import java.util.List;

/**
 * @Description 登录记录下拉框. A pick is forwarded and closes the popup; a delete (confirmed in
 * the adapter) removes the stored record and is forwarded.
 */
public class AccountRecordPopup extends PopupWindow {
    /**
     * May stay null: a pick then only closes the popup and a delete only removes the stored
     * record.
     */
    private OnClickItemListener onClickItemListener;

    /**
     * @param list  the adapter removes deleted rows from this same list
     * @param width 弹窗宽度(px)
     */
    public AccountRecordPopup(Context context, List<AccountBean> list, int width) {
        super(context);
        View rootView = LayoutInflater.from(context).inflate(ResUtil.getLayoutId(context, "hg_popup_account_record"), null);
        ListView lv_account = rootView.findViewById(ResUtil.getId(context, "id", "lv_account"));

        AccountRecordAdapter adapter = new AccountRecordAdapter(context, list);
        adapter.setOnClickItemListener(new OnClickItemListener() {
            @Override
            public void onClick(AccountBean accountBean) {
                if (onClickItemListener != null) {
                    onClickItemListener.onClick(accountBean);
                }
                // Runs even with no outer listener set, so a pick always closes the popup.
                dismiss();
            }

            @Override
            public void onDelete(AccountBean accountBean) {
                // The stored record is removed before the caller is told, so a caller that reloads
                // records in onDelete no longer sees this account.
                AccountBean.delete(context, accountBean);
                if (onClickItemListener != null) {
                    onClickItemListener.onDelete(accountBean);
                }
            }
        });
        lv_account.setAdapter(adapter);

        setContentView(rootView);
        setWidth(width);
        // Width is fixed by the caller in pixels, while height follows the list content.
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setOutsideTouchable(true);
        // Outside touches close the popup, and being focusable lets it take key events such as
        // back while it is showing.
        setFocusable(true);
    }

    public void setOnClickItemListener(OnClickItemListener onClickItemListener) {
        this.onClickItemListener = onClickItemListener;
    }

    public interface OnClickItemListener {
        void onClick(AccountBean accountBean);

        void onDelete(AccountBean accountBean);
    }
}
