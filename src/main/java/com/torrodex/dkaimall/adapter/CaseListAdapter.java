/*
 * Binds case entries as rows, each with a name, a clickable root view and an image loaded through
 * GlideLoadUtils.
 */
package com.torrodex.dkaimall.adapter;

import android.os.Build;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torrodex.dkaibase.bean.AdvBasePageVSLocBean;
import com.torrodex.dkaimall.R;
import com.torrodex.dkaimall.utils.GlideLoadUtils;

import java.util.List;

public class CaseListAdapter extends BaseQuickAdapter<AdvBasePageVSLocBean.DataBean,BaseViewHolder> {

    @Override
    protected void convert(BaseViewHolder helper, AdvBasePageVSLocBean.DataBean item) {
        bindCaseItem(helper,item);
    }

    public CaseListAdapter(int layoutResId, @Nullable List<AdvBasePageVSLocBean.DataBean> data) {
        super(layoutResId, data);
    }

    /**
     * 绑定布局的内容
     */
    protected void bindCaseItem(BaseViewHolder holder, AdvBasePageVSLocBean.DataBean item){
        // Taps on the whole row arrive through the adapter's child click listener for
        // item_caselist_root.
        holder.setText(R.id.item_caselist_tv,item.getName())
                .addOnClickListener(R.id.item_caselist_root);

        // On API level 23 and below, every "https:" in the image URL is replaced with "http:"
        // before loading; newer levels load the URL unchanged.
        if (Build.VERSION.SDK_INT<=23){//Android7.0以下的使用http看图片
            GlideLoadUtils.getInstance().loadImage(mContext,item.getImgUrl().replace("https:","http:"),((ImageView)holder.getView(R.id.item_caselist_iv)));
        }else {//Android7.0以上的使用https看图片
            GlideLoadUtils.getInstance().loadImage(mContext,item.getImgUrl(),((ImageView)holder.getView(R.id.item_caselist_iv)));
        }
    }
}
