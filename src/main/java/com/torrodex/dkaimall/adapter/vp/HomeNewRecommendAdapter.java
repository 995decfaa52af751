/*
 * Supplies the pages of the home-screen recommended-package carousel, one inflated item_vp_product
 * view per product. instantiateItem wires a tap to the product's detail fragment, loads the scene
 * image through GlideLoadUtils, fills in the title, price and subtitle, then adds the view to the
 * container and returns it as its own key. destroyItem removes that same view, and
 * isViewFromObject matches by identity.
 */
package com.torrodex.dkaimall.adapter.vp;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.torrodex.dkaibase.config.AppConstants;
import com.torrodex.dkaibase.bean.SearchProductByLableBean;
import com.torrodex.dkaimall.R;
import com.torrodex.dkaimall.fragment.GoodsDetailsFragment;
import com.torrodex.dkaimall.fragment.HomeFragment;
import com.torrodex.dkaimall.fragment.function.MainFragment;
import com.torrodex.dkaimall.utils.GlideLoadUtils;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 描    述：首页 推荐套包适配器
 */
public class HomeNewRecommendAdapter extends PagerAdapter {

    /**
     * Host fragment, which provides the activity for inflating views and loading images and is the
     * starting point for navigation.
     */
    private HomeFragment homeFragment;
    private List<SearchProductByLableBean.DataBean> products;

    public HomeNewRecommendAdapter(List<SearchProductByLableBean.DataBean> products, HomeFragment homeFragment) {
        this.products = products;
        this.homeFragment = homeFragment;
    }

    @Override
    public int getCount() {
        return products == null? 0 : products.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Positions run from 0 to getCount() minus one, so products must be non-null while pages
        // are built.
        final SearchProductByLableBean.DataBean product = products.get(position);
        View view = View.inflate(homeFragment.getActivity(), R.layout.item_vp_product, null);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The detail fragment receives the product id under "id". It is shown through the
                // parent MainFragment when there is one; otherwise the home fragment starts it
                // directly.
                GoodsDetailsFragment goodsDetailsFragment = new GoodsDetailsFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("id", product.getId());
                goodsDetailsFragment.setArguments(bundle);
                MainFragment mainFragment = (MainFragment) homeFragment.getParentFragment();
                if (mainFragment != null) {
                    mainFragment.showFragment(goodsDetailsFragment);
                } else {
                    homeFragment.start(goodsDetailsFragment);
                }
            }
        });

        ImageView imageView = (ImageView) view.findViewById(R.id.item_vp_product_iv);
        TextView tv_title = (TextView) view.findViewById(R.id.item_vp_product_title);
        TextView tv_price = (TextView) view.findViewById(R.id.item_vp_product_price);
        TextView tv_content = (TextView) view.findViewById(R.id.item_vp_product_content);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        if (products != null && products.size()!=0) {
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            String imageUrl;
            // Only the scene image is used here. On API level 23 or lower, "https:" in its path is
            // replaced by "http:" before the base URL is prepended, so the path must be non-null
            // on those levels. Newer levels use the path unchanged.
            if (Build.VERSION.SDK_INT <= 23) {
                imageUrl = AppConstants.imageBaseUrl + products.get(position % products.size()).getDefaultScenesImgUrl().replace("https:", "http:");
            } else {
                imageUrl = AppConstants.imageBaseUrl + products.get(position % products.size()).getDefaultScenesImgUrl();
            }
            GlideLoadUtils.getInstance().loadImageInActivity(homeFragment.getActivity(), imageUrl, imageView);
        } else {
            // Reached only with no products: an empty URL is passed and the image is fit-centered.
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            GlideLoadUtils.getInstance().loadImageInActivity(homeFragment.getActivity(), "", imageView);
        }
        // A view can have only one parent, so the image is added directly to the container only
        // while it has none.
        if (imageView.getParent() == null) {
            container.addView(imageView);
        }
        tv_title.setText(product.getTitle());
        // A userRole of 2 from SPUtils sees the deal price, and any other role sees the current
        // price. Both are formatted with two decimals, so 120 shows ￥120.00.
        if (SPUtils.getInstance().getInt("userRole") == 2) {
            tv_price.setText("￥" + new DecimalFormat("0.00").format(product.getDealPrice()));
        } else {
            tv_price.setText("￥" + new DecimalFormat("0.00").format(product.getNowPrice()));
        }
        tv_content.setText(product.getSubTitle());
        container.addView(view);

        return view;
    }

    @Override
    public float getPageWidth(int position) {
        // Each page fills the full width of the pager.
        return 1f;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
