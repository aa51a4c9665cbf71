/*
 * Binds a list of past accounts to rows showing the username and a copy button. The list is kept
 * by reference and read on every getCount, getItem and getView call. Copy clicks go to an optional
 * listener, which receives the username and position and does the copying itself.
 */
package com.sp.sdk.logic;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sp.sdk.entity.Account;
import com.sp.sdk.utils.XResourceUtil;

import java.util.List;

/**
 * 本机登录过的账号列表, 每行一个用户名和一个复制按钮。
 */
public class HistoryAccountAdapter extends BaseAdapter {

    private Context mContext;
    private List<Account> mAccounts;
    private OnClickCopyAccountListener mListener;

    public HistoryAccountAdapter(Context context, List<Account> accounts) {
        mContext = context;
        mAccounts = accounts;
    }

    public void setOnClickAccountListener(OnClickCopyAccountListener listener) {
        mListener = listener;
    }

    @Override
    public int getCount() {
        // Throws if the list given at construction is null.
        return mAccounts.size();
    }

    @Override
    public Object getItem(int position) {
        return mAccounts.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when one is given; only a fresh row is inflated from the named
        // layout.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(XResourceUtil.getLayoutId(mContext, "sp_item_history_account"), parent, false);
        }
        // Views are looked up by resource name on every bind, with no holder caching.
        TextView tvUsername = convertView.findViewById(XResourceUtil.getId(mContext, "tv_username"));
        TextView tvCopy = convertView.findViewById(XResourceUtil.getId(mContext, "tv_copy"));
        final String userName = mAccounts.get(position).getUsername();
        tvUsername.setText(userName);
        // A new listener replaces the one from the row's previous position, so a recycled row
        // copies its current account.
        tvCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks made before a listener is set do nothing.
                if (mListener != null) {
                    mListener.onClickCopyAccount(userName, position);
                }
            }
        });
        return convertView;
    }

    /**
     * Receives the username and its list position.
     */
    public interface OnClickCopyAccountListener {
        void onClickCopyAccount(String userName, int currentPos);
    }
}
