/*
 * Shows the signed-in user's shopping cart, keeps a local list of cart lines in step with the
 * server, and totals the checked lines. Each time the fragment becomes visible it sets the title
 * bar, reports a page visit, builds an adapter over the shared cartItems list and loads the cart.
 * Quantity, install-service and delete actions call the server first and then reload the cart.
 * Before a reload with isRefresh true, previousItems takes a snapshot of cartItems so check states
 * can be copied back by position. refreshTotals must follow every change to checks or quantities,
 * because it sets the bottom bar, its visibility and totalPrice. Checked lines leave this screen
 * either as a quote request to a web page or as an order to confirm, and each AddCartEvent
 * received while the fragment is started is sent to the server, with the reply posted back as an
 * AddCartResultEvent.
 */
package com.torrodex.dkaimall.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.EncodeUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torrodex.dkaibase.config.Configurator;
import com.torrodex.dkaibase.bean.CartInfoBody;
import com.torrodex.dkaibase.bean.CartListBean;
import com.torrodex.dkaibase.bean.DeleteCartInfoBody;
import com.torrodex.dkaibase.bean.SuccessNoDataBean;
import com.torrodex.dkaibase.bean.UpdateCartInfoBody;
import com.torrodex.dkaibase.bean.UpdateInstallInfoBody;
import com.torrodex.dkaibase.bean.event.AddCartEvent;
import com.torrodex.dkaibase.bean.event.AddCartResultEvent;
import com.torrodex.dkaibase.bean.other.TitleBarBean;
import com.torrodex.dkaibase.api.BaseObserver;
import com.torrodex.dkaibase.fragment.BaseFragment;
import com.torrodex.dkaimall.utils.ScreenAdaptUtils;
import com.torrodex.dkaimall.MainActivity;
import com.torrodex.dkaimall.R;
import com.torrodex.dkaimall.adapter.CartAdapter;
import com.torrodex.dkaimall.fragment.function.MainFragment;
import com.torrodex.dkaimall.utils.GlideLoadUtils;
import com.torrodex.dkaiui.DkaiGridLayoutManager;
import com.torrodex.dkaiui.adapter.view.DKRecyclerView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 购物车碎片
 */

