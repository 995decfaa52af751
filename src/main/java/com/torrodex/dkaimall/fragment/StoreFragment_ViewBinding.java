/*
 * Connects StoreFragment to its inflated layout. The constructor looks up seven views by ID into
 * the fragment's fields, and gives six views a debouncing click listener that forwards to the
 * fragment's onClick. unbind reverses both steps. The six clickable views are also kept in this
 * object, because unbind must reach them to remove their listeners even after the fragment's own
 * references are cleared. The constructor runs on the UI thread with the fragment's root view, and
 * unbind may be called only once.
 */
package com.torrodex.dkaimall.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torrodex.dkaimall.R;

public class StoreFragment_ViewBinding implements Unbinder {
    /**
     * Fragment being bound. unbind sets it to null, which is how a second unbind call is detected.
     */
    private StoreFragment target;

    /**
     * Each clickable view is kept so unbind can remove its listener, including the views that have
     * no field on the fragment.
     */
    private View phoneView;

    private View imgView;

    private View navigationView;

    private View moreView;

    private View backView;

    private View leftTextView;

    @UiThread
    public StoreFragment_ViewBinding(final StoreFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the ID is absent from the layout or has another type,
        // naming the field in the message.
        target.mLlTitleRoot = Utils.findRequiredViewAsType(source, 
                R.id.fg_store_ll_title_root, "field 'mLlTitleRoot'", LinearLayout.class);
        target.fgStoreTvStorename = Utils.findRequiredViewAsType(source, 
                R.id.fg_store_tv_storename, "field 'fgStoreTvStorename'", TextView.class);
        target.fgStoreTvSellhours = Utils.findRequiredViewAsType(source, 
                R.id.fg_store_tv_sellhours, "field 'fgStoreTvSellhours'", TextView.class);
        target.fgStoreTvAddress = Utils.findRequiredViewAsType(source, 
                R.id.fg_store_tv_address, "field 'fgStoreTvAddress'", TextView.class);
        // A view that both fills a field and takes clicks is looked up once, cast into the field,
        // and then wired to onClick.
        view = Utils.findRequiredView(source, 
                R.id.fg_store_tv_phone, "field 'fgStoreTvPhone' and method 'onClick'");
        target.fgStoreTvPhone = Utils.castView(view, 
                R.id.fg_store_tv_phone, "field 'fgStoreTvPhone'", TextView.class);
        phoneView = view;
        // DebouncingOnClickListener drops rapid repeat clicks, so a double tap does not, for
        // example, start a call twice or push two pages.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, 
                R.id.fg_store_iv_img, "field 'fgStoreIvImg' and method 'onClick'");
        target.fgStoreIvImg = Utils.castView(view, 
                R.id.fg_store_iv_img, "field 'fgStoreIvImg'", ImageView.class);
        imgView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, 
                R.id.fg_store_iv_navigation, "field 'fgStoreIvNavigation' and method 'onClick'");
        target.fgStoreIvNavigation = Utils.castView(view, 
                R.id.fg_store_iv_navigation, "field 'fgStoreIvNavigation'", ImageView.class);
        navigationView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // These three views only take clicks. The title bar's back arrow and left text must also
        // be present under source, or the lookup throws.
        view = Utils.findRequiredView(source, 
                R.id.fg_store_iv_more, "method 'onClick'");
        moreView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, 
                R.id.lay_dk_title_iv_left_back, "method 'onClick'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, 
                R.id.lay_dk_title_tv_left, "method 'onClick'");
        leftTextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        StoreFragment target = this.target;
        // A second unbind throws instead of clearing twice.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Clearing the fragment's view fields leaves it holding no views from this layout after
        // unbind.
        target.mLlTitleRoot = null;
        target.fgStoreTvStorename = null;
        target.fgStoreTvSellhours = null;
        target.fgStoreTvAddress = null;
        target.fgStoreTvPhone = null;
        target.fgStoreIvImg = null;
        target.fgStoreIvNavigation = null;

        // Removing each listener drops that listener's reference to the fragment.
        phoneView.setOnClickListener(null);
        phoneView = null;
        imgView.setOnClickListener(null);
        imgView = null;
        navigationView.setOnClickListener(null);
        navigationView = null;
        moreView.setOnClickListener(null);
        moreView = null;
        backView.setOnClickListener(null);
        backView = null;
        leftTextView.setOnClickListener(null);
        leftTextView = null;
    }
}
