/*
 * Binds each cart line item into a row, showing title, spec text, quantity, checkbox, price,
 * install-service controls and an image. The price and install area depend on the user role read
 * from shared preferences. Checkbox changes go to a registered OnCartItemCheckChangeListener as
 * (position, checked). The other row buttons are only registered as child click targets, so their
 * handling happens wherever the adapter's child click listener is set. The constructor marks every
 * item as checked before the first bind.
 */
package com.torrodex.dkaimall.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.blankj.utilcode.util.SPUtils;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torrodex.dkaibase.config.AppConstants;
import com.torrodex.dkaibase.bean.CartListBean;
import com.torrodex.dkaibase.fragment.BaseFragment;
import com.torrodex.dkaimall.R;
import com.torrodex.dkaimall.GlideHelper;

import java.text.DecimalFormat;
import java.util.List;

public class CartAdapter<T extends BaseFragment> extends BaseQuickAdapter<CartListBean.DataBean,BaseViewHolder> {

    /**
     * The same list reference passed to the constructor; only its size is read, to decide whether
     * checkbox changes are forwarded.
     */
    private List<CartListBean.DataBean> cartItems;
    /**
     * Receives checkbox toggles. setOnCartItemCheckChangeListener must be called before a user can
     * toggle a box, because the handler calls it without a null check.
     */
    private OnCartItemCheckChangeListener checkChangeListener;

    /**
     * The fragment argument is not stored. The loop below changes the caller's beans in place, so
     * after construction every item reports isCheck true.
     */
    public CartAdapter(int layoutResId, @Nullable List<CartListBean.DataBean> data, BaseFragment fragment) {
        super(layoutResId, data);
        this.cartItems = data;
        for (int i = 0; i < data.size(); i++) {
            data.get(i).setIsCheck(true);  //默认商品被选中
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, CartListBean.DataBean item) {
        bindCartItem(helper,item);
    }

    public void setOnCartItemCheckChangeListener(OnCartItemCheckChangeListener mCartCheckListener) {
        this.checkChangeListener = mCartCheckListener;
    }

    /**
     * 设置布局中的内容
     */
    protected void bindCartItem(final BaseViewHolder holder, CartListBean.DataBean item){
        // A null item binds nothing, so a reused row keeps whatever the previous item put in its
        // views.
        if (item != null){
            //先显示
            holder.itemView.setVisibility(View.VISIBLE);

            String description;
            CartListBean.DataBean.AttributesMapBean mapBean = item.getAttributesMap();

            // Only a null get大小 value gives the empty description; otherwise the get颜色 value is
            // used. Either result falls back to the default spec label below if it is null or
            // blank.
            if (mapBean.get大小()==null || mapBean.get大小()+" "+mapBean.get规格()==null || mapBean.get规格()+" "+mapBean.get颜色()==null){
                description="";
            }else {
                description = mapBean.get颜色();
            }

            // The minus, plus, title and icon views are registered as child click targets, so
            // quantity changes and navigation are handled by the adapter's child click listener,
            // not here.
            holder.setText(R.id.item_cart_tv_title, item.getTitle())//商品名称
                    .setText(R.id.item_cart_tv_content, description==null||description.trim().isEmpty()?"默认规格":description)//描述信息
                    .setText(R.id.item_cart_tv_ship_remind, item.getShipRemind())//配送提醒
                    .setText(R.id.item_cart_tv_count, item.getQty() + "")//购物车中的商品数量
                    .setChecked(R.id.item_cart_cb_selectgoods, item.isCheck())
                    .addOnClickListener(R.id.item_cart_tv_minus)
                    .addOnClickListener(R.id.item_cart_tv_plus)
                    .addOnClickListener(R.id.item_cart_tv_title)
                    .addOnClickListener(R.id.item_cart_iv_icon);

            CheckBox checkBox = holder.getView(R.id.item_cart_cb_selectgoods);
            // A fresh listener is attached on every bind. It reports the holder's current adapter
            // position, read at toggle time, so it stays correct after rows move.
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (cartItems.size()>0){
                        checkChangeListener.onCartItemCheckChanged(holder.getAdapterPosition(),isChecked);
                    }
                }
            });

            //用户角色为2时显示dealPrice，否则显示nowPrice
            int userRole = SPUtils.getInstance().getInt("userRole");
            boolean isAssistant = userRole == 2;
            // Role 2 sees the deal price and never the install area. DecimalFormat "0.00" always
            // gives two decimals, e.g. 12.5 shows as "￥12.50".
            if (isAssistant){
                holder.setText(R.id.item_cart_tv_price,"￥"+new DecimalFormat("0.00").format(item.getDealPrice()));
                holder.getView(R.id.item_cart_rl_installserver).setVisibility(View.GONE);
            }else {
                holder.setText(R.id.item_cart_tv_price,"￥"+new DecimalFormat("0.00").format(item.getNowPrice()));
                holder.getView(R.id.item_cart_rl_installserver).setVisibility(View.VISIBLE);
                // For other roles the area is shown first, then hidden again when the product has
                // no install option (isInstall 0). Otherwise the cost text and the three service
                // click targets are set.
                if (item.getIsInstall() == 0){
                    holder.getView(R.id.item_cart_rl_installserver).setVisibility(View.GONE);
                }else {
                    // getInstall 1 means the service is chosen, so the fee is shown; any other
                    // value shows the generic install-and-debug label.
                    holder.setText(R.id.item_cart_tv_server_cost,item.getInstall()==1?"安装服务费￥"+item.getInstallPrice():"安装调试服务")
                        .addOnClickListener(R.id.item_cart_tv_server)
                        .addOnClickListener(R.id.item_cart_tv_server_selectbuy)
                        .addOnClickListener(R.id.item_cart_iv_server_unselectbuy);
                }
            }

            //安装服务设置
            if (item.getInstall()==0){
                // This toggle runs for both roles, even when the install area is hidden.
                // getInstall 0 shows the "select" text and hides the "unselect" icon; any other
                // value does the reverse.
                holder.setVisible(R.id.item_cart_tv_server_selectbuy, true);
                holder.setVisible(R.id.item_cart_iv_server_unselectbuy, false);
            }else {
                holder.setVisible(R.id.item_cart_tv_server_selectbuy, false);
                holder.setVisible(R.id.item_cart_iv_server_unselectbuy, true);
            }

            // With no image path, the bundled app icon is shown. Otherwise the relative path is
            // appended to the configured image base URL.
            if (item.getDefaultImgUrl() == null || !(item.getDefaultImgUrl() instanceof String) || item.getDefaultImgUrl().isEmpty()) {
                GlideHelper.with(mContext).load(R.mipmap.ic_icon).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                        .error(R.drawable.img_load_error).into((ImageView) holder.getView(R.id.item_cart_iv_icon));
            } else {
                GlideHelper.with(mContext).load(AppConstants.imageBaseUrl + item.getDefaultImgUrl()).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                        .error(R.drawable.img_load_error).into((ImageView) holder.getView(R.id.item_cart_iv_icon));
            }

            // This overwrites the delivery reminder set above when stock is zero or below the cart
            // quantity, e.g. stock 2 with quantity 3 shows the shortage text.
            if (item.getProductQty()<=0 || item.getProductQty()<item.getQty()){
                holder.setText(R.id.item_cart_tv_ship_remind,"库存不足");
            }

        }
    }

    /**
     * Implemented by the screen that owns the cart, so it can recount totals or sync the "select
     * all" state. Position is an adapter position.
     */
    public interface OnCartItemCheckChangeListener{
        void onCartItemCheckChanged(int position, boolean isCheck);
    }
}
