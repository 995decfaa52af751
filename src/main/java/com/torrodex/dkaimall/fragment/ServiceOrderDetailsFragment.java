/*
 * Shows one service order, fetched by the "orderId" argument, and lets the user mark the service
 * as finished. When the view is ready, it requests the detail with the stored tokens. It then
 * fills in the order number, time, recipient, address and price lines, fills two product lists,
 * and sets up the complete button from the order's service status. Tapping complete sends a
 * confirm request; on code "200", the button switches to the waiting-for-review look and the
 * cached orderDetail moves to status 1. Both requests are kept in one CompositeDisposable that is
 * cleared when the view is destroyed, and each visit to the page is reported.
 */
package com.torrodex.dkaimall.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.torrodex.dkaibase.bean.GetUserOrderDetailBean;
import com.torrodex.dkaibase.bean.ServiceOrderDetailBean;
import com.torrodex.dkaibase.bean.SuccessNoDataBean;
import com.torrodex.dkaibase.api.BaseObserver;
import com.torrodex.dkaibase.config.Configurator;
import com.torrodex.dkaibase.fragment.BaseFragment;
import com.torrodex.dkaimall.MainActivity;
import com.torrodex.dkaimall.R;
import com.torrodex.dkaimall.adapter.ProductDetailRlvAdapter;
import com.torrodex.dkaimall.utils.GlideLoadUtils;
import com.torrodex.dkaiui.DkaiGridLayoutManager;
import com.torrodex.dkaiui.adapter.view.DKRecyclerView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class ServiceOrderDetailsFragment extends BaseFragment {
    private static final String TAG = "ServiceOrderDetailsFragment";
    @BindView(R.id.fg_serviceorder_detail_tv_ordernum)
    TextView mItemServiceorderTvOrdernum;
    @BindView(R.id.fg_serviceorder_detail_tv_ordertime)
    TextView mItemServiceorderTvOrdertime;
    @BindView(R.id.fg_serviceorder_detail_tv_recipien)
    TextView mItemServiceorderTvRecipien;
    @BindView(R.id.fg_serviceorder_detail_tv_phone)
    TextView mItemServiceorderTvPhone;
    @BindView(R.id.fg_serviceorder_detail_tv_address)
    TextView mItemServiceorderTvAddress;
    @BindView(R.id.fg_serviceorder_detail_rlv_servicegoods)
    DKRecyclerView mItemServiceorderRlvServicegoods;
    @BindView(R.id.fg_serviceorder_detail_rlv_othergoods)
    DKRecyclerView mItemServiceorderRlvOthergoods;
    @BindView(R.id.fg_serviceorder_detail_tv_complete)
    TextView mItemServiceorderTvComplete;
    @BindView(R.id.fg_serviceorder_detail_tv_goodstotalprice)
    TextView mItemServiceorderTvGoodstotalprice;
    @BindView(R.id.fg_serviceorder_detail_tv_installcost)
    TextView mItemServiceorderTvInstallcost;
    @BindView(R.id.fg_serviceorder_detail_tv_discount)
    TextView mItemServiceorderTvDiscount;
    @BindView(R.id.fg_serviceorder_detail_tv_totla_pay)
    TextView mItemServiceorderTvTotlaPay;
    /**
     * The last loaded detail. It stays null until the detail reply arrives and is changed locally
     * after a successful complete.
     */
    private ServiceOrderDetailBean.DataBean orderDetail;
    /**
     * The detail and complete requests, disposed with the view so no reply reaches a page that is
     * gone.
     */
    private final CompositeDisposable requests = new CompositeDisposable();

    @Override protected Object getLayout() {
        return R.layout.fg_serviceorder_detail;
    }

    @Override public void onViewReady(@Nullable Bundle savedInstanceState, View rootView) {
        loadOrderDetail();
    }

    private void loadOrderDetail() {
        // getInt gives 0 when the key is absent. The id is sent to the server as a string, for
        // example 57 becomes "57".
        int orderId = getArguments().getInt("orderId");
        Configurator.getDelegate()
                .getServiceOrderDetail(SPUtils.getInstance().getString("accessToken"), SPUtils.getInstance().getString("loginToken"), orderId + "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    // A copy of the status from the latest reply, kept inside this observer only.
                    private int serviceStatus;

                    @Override public void onSubscribe(Disposable d) {
                        requests.add(d);
                    }

                    @Override public void onNext(Object o) {
                        ServiceOrderDetailBean bean = (ServiceOrderDetailBean) o;
                        showOrderDetail(bean);
                    }

                    public void showOrderDetail(ServiceOrderDetailBean bean) {
                        if (bean != null) {
                            if (bean.getData() != null) {
                                orderDetail = bean.getData();
                                serviceStatus = orderDetail.getServiceStatus();
                                if (serviceStatus == 0) {
                                    mItemServiceorderTvComplete.setEnabled(true);
                                }
                                mItemServiceorderTvOrdernum.setText("订单号: " + orderDetail.getOrderNumber());
                                mItemServiceorderTvOrdertime.setText("下单时间: " + orderDetail.getPaymentTime());
                                // Status 0 means the service is still open, so the button is
                                // active and reads "完成". Status 1 is waiting for the customer's
                                // review, and status 2 is completed. Any other value leaves the
                                // button as the layout defined it.
                                if (orderDetail.getServiceStatus() == 0) {
                                    mItemServiceorderTvComplete.setBackgroundResource(R.drawable.shape_serviceorder_list_tv_bg_complete);
                                    mItemServiceorderTvComplete.setEnabled(true);
                                    mItemServiceorderTvComplete.setClickable(true);
                                    mItemServiceorderTvComplete.setText("完成");
                                } else if (orderDetail.getServiceStatus() == 1) {
                                    mItemServiceorderTvComplete.setBackgroundResource(0);
                                    mItemServiceorderTvComplete.setTextColor(getActivity().getResources().getColor(R.color.color_select_blue));
                                    mItemServiceorderTvComplete.setEnabled(false);
                                    mItemServiceorderTvComplete.setClickable(false);
                                    mItemServiceorderTvComplete.setText("等待客户评价");
                                } else if (orderDetail.getServiceStatus() == 2) {
                                    mItemServiceorderTvComplete.setBackgroundResource(0);
                                    mItemServiceorderTvComplete.setEnabled(false);
                                    mItemServiceorderTvComplete.setClickable(false);
                                    mItemServiceorderTvComplete.setText(R.string.completed);
                                }
                                mItemServiceorderTvRecipien.setText(orderDetail.getUserName());
                                mItemServiceorderTvPhone.setText(orderDetail.getUserPhone());
                                // Province, city, area and street are joined with no separator
                                // between them.
                                mItemServiceorderTvAddress.setText(orderDetail.getProvince() + orderDetail.getCity() + orderDetail.getArea() + orderDetail.getAddress());
                                // The goods price is derived as total minus install fee plus
                                // discount. For example, total 120, install fee 20 and offer 10
                                // give 110, shown as "￥110.00". The "0.00" pattern always prints
                                // two decimals, so 5 becomes "5.00".
                                mItemServiceorderTvGoodstotalprice.setText("\uffe5" + new DecimalFormat("0.00").format(orderDetail.getTotal() - orderDetail.getInstallFee() + orderDetail.getOffer()));
                                mItemServiceorderTvInstallcost.setText("\uffe5" + new DecimalFormat("0.00").format(orderDetail.getInstallFee()));
                                mItemServiceorderTvDiscount.setText("\uffe5" + new DecimalFormat("0.00").format(orderDetail.getOffer()));
                                // The amount paid is the order total as sent by the server, with
                                // no further arithmetic.
                                mItemServiceorderTvTotlaPay.setText("\uffe5" + new DecimalFormat("0.00").format(orderDetail.getTotal()));
                                // Service products are copied field by field into
                                // GetUserOrderDetailBean's product type so that
                                // ProductDetailRlvAdapter can draw them. A null or empty list
                                // leaves this recycler view with no layout manager or adapter.
                                if (bean.getData().getServiceProductList() != null && !bean.getData().getServiceProductList().isEmpty()) {
                                    mItemServiceorderRlvServicegoods.setLayoutManager(new DkaiGridLayoutManager(getActivity(), 1));
                                    List<ServiceOrderDetailBean.DataBean.ServiceProductListBean> serviceProductList = bean.getData().getServiceProductList();
                                    ArrayList<GetUserOrderDetailBean.DataBean.ProductListBean> list = new ArrayList<>();
                                    for (ServiceOrderDetailBean.DataBean.ServiceProductListBean productListBean : serviceProductList) {
                                        GetUserOrderDetailBean.DataBean.ProductListBean orderProduct = new GetUserOrderDetailBean.DataBean.ProductListBean();
                                        orderProduct.setTitle(productListBean.getTitle());
                                        orderProduct.setAttributes(productListBean.getAttributes());
                                        orderProduct.setInstallFee(productListBean.getInstallFee());
                                        orderProduct.setCommodityNum(productListBean.getCommodityNum());
                                        orderProduct.setPrice(productListBean.getPrice());
                                        orderProduct.setImgUrl(productListBean.getImgUrl());
                                        list.add(orderProduct);
                                    }
                                    mItemServiceorderRlvServicegoods.setAdapter(new ProductDetailRlvAdapter(R.layout.item_orderdetail_productlist, list));
                                }
                                // Same conversion for the order's other goods, drawn in the second
                                // list. A null or empty list again leaves that view without an
                                // adapter.
                                if (bean.getData().getProductList() != null && !bean.getData().getProductList().isEmpty()) {
                                    mItemServiceorderRlvOthergoods.setLayoutManager(new DkaiGridLayoutManager(getActivity(), 1));
                                    List<ServiceOrderDetailBean.DataBean.ProductListBean> productLis = bean.getData().getProductList();
                                    ArrayList<GetUserOrderDetailBean.DataBean.ProductListBean> list = new ArrayList<>();
                                    for (ServiceOrderDetailBean.DataBean.ProductListBean productListBean : productLis) {
                                        GetUserOrderDetailBean.DataBean.ProductListBean orderProduct = new GetUserOrderDetailBean.DataBean.ProductListBean();
                                        orderProduct.setTitle(productListBean.getTitle());
                                        orderProduct.setAttributes(productListBean.getAttributes());
                                        orderProduct.setInstallFee(productListBean.getInstallFee());
                                        orderProduct.setCommodityNum(productListBean.getCommodityNum());
                                        orderProduct.setPrice(productListBean.getPrice());
                                        orderProduct.setImgUrl(productListBean.getImgUrl());
                                        list.add(orderProduct);
                                    }
                                    mItemServiceorderRlvOthergoods.setAdapter(new ProductDetailRlvAdapter(R.layout.item_orderdetail_productlist, list));
                                }
                            }
                        }
                    }

                    @Override public void onError(Throwable e) {
                        // A failed detail request is only logged, and the views keep their layout
                        // defaults.
                        LogUtils.e(TAG, "getServiceOrderDetail:" + e.getMessage());
                    }

                    @Override public void onComplete() {

                    }
                });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitleBar(R.string.serviceorder_detail, View.VISIBLE, View.GONE, 0, View.GONE, 0);
    }

    @OnClick({R.id.lay_dk_title_iv_left_back, R.id.fg_serviceorder_detail_tv_complete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.lay_dk_title_iv_left_back:
                // Back pops the page without setting any fragment result.
                pop();
                break;
            case R.id.fg_serviceorder_detail_tv_complete:
                completeOrder();
                break;
        }
    }

    private void completeOrder() {
        // Uses the same "orderId" argument as loadOrderDetail, so both requests target the same
        // order.
        int orderId = getArguments().getInt("orderId");

        Configurator.getDelegate()
                .confirmOrderService(SPUtils.getInstance().getString("accessToken"), SPUtils.getInstance().getString("loginToken"), orderId + "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    @Override public void onSubscribe(Disposable d) {
                        requests.add(d);
                    }

                    @Override public void onNext(Object o) {
                        SuccessNoDataBean successNoDataBean = (SuccessNoDataBean) o;
                        handleCompleteResult(successNoDataBean);
                    }

                    public void handleCompleteResult(SuccessNoDataBean successNoDataBean) {
                        if (successNoDataBean != null) {
                            // Only the code "200" changes anything. Any other code shows no
                            // message and leaves the button as it was.
                            if (successNoDataBean.getCode().equals("200")) {
                                ToastUtils.showShort(R.string.success);
                                // The service is done; now waiting for the customer's review.
                                // The detail may not have come yet when complete is tapped.
                                if (orderDetail != null) {
                                    orderDetail.setServiceStatus(1);
                                }
                                // This is the same look that showOrderDetail gives status 1, so
                                // changes to one should be made to the other.
                                mItemServiceorderTvComplete.setBackgroundResource(0);
                                mItemServiceorderTvComplete.setTextColor(getActivity().getResources().getColor(R.color.color_select_blue));
                                mItemServiceorderTvComplete.setEnabled(false);
                                mItemServiceorderTvComplete.setClickable(false);
                                mItemServiceorderTvComplete.setText("等待客户评价");
                            }
                        }
                    }

                    @Override public void onError(Throwable e) {
                        // Logged with an empty tag, unlike the detail request, which uses TAG.
                        LogUtils.e("", "completeOrderService:" + e.getMessage());
                    }

                    @Override public void onComplete() {

                    }
                });
    }

    @Override public void onSupportVisible() {
        super.onSupportVisible();
        // Report the visit of this page
        MainActivity.visitInfo.pageMark="serviceOrderDetails";
        MainActivity.visitInfo.pageDescription="服务订单详情";
        Configurator.getDelegate().addVisitCount(SPUtils.getInstance().getString("accessToken"),SPUtils.getInstance().getString("loginToken"),MainActivity.visitInfo).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<SuccessNoDataBean>() {
            @Override public void onSuccess(SuccessNoDataBean successNoDataBean) {
                super.onSuccess(successNoDataBean);
            }
        });
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        // clear disposes both requests but, unlike dispose, keeps the container usable if the view
        // is created again while the fragment lives on.
        requests.clear();
    }

    @Override public void onDestroy() {
        super.onDestroy();
        // Clears the image loader's cache for the host activity when the fragment itself is
        // destroyed.
        GlideLoadUtils.getInstance().clearActivityCache(getActivity());
    }


}
