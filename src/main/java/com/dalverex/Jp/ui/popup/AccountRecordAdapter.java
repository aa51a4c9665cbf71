/*
 * Shows a list of saved accounts, one row per AccountBean with its phone number. Tapping the
 * number passes that bean to the listener set through setOnClickItemListener. Tapping the delete
 * icon opens a TipsDialog first, and only on submit does it tell the listener, remove the entry
 * and refresh the rows. The constructor stores the caller's list as is, so removals here change
 * that same list.
 */
package com.dalverex.Jp.ui.popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalverex.Jp.config.AccountBean;
import com.dalverex.Jp.ui.dialog.TipsDialog;
import com.dalverex.Jp.utils.ResUtil;

import java.util.List;

public class AccountRecordAdapter extends BaseAdapter {

  List<AccountBean> accountList;
  /**
   * Optional: every use checks it for null, so rows still work when no listener is set.
   */
  AccountRecordPopup.OnClickItemListener onClickItemListener;
  private Context context;

  public AccountRecordAdapter(Context context, List<AccountBean> list) {
    this.context = context;
    accountList = list;
  }

  @Override
  public int getCount() {
    return accountList.size();
  }

  @Override
  public Object getItem(int position) {
    return accountList.get(position);
  }

  @Override
  public long getItemId(int position) {
    // Ids are plain positions, so they shift for every row after a deletion.
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    if (convertView == null) {
      // A row is inflated only when no recycled view is passed in; the layout and view ids are
      // looked up by name through ResUtil.
      convertView = LayoutInflater.from(context).inflate(ResUtil.getLayoutId(context, "hg_list_item_account"), parent, false);
    }
    TextView tvPhone = convertView.findViewById(ResUtil.getId(context, "id", "tv_phone"));
    ImageView ivDelete = convertView.findViewById(ResUtil.getId(context, "id", "iv_delete"));
    AccountBean accountBean = accountList.get(position);
    tvPhone.setText(accountBean.getPhone());
    // Both listeners are set again on every bind, because a recycled row still holds the handlers
    // for the bean it showed before.
    tvPhone.setOnClickListener(
        (v -> {
          if (onClickItemListener != null) {
            onClickItemListener.onClick(accountBean);
          }
        }));
    ivDelete.setOnClickListener(
        (v -> {
          TipsDialog tipsDialog =
              new TipsDialog(
                  context,
                  new TipsDialog.Callback() {
                    @Override
                    public void submit() {
                      // The listener sees the bean before it is removed; notifyDataSetChanged then
                      // rebuilds the rows so getCount returns the smaller size.
                      if (onClickItemListener != null) {
                        onClickItemListener.onDelete(accountBean);
                      }
                      accountList.remove(position);
                      notifyDataSetChanged();
                    }

                    @Override
                    public void cancel() {}
                  });
          tipsDialog.setMessage("删除账号", "是否删除账号" + accountBean.getPhone() + "的登录记录?");
          tipsDialog.show();
        }));
    return convertView;
  }

  public void setOnClickItemListener(AccountRecordPopup.OnClickItemListener onClickItemListener) {
    this.onClickItemListener = onClickItemListener;
  }
}
