/*
 * Adapts a list of red packet detail entries to list rows. Each row is inflated from the given
 * layout or reused, and its three text views are filled from the entry at that position.
 */
package com.sp.sdk.view.redpack;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.sp.sdk.entity.RepackDetailedBean;
import com.sp.sdk.utils.XResourceUtil;

import java.util.List;

/**
 * Rows of the red packet details: title, money and time of each reward.
 */
public class RedDetailAdapter extends ArrayAdapter<RepackDetailedBean.Detail> {

    private final int mLayoutId;

    /**
     * The same layout id goes to ArrayAdapter and is also kept here, because getView is overridden
     * and inflates it itself.
     */
    public RedDetailAdapter(Context context, int layoutId, List<RepackDetailedBean.Detail> list) {
        super(context, layoutId, list);
        mLayoutId = layoutId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused as they are. Each call still looks up the three views by name,
        // so the row layout must contain tv_title, tv_money and tv_time.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(mLayoutId, parent, false);
        }
        TextView tvTitle = convertView.findViewById(XResourceUtil.getId(getContext(), "tv_title"));
        TextView tvMoney = convertView.findViewById(XResourceUtil.getId(getContext(), "tv_money"));
        TextView tvTime = convertView.findViewById(XResourceUtil.getId(getContext(), "tv_time"));
        RepackDetailedBean.Detail detail = getItem(position);
        tvTitle.setText(detail.getTitle());
        tvMoney.setText(detail.getMoney());
        tvTime.setText(detail.getTime());
        return convertView;
    }
}
