/*
 * Binds each row of the invited-users list to a single text: a masked account followed by a run of
 * middle dots and the registration date as yyyy-MM-dd. convert delegates to bindInviteUser.
 */
package com.torrodex.dkaimall.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torrodex.dkaibase.bean.InviteUserSuccessInfoBean;
import com.torrodex.dkaimall.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 描述：绑定邀请好友适配器
 */

public class InviteAdapter extends BaseQuickAdapter<InviteUserSuccessInfoBean.DataBean.InviteUserListBean, BaseViewHolder> {
    public InviteAdapter(int layoutResId, @Nullable List<InviteUserSuccessInfoBean.DataBean.InviteUserListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, InviteUserSuccessInfoBean.DataBean.InviteUserListBean item) {
        bindInviteUser(helper, item);

    }

    /**
     * 绑定邀请好友item信息
     *
     * @param helper
     * @param item
     */
    protected void bindInviteUser(BaseViewHolder helper, InviteUserSuccessInfoBean.DataBean.InviteUserListBean item) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        String userName = "";
        // Only an 11-character account is masked. For example "12345678901" becomes "123****8901".
        // Any other length leaves the name empty, so the row shows only the dots and the date.
        if (item.getAccount().length() == 11) {
            userName = item.getAccount().substring(0, 3);
            userName = userName + "****" + item.getAccount().substring(7, 11);
        }
        // getRegTime is read as epoch milliseconds by new Date, and the day is formatted in the
        // device's time zone.
        userName = userName + "\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7\u00b7" + formatter.format(new Date(item.getRegTime()));
        helper.setText(R.id.item_inviteuser_success_tv, userName);
    }
}