public class CartFragment extends BaseFragment
        implements DialogInterface.OnCancelListener, DialogInterface.OnDismissListener,
        SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, CompoundButton.OnCheckedChangeListener,
        BaseQuickAdapter.OnItemChildClickListener, CartAdapter.OnCartItemCheckChangeListener {
    /**
     * Tag passed to LogUtils in every error handler below, so request failures from this screen
     * can be found together in the log.
     */
    private static final String TAG = "CartFragment";
    /**
     * 未登录时显示的界面
     */
    @BindView(R.id.fg_cart_lay_no_login)
    View noLoginView;
    /**
     * 生成报价
     */
    @BindView(R.id.fg_cart_bt_getofferlist)
    Button mFgCartBtGetofferlist;
    /**
     * 刷新
     */
    @BindView(R.id.fg_cart_refresh)
    SwipeRefreshLayout mRefreshLayout;

    /**
     * 其他金额信息存放位置
     */
    @BindView(R.id.fg_cart_ll_buttom_aboutmoney)
    RelativeLayout mFgCartLlButtomAboutmoney;
    /**
     * 购物车列表
     */
    @BindView(R.id.fg_cart_rlv)
    DKRecyclerView mFgCartRlv;
    /**
     * 全选购物项
     */
    public CheckBox selectAllBox;
    /**
     * 合计数量
     */
    @BindView(R.id.fg_cart_tv_totalcount)
    TextView mFgCartTvTotalcount;
    /**
     * 总价
     */
    @BindView(R.id.fg_cart_tv_totalprice)
    TextView mFgCartTvTotalprice;
    /**
     * 购买
     */
    @BindView(R.id.fg_cart_tv_buy)
    TextView mFgCartTvBuy;
    /**
     * 删除
     */
    @BindView(R.id.lay_dk_title_tv_right)
    TextView mTvRight;
    /**
     * 标题栏右侧图标
     */
    @BindView(R.id.lay_dk_title_iv_right)
    ImageView mLayDkTitleIvRight;
    /**
     * 标题
     */
    @BindView(R.id.lay_dk_title_tv_content)
    TextView mLayDkTitleTvContent;

    /**
     * 返回
     */
    @BindView(R.id.lay_dk_title_iv_left_back)
    ImageView mmLayDkTitleIvLeftBack;
    /**
     * 购物车数据
     */
    private final ArrayList<CartListBean.DataBean> cartItems = new ArrayList<>();
    /**
     * 购物车适配器
     */
    private CartAdapter adapter;
    /**
     * 弹窗
     */
    AlertDialog dialog = null;
    /**
     * 上次获取的信息
     */
    private ArrayList<CartListBean.DataBean> previousItems = new ArrayList<>();
    /**
     * 取消全选前的勾选状态
     */
    private ArrayList<Boolean> savedCheckStates;
    /**
     * 购物车商品总价
     */
    private String totalPrice;
    /**
     * 是否是经销商(userRole为2)
     */
    private boolean isDealer = SPUtils.getInstance().getInt("userRole") == 2;

    @Override
    public Object getLayout() {
        return R.layout.fg_cart;
    }

    /**
     * Runs on every show, not just the first, so the title bar, visit report, adapter and cart
     * load are all redone each time the cart tab or page comes back into view.
     */
    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        isDealer = SPUtils.getInstance().getInt("userRole") == 2;
        //是否存在父容器碎片
        if (getParentFragment() == null) {
            // The two calls differ only in their second argument: VISIBLE when the fragment stands
            // alone and GONE when it sits inside a parent fragment.
            setTitleBar(R.string.basebottom_cart, View.VISIBLE, View.GONE, R.string.delete, View.GONE, 0);
        } else {
            setTitleBar(R.string.basebottom_cart, View.GONE, View.GONE, R.string.delete, View.GONE, 0);
        }
        // Loads with isRefresh false, so check states come from the server data rather than
        // previousItems; onResume also starts a load when logged in, so two requests can be in
        // flight.
        loadCartList(false);
        // visitInfo is a static object on MainActivity, so the page mark and description must be
        // set before the visit request is built from it.
        MainActivity.visitInfo.pageMark = "shoppingCart";
        MainActivity.visitInfo.pageDescription = "购物车";
        // The visit count is sent with the stored access and login tokens; the reply is only
        // handed to BaseObserver's onSuccess and changes nothing on this screen.
        Configurator.getDelegate().addVisitCount(SPUtils.getInstance().getString("accessToken"), SPUtils.getInstance().getString("loginToken"), MainActivity.visitInfo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<SuccessNoDataBean>() {
                    @Override
                    public void onSuccess(SuccessNoDataBean successNoDataBean) {
                        super.onSuccess(successNoDataBean);
                    }
                });
        // isDealer is read from "userRole" each time the cart shows, so a role change after a
        // login is seen here.
        //不是经销商 隐藏生成报价
        mFgCartBtGetofferlist.setVisibility(isDealer ? View.VISIBLE : View.GONE);
        if (!isLoggedIn()) {
            //未登录则显示未登录界面,隐藏编辑按钮
            noLoginView.setVisibility(View.VISIBLE);
            // The login button sits inside the no-login layout and gets this fragment as its click
            // listener, so its press goes to the login case in onClick.
            View notLoginView = noLoginView.findViewById(R.id.lay_dk_emptytwo_bt_login);
            notLoginView.setOnClickListener(this);
            // With no login there is nothing to delete, so the delete text in the title bar is
            // hidden.
            mTvRight.setVisibility(View.GONE);
        } else {
            //隐藏显示未登录的界面
            mTvRight.setVisibility(View.VISIBLE);
            noLoginView.setVisibility(View.GONE);
            // Item changes take no animation time, so rows redrawn through notifyDataSetChanged
            // after each check or count change update without an animated change.
            mFgCartRlv.getItemAnimator().setChangeDuration(0);
            mRefreshLayout.setOnRefreshListener(this);
            //设置购物车适配器
            adapter = new CartAdapter(R.layout.item_cart, cartItems, this);
            // A new adapter is made on every logged-in show, always over the same cartItems list,
            // so lines loaded earlier appear at once; child clicks and line check changes come
            // back to this fragment.
            adapter.setOnItemChildClickListener(this);
            adapter.setOnCartItemCheckChangeListener(this);
            adapter.bindToRecyclerView(mFgCartRlv);
            mFgCartRlv.setAdapter(adapter);
            // The empty layout appears whenever cartItems has no lines after a notify.
            adapter.setEmptyView(View.inflate(getActivity(), R.layout.lay_empty_cartlist, null));
        }
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
    }

    @Override
    public void onViewReady(@Nullable Bundle savedInstanceState, View view) {
        //单行排列
        mFgCartRlv.setLayoutManager(new DkaiGridLayoutManager(getActivity(), 1));
        // The select-all box is looked up by hand, not bound, and is only set up here, so
        // onSupportVisible code must not use it before this runs.
        selectAllBox = view.findViewById(R.id.fg_cart_cb_selectall);
        // The listener is this fragment's onCheckedChanged, which acts only on presses by the user
        // and ignores setChecked calls from code.
        selectAllBox.setOnCheckedChangeListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered in onStart and removed in onStop, so addGoodsToCart only receives
        // AddCartEvent posts while the fragment is started; the isRegistered test avoids the
        // exception EventBus throws on a second register.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * 获取购物车列表
     */
    private void loadCartList(final boolean isRefresh) {
        // Fetches the cart with the stored tokens on an io thread and handles the reply on the
        // main thread. Errors are only logged, so the list, totals and buttons stay as they were.
        // The subscription is not kept, so a reply can arrive after the screen is gone.
        Configurator.getDelegate().getCartList(SPUtils.getInstance().getString("accessToken"), SPUtils.getInstance().getString("loginToken"))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CartListBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(final CartListBean cartListBean) {
                        handleCartList(cartListBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.e(TAG, "getCartList error:" + e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }

                    /**
                     * 处理数据
                     */
                    public void handleCartList(final CartListBean cartListBean) {
                        // The reply may arrive after the fragment has been detached, so nothing is
                        // changed unless it is still added.
                        if (isAdded()) {
                            // Cleared first, so each reply replaces the old lines rather than
                            // adding to them.
                            cartItems.clear();
                            if (cartListBean != null && cartListBean.getData() != null) {
                                if (isRefresh && !previousItems.isEmpty()) {
                                    //刷新更新数据
                                    for (int i = 0; i < cartListBean.getData().size(); i++) {
                                        CartListBean.DataBean nbean = cartListBean.getData().get(i);
                                        if (previousItems.size() > i) {
                                            //先更新上次的勾选状态进去，然后再添加进列表
                                            nbean.setIsCheck(previousItems.get(i).isCheck());
                                        }
                                        // Inserting at i into the cleared list appends, so the
                                        // server order is kept.
                                        cartItems.add(i, nbean);
                                    }
                                } else {
                                    //非刷新
                                    cartItems.addAll(cartListBean.getData());
                                }
                                // adapter is still null if no logged-in show has built it yet; the
                                // list is filled anyway and shows once an adapter is bound.
                                if (adapter != null) {
                                    adapter.notifyDataSetChanged();
                                }
                                //更新界面
                                refreshTotals();
                                // Repeats the visibility rules refreshTotals has just applied, so
                                // the delete text, quote button and money bar match the new list.
                                if (cartItems.isEmpty()) {
                                    //购物车为空隐藏编辑按钮、ll_cart_buttom
                                    mTvRight.setVisibility(View.GONE);
                                    mFgCartBtGetofferlist.setVisibility(View.GONE);
                                    mFgCartLlButtomAboutmoney.setVisibility(View.GONE);
                                } else {
                                    //购物车不为空显示编辑按钮
                                    mTvRight.setVisibility(View.VISIBLE);
                                    //是代理商显示生成报价列表按钮
                                    if (isDealer) {
                                        mFgCartBtGetofferlist.setVisibility(View.VISIBLE);
                                    } else {
                                        mFgCartBtGetofferlist.setVisibility(View.GONE);
                                    }
                                    //显示其他金额信息存放位置
                                    mFgCartLlButtomAboutmoney.setVisibility(View.VISIBLE);
                                }
                            } else if (cartListBean.getCode().equals("105")) {
                                //登录失效，清除登录状态并显示未登录界面
                                SPUtils.getInstance().put("loginState", false);
                                // Code 105 is treated as an expired login: loginState is stored
                                // false and the no-login view covers the list, which was already
                                // cleared above.
                                noLoginView.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onSupportVisible sets the title bar again, so this setting lasts only until the fragment
        // is first shown.
        setTitleBar(R.string.basebottom_cart, View.GONE, View.VISIBLE, R.string.delete, View.GONE, 0);

    }

    @Override
    public void onResume() {
        super.onResume();
        // While logged in the cart reloads on every resume with isRefresh false; otherwise only
        // the no-login view is shown and no request is sent.
        if (isLoggedIn()) {
            //隐藏显示未登录的界面
            noLoginView.setVisibility(View.GONE);
            loadCartList(false);
        } else {
            //显示显示未登录的界面
            noLoginView.setVisibility(View.VISIBLE);
        }
    }

    @OnClick({R.id.lay_dk_title_iv_left_back, R.id.lay_dk_title_tv_right, R.id.fg_cart_bt_getofferlist, R.id.fg_cart_tv_buy, R.id.lay_dk_emptytwo_bt_login})
    @Override
    public void onClick(View v) {
        // Receives both the @OnClick bindings and the listener set on the login button in
        // onSupportVisible. Delete, quote and buy each need at least one checked line and show a
        // short toast when none is checked.
        switch (v.getId()) {
            //登录
            case R.id.lay_dk_emptytwo_bt_login:
                // Inside a parent MainFragment the new screen is shown through the parent;
                // standalone it is pushed with start. Every screen opened from the cart follows
                // this same pattern.
                if (getParentFragment() != null) {
                    ((MainFragment) getParentFragment()).showFragment(new LoginFragment());
                } else {
                    start(new LoginFragment());
                }
                break;
            case R.id.lay_dk_title_iv_left_back:
                pop();
                break;
            case R.id.lay_dk_title_tv_right:
                //删除所选商品
                if (getCheckedItems().isEmpty()) {
                    //没有选中商品
                    ToastUtils.showShort(R.string.please_select_deltetegoods);
                    return;
                }
                // Nothing is deleted here; deletion waits for the confirm button of the dialog.
                showDeleteDialog();
                break;
            case R.id.fg_cart_bt_getofferlist:
                //生成报价
                if (getCheckedItems().size() == 0) {
                    ToastUtils.showShort(R.string.please_select_buygoods);
                    return;
                }
                openOfferList();
                break;
            case R.id.fg_cart_tv_buy:
                //去购买
                if (getCheckedItems().size() == 0) {
                    ToastUtils.showShort(R.string.please_select_buygoods);
                    return;
                }
                goToConfirmOrder();
                break;
            default:
                break;
        }
    }

    /**
     * 删除商品
     */
    private void deleteSelectedGoods() {
        // Builds one DeleteCartInfoBody per checked line, carrying only its cart id. selected is
        // final so the result handler can remove exactly these line objects from cartItems.
        ArrayList<DeleteCartInfoBody> deleteCartInfoBodies = new ArrayList<>();
        final ArrayList<CartListBean.DataBean> selected = getCheckedItems();
        for (int i = 0; i < selected.size(); i++) {
            DeleteCartInfoBody deleteCartInfoBody = new DeleteCartInfoBody();
            deleteCartInfoBody.id = selected.get(i).getId();
            deleteCartInfoBodies.add(deleteCartInfoBody);
        }
        Configurator.getDelegate().deleteCartItems(SPUtils.getInstance().getString("accessToken"), SPUtils.getInstance().getString("loginToken"), deleteCartInfoBodies)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<SuccessNoDataBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(SuccessNoDataBean successNoDataBean) {
                        handleDeleteResult(successNoDataBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.e(TAG, "deleteCartGoods:" + e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }

                    // loadCartList is asynchronous, so removeAll below runs at once and the view
                    // drops the deleted lines right away. The reload result replaces cartItems
                    // later. refreshTotals runs even when the code is not 200, so the totals still
                    // follow the list.
                    public void handleDeleteResult(SuccessNoDataBean successNoDataBean) {
                        if (isAdded()) {
                            // Only code 200 counts as success; for any other code the list stays
                            // as it was and only the totals are recomputed.
                            if (successNoDataBean != null && successNoDataBean.getCode().equals("200")) {
                                //添加到上次数据
                                previousItems.clear();
                                previousItems.addAll(cartItems);
                                //重新刷新列表
                                loadCartList(false);
                                //移除已选中的数据
                                cartItems.removeAll(selected);
                                adapter.notifyDataSetChanged();
                                // The success toast shows before the reload reply arrives, as soon
                                // as the server accepts the delete.
                                ToastUtils.showShort(R.string.success);
                            }
                            refreshTotals();
                        }
                    }
                });
    }

    /**
     * 生成报价
     */
    private void openOfferList() {
        // Builds a JSON array by hand from the checked lines; for example two lines give
        // [{"pid":7,"qty":2,"install":1},{"pid":9,"qty":1,"install":0}]. The text is then
        // URL-encoded and placed in the param query value of the web page address.
        WebFragment webFragment = new WebFragment();
        Bundle bundle = new Bundle();
        String strparem = "[";
        ArrayList<CartListBean.DataBean> checkedItems = getCheckedItems();
        for (int i = 0; i < checkedItems.size(); i++) {
            int pid = checkedItems.get(i).getPid();
            int qty = checkedItems.get(i).getQty();
            int install = checkedItems.get(i).getInstall();
            // Only the last object is written without a trailing comma; onClick refuses an empty
            // selection, so at least one object is always written.
            if (i == checkedItems.size() - 1) {
                //判断最后一个
                strparem = strparem + "{\"pid\":" + pid + ",\"qty\":" + qty + ",\"install\":" + install + "}";
            } else {
                strparem = strparem + "{\"pid\":" + pid + ",\"qty\":" + qty + ",\"install\":" + install + "},";
            }
        }
        strparem = strparem + "]";
        // Encoding keeps the braces, quotes and commas of the JSON from breaking the query string.
        strparem = EncodeUtils.urlEncode(strparem);
        // 设置参数并跳转
        bundle.putString("weburl", "https://www.mall.example/Order/productlist.html?param=" + strparem);
        // TitleBarBean gives the web screen its own title, share text and icon settings, passed
        // under the parcelableData key.
        bundle.putParcelable("parcelableData", new TitleBarBean(R.string.offlist, View.VISIBLE, View.VISIBLE, R.string.share, View.GONE, 0));
        webFragment.setArguments(bundle);
        if (getParentFragment() != null) {
            ((MainFragment) getParentFragment()).showFragment(webFragment);
        } else {
            start(webFragment);
        }
    }

    /**
     * 前往提交订单
     */
    private void goToConfirmOrder() {
        // 需要购买的商品信息
        ConfirmOrderFragment confirmOrderFragment = new ConfirmOrderFragment();
        // Sends only what the checked lines carry; the confirm screen receives no cart line ids,
        // only product id, quantity and install flag per line.
        Bundle bundle = new Bundle();
        ArrayList<CartInfoBody> cartInfoBodies = new ArrayList<>();
        ArrayList<CartListBean.DataBean> checkedItems = getCheckedItems();
        for (CartListBean.DataBean nb : checkedItems) {
            cartInfoBodies.add(new CartInfoBody(nb.getPid(), nb.getQty(), nb.getInstall()));
        }
        // Only pid, qty and install of the checked lines are passed on. The price is the string
        // refreshTotals last formatted, so it must have run after the last check change.
        bundle.putParcelableArrayList("parcelableData", cartInfoBodies);
        // 总价
        bundle.putString("cart_totalprice", totalPrice);
        confirmOrderFragment.setArguments(bundle);
        if (getParentFragment() != null) {
            ((MainFragment) getParentFragment()).showFragment(confirmOrderFragment);
        } else {
            start(confirmOrderFragment);
        }
    }

    /**
     * 删除确认弹窗
     */
    private void showDeleteDialog() {
        // Screen adaptation is cancelled before the dialog is built and shown, and onCancel or
        // onDismiss turn it back on when the dialog goes away.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.sure_delete_notify)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteSelectedGoods();//删除已选商品
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Dismisses through the dialog field, which holds the dialog created below
                        // before it is shown.
                        CartFragment.this.dialog.dismiss();
                    }
                });
        ScreenAdaptUtils.cancelAdaptScreen(getActivity());
        dialog = builder.create();
        // A touch outside cancels the dialog, which also reaches onCancel and onDismiss so
        // adaptation is restored on that path too.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnCancelListener(this);
        dialog.setOnDismissListener(this);
        dialog.show();
    }

    // 选中所有商品的按钮
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // setChecked calls made from onCartItemCheckChanged also fire this listener; they are not
        // presses, so they return here and do not overwrite every line.
        if (!buttonView.isPressed()) {
            return;
        }
        // Every line takes the box's new state: a press that checks it selects all lines and a
        // press that unchecks it clears all of them.
        for (CartListBean.DataBean nb : cartItems) {
            nb.setIsCheck(isChecked);
        }
        //更新数据
        adapter.notifyDataSetChanged();
        refreshTotals();
    }

    /**
     * 添加到购物车事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void addGoodsToCart(AddCartEvent addCartEvent) {
        // Runs on the main thread for each AddCartEvent posted while registered and sends a
        // one-item add request built from the event's pid, qty and install. This method does not
        // reload the cart list; the list updates on the next show or resume.
        LogUtils.e(TAG, "CartFragment addcart");
        // 请求数据加入购物车
        CartInfoBody cartInfoBody = new CartInfoBody(addCartEvent.getPid(), addCartEvent.getQty(), addCartEvent.getInstall());
        ArrayList<CartInfoBody> cartInfoBodies = new ArrayList<>();
        cartInfoBodies.add(cartInfoBody);
        Configurator.getDelegate().addCartItems(SPUtils.getInstance().getString("accessToken"), SPUtils.getInstance().getString("loginToken"), cartInfoBodies)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<SuccessNoDataBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(final SuccessNoDataBean successNoDataBean) {
                        handleAddResult(successNoDataBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.e(TAG, "addCartGoods:" + e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }

                    // This posts an event and touches no views, so it has no isAdded check.
                    public void handleAddResult(SuccessNoDataBean successNoDataBean) {
                        // 通知添加结果
                        AddCartResultEvent resultEvent = new AddCartResultEvent();
                        // The server's code, msg and data are copied unchanged, so each listener
                        // of AddCartResultEvent decides for itself what counts as success.
                        resultEvent.code = successNoDataBean.getCode();
                        resultEvent.msg = successNoDataBean.getMsg();
                        resultEvent.data = successNoDataBean.getData();
                        EventBus.getDefault().post(resultEvent);
                    }
                });
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
        // position indexes cartItems directly, which holds because the adapter is built over this
        // same list. After any case that does not return, the whole list is notified at the end of
        // the method.
        final CartListBean.DataBean nb = cartItems.get(position);
        switch (view.getId()) {
            case R.id.item_cart_iv_icon:
            case R.id.item_cart_tv_title:
                //查看商品详情
                GoodsDetailsFragment goodsDetailsFragment = new GoodsDetailsFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("id", nb.getPid());
                goodsDetailsFragment.setArguments(bundle);
                if (getParentFragment() != null) {
                    ((MainFragment) getParentFragment()).showFragment(goodsDetailsFragment);
                } else {
                    start(goodsDetailsFragment);
                }
                break;
            case R.id.item_cart_tv_plus://数量增加
                UpdateCartInfoBody updateCartInfoBody = new UpdateCartInfoBody();
                updateCartInfoBody.id = nb.getId();
                updateCartInfoBody.isInstall = nb.getInstall();
                // The new quantity comes from the count text shown in the row, not from the stored
                // qty; a row showing 4 sends 5.
                updateCartInfoBody.qty = Integer.parseInt(((TextView) adapter.getViewByPosition(position, R.id.item_cart_tv_count)).getText().toString()) + 1;
                //不能大于商品的剩余数量
                if (updateCartInfoBody.qty - 1 >= nb.getProductQty()) {
                    ToastUtils.showShort(R.string.qty_not_enough);
                    return;
                }

                // On success the handler reloads the cart with isRefresh true, so the row shows
                // the server's quantity and keeps its check state.
                updateCartCount(nb, updateCartInfoBody, +1, position);
                break;
            case R.id.item_cart_tv_minus://数量减少
                int qty = Integer.parseInt(((TextView) adapter.getViewByPosition(position, R.id.item_cart_tv_count)).getText().toString().trim());
                //不能低于1
                if (nb.getQty() > 1 && qty > 1) {
                    UpdateCartInfoBody cartInfoBody = new UpdateCartInfoBody();
                    cartInfoBody.id = nb.getId();
                    cartInfoBody.isInstall = nb.getInstall();
                    cartInfoBody.qty = Integer.parseInt(((TextView) adapter.getViewByPosition(position, R.id.item_cart_tv_count)).getText().toString()) - 1;
                    updateCartCount(nb, cartInfoBody, -1, position);
                }
                break;
            case R.id.item_cart_tv_server://服务说明
                // Shows the service description; both buttons only dismiss, so the dialog changes
                // nothing in the cart.
                AlertDialog.Builder deleteBuilder = new AlertDialog.Builder(getActivity());
                deleteBuilder.setCancelable(true)
                        .setTitle(R.string.server_illustrate)
                        .setMessage(R.string.install_description)
                        .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                CartFragment.this.dialog.dismiss();
                            }
                        })
                        .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                CartFragment.this.dialog.dismiss();
                            }
                        });
                // Assigned before show, so both button handlers dismiss this dialog through the
                // dialog field.
                dialog = deleteBuilder.create();
                ScreenAdaptUtils.cancelAdaptScreen(getActivity());
                dialog.setCanceledOnTouchOutside(true);
                dialog.setOnCancelListener(this);
                dialog.setOnDismissListener(this);
                dialog.show();
                break;
            case R.id.item_cart_iv_server_unselectbuy: //取消服务购买
                UpdateInstallInfoBody unselectBuy = new UpdateInstallInfoBody();
                unselectBuy.id = nb.getId();
                // Install 0 turns the install service off for this cart line.
                unselectBuy.install = 0;
                updateInstall(position, unselectBuy);
                break;
            case R.id.item_cart_tv_server_selectbuy: //确定服务购买
                UpdateInstallInfoBody selectBuy = new UpdateInstallInfoBody();
                selectBuy.id = nb.getId();
                // Install 1 turns the install service on for this cart line.
                selectBuy.install = 1;
                updateInstall(position, selectBuy);
                break;
            default:
                break;
        }
        //更新数据
        this.adapter.notifyDataSetChanged();

    }

    /**
     * 更新安装服务信息
     */
    private void updateInstall(final int position, UpdateInstallInfoBody updateInstallInfoBody) {
        // Sends the new install flag for one cart id; the row shows the new service state and
        // price only after the reload that follows a 200 reply.
        Configurator.getDelegate().updateCartInstall(SPUtils.getInstance().getString("accessToken"), SPUtils.getInstance().getString("loginToken"), updateInstallInfoBody)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<SuccessNoDataBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(SuccessNoDataBean successNoDataBean) {
                        handleInstallResult(successNoDataBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.e(TAG, "updateGoodsInstallCost:" + e.getMessage());

                    }

                    @Override
                    public void onComplete() {

                    }

                    // On success the cart reloads with isRefresh true, so check states carry over
                    // by position. refreshTotals here uses the current list, and the reload calls it
                    // again with the server data.
                    public void handleInstallResult(SuccessNoDataBean successNoDataBean) {
                        if (isAdded()) {
                            // On code 200 a snapshot is taken into previousItems before
                            // loadCartList(true), so the reloaded lines keep their check states by
                            // position.
                            if (successNoDataBean.getCode().equals("200")) {
                                //添加到上次数据
                                previousItems.clear();
                                previousItems.addAll(cartItems);
                                //更新为刷新状态
                                loadCartList(true);
                                //更新当前选中的价格
                                refreshTotals();
                            }
                        }
                    }
                });
    }

    /**
     * 更新商品的数量
     */
    private void updateCartCount(final CartListBean.DataBean nb, UpdateCartInfoBody updateCartInfoBody, final int operator, final int position) {
        // Sends the new quantity for one cart id; the row's count changes only when the reload
        // that follows a 200 reply brings back the server's quantity.
        Configurator.getDelegate().updateCartQty(SPUtils.getInstance().getString("accessToken"), SPUtils.getInstance().getString("loginToken"), updateCartInfoBody)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<SuccessNoDataBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(SuccessNoDataBean successNoDataBean) {
                        handleCountResult(successNoDataBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.e(TAG, "updateCartGoodsCount:" + e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }

                    // Any code other than 200 changes nothing; a failed request only reaches
                    // onError, which logs it.
                    public void handleCountResult(SuccessNoDataBean successNoDataBean) {
                        if (isAdded()) {
                            if (successNoDataBean != null && successNoDataBean.getCode().equals("200")) {
                                //添加到上次数据
                                previousItems.clear();
                                // The snapshot must be taken before the reload starts, because the
                                // reload reply clears cartItems and reads previousItems to restore
                                // checks.
                                previousItems.addAll(cartItems);
                                //更新为刷新状态
                                loadCartList(true);
                                //更新当前选中的价格
                                refreshTotals();
                            }
                        }
                    }
                });
    }

    @Override
    public void onRefresh() {
        //刷新
        if (mRefreshLayout != null) {
            // Shows the spinner, which a pull already turns on; the null test covers a call before
            // the view is bound.
            mRefreshLayout.setRefreshing(true);
        }
        // The Handler posts to the looper of the calling thread, so after one second the load
        // starts and the spinner stops together, before the reply arrives. isRefresh false means
        // check states come from the server.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                //重新获取
                loadCartList(false);
                if (mRefreshLayout != null) {
                    mRefreshLayout.setRefreshing(false);
                }
            }
        }, 1000);
    }

    /**
     * This recomputes visibility and totals from cartItems. It must run after any change to check
     * states or quantities, and it also sets totalPrice, which goToConfirmOrder sends on.
     */
    public void refreshTotals() {
        // With no lines the quote button, money bar and delete text are hidden; otherwise the
        // money bar and delete text show, and the quote button shows only for dealers.
        if (cartItems == null || cartItems.isEmpty()) {
            mFgCartBtGetofferlist.setVisibility(View.GONE);
            mFgCartLlButtomAboutmoney.setVisibility(View.GONE);
            //没有商品隐藏编辑按钮
            mTvRight.setVisibility(View.GONE);
        } else {
            if (isDealer) {
                //经销商 显示生成报价
                mFgCartBtGetofferlist.setVisibility(View.VISIBLE);
            } else {
                mFgCartBtGetofferlist.setVisibility(View.GONE);
            }
            mFgCartLlButtomAboutmoney.setVisibility(View.VISIBLE);
            //显示编辑按钮
            mTvRight.setVisibility(View.VISIBLE);
        }
        //总价
        double total = 0;
        // Example with a member and two checked lines: nowPrice 10.5 × qty 2 with install 1 and
        // installPrice 3 gives 24.0, and nowPrice 5 × qty 1 with install 0 gives 5.0, so total is
        // 29.0 and the count is 3. The install price is added once per line, not per unit, and
        // dealers pay dealPrice × qty with no install price.
        int qtyCount = 0;
        //更新当前选中的价格
        for (int i = 0; i < cartItems.size(); i++) {
            CartListBean.DataBean nd = cartItems.get(i);
            // 如果是选中的数据-需要把值算出来
            if (nd.isCheck()) {
                // 先判断是否是经销商or会员
                // 经销商
                if (isDealer) {
                    // 经销商的钱
                    total += nd.getDealPrice() * nd.getQty();
                } else {
                    //会员
                    total += nd.getNowPrice() * nd.getQty() + (nd.getInstall() == 1 ? nd.getInstallPrice() : 0);
                }
                // Counts units, not lines: a line with qty 3 adds 3 to the shown total count.
                qtyCount += nd.getQty();
            }
        }
        // 合计 3件
        mFgCartTvTotalcount.setText("合计 " + qtyCount + "件");
        // 总金额
        totalPrice = new DecimalFormat("0.00").format(total);
        String price = "合计 " + totalPrice + "元";
        //总金额
        mFgCartTvTotalprice.setText(price);
    }

    /**
     * Called by the adapter when one line's box changes. On check it tests whether every line is
     * now checked and, if so, checks the select-all box; on uncheck it clears the select-all box
     * while keeping the other lines as they were. Either way the line at position then takes
     * isChecked and totals are recomputed.
     */
    @Override
    public void onCartItemCheckChanged(int position, boolean isChecked) {
        if (isChecked) {
            // 先判断是否全选
            boolean allSelected = true;
            // allSelected stays true only while each line read so far is checked and turns false
            // at the first unchecked one; an empty list leaves it true. The states read are those
            // held before the line at position is set below.
            for (CartListBean.DataBean nb : cartItems) {
                if (allSelected && nb.isCheck()) {
                    allSelected = true;
                } else {
                    allSelected = false;
                }
            }
            if (allSelected) {
                //全部勾选,全选也要勾选
                selectAllBox.setChecked(true);
            }
        } else {
            // 取消全选按钮
            // 备份当前选中状态
            savedCheckStates = new ArrayList<>(cartItems.size());
            // States are saved before setChecked(false) and written back after it, so clearing the
            // select-all box cannot clear the other lines; onCheckedChanged also returns early for
            // this change, since it is not a press.
            for (int i = 0; i < cartItems.size(); i++) {
                savedCheckStates.add(cartItems.get(i).isCheck());
            }
            selectAllBox.setChecked(false);
            // 恢复取消全选前的勾选状态
            for (int i = 0; i < cartItems.size(); i++) {
                cartItems.get(i).setIsCheck(savedCheckStates.get(i));
            }
        }
        // 设置当前项的选中状态
        cartItems.get(position).setIsCheck(isChecked);
        refreshTotals();
    }

    /**
     * 获取选中的商品-cartItems
     */
    private ArrayList<CartListBean.DataBean> getCheckedItems() {
        // Returns a new list of the checked lines in cart order; the entries are the same objects
        // held in cartItems, which lets deleteSelectedGoods remove them with removeAll.
        ArrayList<CartListBean.DataBean> selected = new ArrayList<>();
        // 查找选中的商品-然后购买
        for (CartListBean.DataBean nd : cartItems) {
            if (nd.isCheck()) {
                selected.add(nd);
            }
        }
        return selected;
    }


    @Override
    public boolean onBackPressedSupport() {
        // Returns true, so the back press stops here: standalone the fragment pops itself, and
        // inside a parent fragment the whole activity finishes.
        if (getParentFragment() == null) {
            pop();
        } else {
            getActivity().finish();
        }
        return true;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pairs with the register in onStart; after this no AddCartEvent reaches addGoodsToCart
        // until the fragment starts again.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Cancelling a dialog also dismisses it, so both callbacks can run for one dialog; the
        // isAdaptScreen test makes the second call do nothing once adaptation is back on.
        if (!ScreenAdaptUtils.isAdaptScreen()) {
            ScreenAdaptUtils.adaptScreen4VerticalSlide(getActivity(), 750);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Same restore as onCancel, with the same 750 argument, covering dialogs closed by a
        // button or by code rather than by cancel.
        if (!ScreenAdaptUtils.isAdaptScreen()) {
            ScreenAdaptUtils.adaptScreen4VerticalSlide(getActivity(), 750);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs when the fragment is destroyed, passing the host activity to clearActivityCache
        // after the superclass has finished its own teardown.
        GlideLoadUtils.getInstance().clearActivityCache(getActivity());
    }
}
