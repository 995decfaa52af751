/*
 * Serves the home advertising banner as an endless ViewPager. Each page is an ImageView for the
 * banner at its position modulo the list size, and a tap opens the banner's target. Type 1 opens
 * its link in a WebFragment, and type 2 with a numeric link opens GoodsDetailsFragment for that
 * product id. The host HomeFragment supplies the Activity, and its parent must be a MainFragment,
 * which shows the chosen fragment.
 */
package com.torrodex.dkaimall.adapter;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.torrodex.dkaibase.bean.AdvBasePageVSLocBean;
import com.torrodex.dkaibase.bean.other.TitleBarBean;
import com.torrodex.dkaimall.R;
import com.torrodex.dkaimall.fragment.GoodsDetailsFragment;
import com.torrodex.dkaimall.fragment.HomeFragment;
import com.torrodex.dkaimall.fragment.WebFragment;
import com.torrodex.dkaimall.fragment.function.MainFragment;
import com.torrodex.dkaimall.utils.GlideLoadUtils;

import java.util.ArrayList;

/**
 * 描述：首页广告栏适配器
 */

public class MyBannerAdapter extends PagerAdapter {
    /**
     * Read on every page creation and tap. It must not be empty, since each index is taken modulo
     * its size.
     */
    private ArrayList<AdvBasePageVSLocBean.DataBean> banners;
    private HomeFragment homeFragment;

    //banners为数据源
    public MyBannerAdapter(ArrayList<AdvBasePageVSLocBean.DataBean> banners, HomeFragment homeFragment) {
        this.banners = banners;
        this.homeFragment = homeFragment;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // Each page gets a new ImageView built on the host fragment's Activity, which must be
        // attached at that moment.
        ImageView imageView = new ImageView(homeFragment.getActivity());
        //加载网络图片，Android 6.0及以下改用http
        if (android.os.Build.VERSION.SDK_INT <= 23) {
            // With 3 banners, position 7 maps to index 1. On Android 6.0 and below, https in the
            // image URL is replaced with http.
            GlideLoadUtils.getInstance().loadImage(homeFragment.getActivity(), banners.get(position % banners.size()).getImgUrl().replace("https:", "http:"), imageView);
        } else
            GlideLoadUtils.getInstance().loadImage(homeFragment.getActivity(), banners.get(position % banners.size()).getImgUrl(), imageView);
        container.addView(imageView);
        // The listener keeps this page's position and looks up the banner again on each tap.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdvBasePageVSLocBean.DataBean banner = banners.get(position % banners.size());
                openBannerLink(banner);
            }
        });
        return imageView;
    }

    /**
     * 打开广告链接
     *
     * @param banner
     */
    public void openBannerLink(AdvBasePageVSLocBean.DataBean banner) {
        // A type 1 banner with a non-empty link opens that link in a WebFragment whose title bar
        // is set through TitleBarBean. The getParentFragment cast throws unless the parent is a
        // MainFragment.
        if (banner.getType() == 1 && !banner.getLinks().isEmpty()) {
            WebFragment fragment = new WebFragment();
            Bundle bundle = new Bundle();
            bundle.putString("weburl", banner.getLinks());
            bundle.putParcelable("parcelableData", new TitleBarBean(R.string.case_guide, View.VISIBLE,
                    View.VISIBLE, R.string.share, View.GONE, View.GONE));
            fragment.setArguments(bundle);
            ((MainFragment)homeFragment.getParentFragment()).showFragment(fragment);
        } else if (banner.getType() == 2 && !banner.getLinks().isEmpty() && banner.getLinks().matches("^-?[1-9]\\d*$")) {
            //是商品
            GoodsDetailsFragment fragment = new GoodsDetailsFragment();
            // The pattern accepts an optional minus sign and a digit string not starting with 0,
            // so "0" and "007" are skipped. A value outside int range passes the pattern but makes
            // parseInt throw.
            Bundle bundle = new Bundle();
            bundle.putInt("id", Integer.parseInt(banner.getLinks()));
            fragment.setArguments(bundle);
            ((MainFragment)homeFragment.getParentFragment()).showFragment(fragment);

        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the page built in instantiateItem, which is its own key object.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // An endless count lets the pager scroll forward forever, and the modulo indexing above
        // keeps every position inside the banner list.
        return Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // instantiateItem returns the view itself, so a page matches its key only by identity.
        return view == o;
    }
}
