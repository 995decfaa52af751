/*
 * Binds one row of the home category list from an AllCategoryBean.DataBean: the name, a blue
 * underline shown only for the selected category, and an icon loaded through GlideLoadUtils. On
 * Android 6.0 (SDK 23) and below, the icon URL is switched from https to http.
 */
package com.torrodex.dkaimall.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torrodex.dkaibase.bean.AllCategoryBean;
import com.torrodex.dkaibase.fragment.BaseFragment;
import com.torrodex.dkaimall.R;
import com.torrodex.dkaimall.utils.GlideLoadUtils;

import java.util.List;

/**
 * 描述：首页分类列表适配器
 */

public class HomeAllCatgoryAdapter<T extends BaseFragment> extends BaseQuickAdapter<AllCategoryBean.DataBean, BaseViewHolder> {
    private BaseFragment fragment;

    /**
     * The layout must contain the item_home_allcatgory name, blueline and icon views.
     */
    public HomeAllCatgoryAdapter(int layoutResId, @Nullable List<AllCategoryBean.DataBean> data, BaseFragment fragment) {
        super(layoutResId, data);
        this.fragment = fragment;
    }


    @Override
    protected void convert(BaseViewHolder helper, AllCategoryBean.DataBean item) {
        bindCategory(helper, item);
    }


    /**
     * 绑定分类item信息
     *
     * @param helper
     * @param item
     */
    protected void bindCategory(BaseViewHolder helper, AllCategoryBean.DataBean item) {
        helper.setText(R.id.item_home_allcatgory_tv_name, item.getCategoryName());
        // The selection flag is read only here, so a change to isSelect appears once the row is
        // bound again.
        helper.setVisible(R.id.item_home_allcatgory_blueline, item.isSelect());
        //加载分类图标，Android 6.0及以下改用http
        if (android.os.Build.VERSION.SDK_INT <= 23) {
            GlideLoadUtils.getInstance().loadImage(mContext, item.getCategoryImgUrl().replace("https:", "http:"), (ImageView) helper.getView(R.id.item_home_allcatgory_iv_icon));
        } else
            GlideLoadUtils.getInstance().loadImage(mContext, item.getCategoryImgUrl(), (ImageView) helper.getView(R.id.item_home_allcatgory_iv_icon));
    }


}
