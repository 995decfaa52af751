/*
 * Builds the account ("mine") page, which has a customer header and a dealer header with a wallet
 * balance, plus a set of entries that each open another page. showUserInfo reads saved login
 * values from SPUtils to pick the header, mask the phone number and load a round head image. For
 * dealers it also calls loadWalletInfo, which fetches the balance on an IO thread and updates the
 * views on the main thread. The wallet is fetched again after an OK result from recharge or
 * forget-password, and on a RechargeSuccessEvent received while the fragment is registered with
 * EventBus (from onStart to onStop). Each tap goes through onClick, which sends logged-out users
 * to login; the others go through openFragment, which uses the parent MainFragment when there is
 * one.
 */
package com.torrodex.dkaimall.fragment;

import android.app.Activity;
import android.arch.lifecycle.LifecycleObserver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.torrodex.dkaibase.api.BaseObserver;
import com.torrodex.dkaibase.bean.QueryWalletInfoBean;
import com.torrodex.dkaibase.bean.SuccessNoDataBean;
import com.torrodex.dkaibase.bean.event.RechargeSuccessEvent;
import com.torrodex.dkaibase.config.Configurator;
import com.torrodex.dkaibase.fragment.BaseFragment;
import com.torrodex.dkaimall.GlideHelper;
import com.torrodex.dkaimall.MainActivity;
import com.torrodex.dkaimall.R;
import com.torrodex.dkaimall.fragment.function.MainFragment;
import com.torrodex.dkaimall.utils.GlideLoadUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineFragment extends BaseFragment implements LifecycleObserver {
    private static final String TAG = "MineFragment";
    /**
     * Request codes passed to startForResult and matched again in onFragmentResult: an OK result
     * for recharge or forget-password reloads only the wallet, and an OK result for settings
     * re-runs all of showUserInfo.
     */
    private static final int REQUEST_CODE_SETTINGS = 102;
    private static final int REQUEST_CODE_RECHARGE = 103;
    private static final int REQUEST_CODE_FORGET_PSW = 104;
    /**
     * Both headers live in the same layout; showUserInfo shows one set of these bound views and
     * sets the other to GONE, so a change to one header must keep the matching visibility calls in
     * both branches.
     */
    @BindView(R.id.fg_mine_tv_settings)
    TextView mFgMineTvSettings;
    @BindView(R.id.fg_mine_tv_name)
    TextView mFgMineTvName;
    @BindView(R.id.fg_mine_tv_mycoupon)
    TextView mFgMineTvMycoupon;
    @BindView(R.id.fg_mine_tv_mycollections)
    TextView mFgMineTvMycollections;
    @BindView(R.id.fg_mine_tv_addresmanage)
    TextView mFgMineTvAddresmanage;
    @BindView(R.id.fg_mine_have_finish)
    TextView mFgMineHaveFinish;

    @BindView(R.id.fg_mine_iv_head)
    ImageView mFgMineIvHead;
    @BindView(R.id.fg_mine_dealer_iv_head)
    ImageView mFgMineIvDealerHead;
    @BindView(R.id.fg_mine_tv_balance)
    TextView mFgMineDealerTvBalance;
    @BindView(R.id.fg_mine_view_dealer_bottom)
    View mFgMineViewDealer;
    @BindView(R.id.fg_mine_tv_dealername)
    TextView mFgMineTvDealerName;
    @BindView(R.id.fg_mine_rl_dealer_head)
    RelativeLayout mFgMineRlDealerHead;
    @BindView(R.id.fg_mine_tv_recharge)
    TextView mFgMineWaitDealerRecharge;
    @BindView(R.id.fg_mine_tv_balancedetail)
    TextView mFgMineWaitDealerDetail;
    @BindView(R.id.fg_mine_tv_onekey_become_dealer)
    TextView mFgMineTvOnekeyBecomeDealer;
    @BindView(R.id.fg_mine_wait_pay)
    TextView mFgMineWaitPay;
    @BindView(R.id.fg_mine_wait_receive)
    TextView mFgMineWaitReceive;
    @BindView(R.id.fg_mine_tv_customer_service_center)
    TextView mFgMineTvCustomerServiceCenter;
    @BindView(R.id.fg_mine_rl_serviceorder)
    RelativeLayout mFgMineRlServiceOrder;
    @BindView(R.id.fg_mine_rl_mycoupon)
    RelativeLayout mFgMineRlMycoupon;
    @BindView(R.id.fg_mine_balance)
    TextView mFgMineDealerbalance;

    /**
     * Cached by each showUserInfo call; displayAccount holds the masked form when the source value
     * has exactly 11 characters.
     */
    private String nickname;
    private String displayAccount;
    /**
     * True when the saved userRole is 2. The Glide callback reads it when the image arrives, so
     * the image goes to whichever head view the latest showUserInfo call made visible.
     */
    private boolean isDealer;

    @Override
    public Object getLayout() {
        return R.layout.fg_mine;
    }

    @Override
    public void onViewReady(@Nullable Bundle savedInstanceState, View rootView) {
        // The header is filled once here and again on every onSupportVisible, so values saved by
        // other pages appear when this page returns.
        showUserInfo();
    }

    @Override
    public void onStart() {
        super.onStart();
        // EventBus throws if the same subscriber is registered twice, so the check keeps repeated
        // onStart calls safe.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Fills the header from values saved in SPUtils. When logged out, the customer header comes
     * back with the login text and the default head image.
     */
    private void showUserInfo() {
        if (!isLoggedIn()) {
            mFgMineTvName.setText(R.string.log_and_regist);
            isDealer = false;
            mFgMineIvHead.setImageResource(R.drawable.mine_head_withbg);
            mFgMineIvHead.setVisibility(View.VISIBLE);
            mFgMineTvName.setVisibility(View.VISIBLE);
            mFgMineRlMycoupon.setVisibility(View.VISIBLE);
            mFgMineIvDealerHead.setVisibility(View.GONE);
            mFgMineViewDealer.setVisibility(View.GONE);
            mFgMineRlDealerHead.setVisibility(View.GONE);
            mFgMineRlServiceOrder.setVisibility(View.GONE);
        } else {
            // Only the logged-in branch reads these keys; the logged-out branch leaves nickname
            // and displayAccount as they were before.
            nickname = SPUtils.getInstance().getString("nickname");
            displayAccount = SPUtils.getInstance().getString("userPhoneNum");
            // Keeps the first 3 and last 4 characters, e.g. "13812345678" becomes "138" + "****" +
            // "5678" = "138****5678".
            if (displayAccount != null && displayAccount.length() == 11) {
                displayAccount = displayAccount.substring(0, 3) + "****" + displayAccount.substring(7, 11);
            } else {
                // The phone value is not 11 characters, so the saved account is used instead; it
                // is masked the same way only when it also has 11 characters, otherwise it is
                // shown unchanged.
                displayAccount = SPUtils.getInstance().getString("userAccount");
                if (displayAccount != null && displayAccount.length() == 11) {
                    displayAccount = displayAccount.substring(0, 3) + "****" + displayAccount.substring(7, 11);
                }
            }
            // Any role other than 2 gets the customer header.
            isDealer = SPUtils.getInstance().getInt("userRole") == 2;
            if (isDealer) {
                mFgMineIvHead.setVisibility(View.GONE);
                mFgMineTvName.setVisibility(View.GONE);

                mFgMineIvDealerHead.setVisibility(View.VISIBLE);
                mFgMineViewDealer.setVisibility(View.VISIBLE);
                mFgMineRlDealerHead.setVisibility(View.VISIBLE);
                // The dealer name falls back to the masked account when there is no nickname, the
                // same rule the customer branch uses below.
                if (nickname == null || nickname.isEmpty()) {
                    mFgMineTvDealerName.setText(displayAccount);
                } else {
                    mFgMineTvDealerName.setText(nickname);
                }
                // The balance is fetched on each dealer refresh, so each visit to the page starts
                // another request.
                loadWalletInfo();
                mFgMineRlMycoupon.setVisibility(View.GONE);
                mFgMineRlServiceOrder.setVisibility(View.VISIBLE);
            } else {
                mFgMineIvHead.setVisibility(View.VISIBLE);
                mFgMineTvName.setVisibility(View.VISIBLE);
                mFgMineRlMycoupon.setVisibility(View.VISIBLE);
                mFgMineIvDealerHead.setVisibility(View.GONE);
                mFgMineViewDealer.setVisibility(View.GONE);
                mFgMineRlDealerHead.setVisibility(View.GONE);
                mFgMineRlServiceOrder.setVisibility(View.GONE);

                if (nickname != null && !nickname.isEmpty()) {
                    mFgMineTvName.setText(nickname);
                } else {
                    mFgMineTvName.setText(displayAccount);
                }
            }

            (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M //判断版本
                    ? GlideHelper.with(getActivity())
                    .load(SPUtils.getInstance().getString("headImgUrl").replace("https:", "http:"))
                    .error(R.drawable.mine_head_withbg)
                    : GlideHelper.with(getActivity())
                    .load(SPUtils.getInstance().getString("headImgUrl"))
                    .error(R.drawable.mine_head_withbg))
                    .into(new SimpleTarget<Drawable>(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) {
                @Override
                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                    // The head URL comes from "headImgUrl". On API 23 and below, "https:" is
                    // replaced by "http:" before loading, and a failed load shows
                    // mine_head_withbg. The loaded Drawable, at its original size, is cut into a
                    // round bitmap here.
                    Bitmap round = ImageUtils.toRound(ImageUtils.drawable2Bitmap(resource));
                    // 令资源显示到对应控件
                    if (isDealer) {
                        mFgMineIvDealerHead.setImageBitmap(round);
                    } else {
                        mFgMineIvHead.setImageBitmap(round);
                    }
                }
            });
        }
    }

    /**
     * Sends the saved accessToken and loginToken to the wallet query. The request runs on
     * Schedulers.io() and the result comes back on the main thread, so updateWalletInfo can touch
     * views directly.
     */
    private void loadWalletInfo() {
        Configurator.getDelegate()
                .getWalletInfo(SPUtils.getInstance().getString("accessToken"),
                        SPUtils.getInstance().getString("loginToken"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<QueryWalletInfoBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(QueryWalletInfoBean walletInfoBean) {
                        updateWalletInfo(walletInfoBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are only logged, so the balance row keeps whatever text it showed
                        // before.
                        LogUtils.e("queryWalletInfo:" + e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }

                    // Sets the balance row from the response code. Any code other than the ones
                    // checked below leaves the views unchanged.
                    public void updateWalletInfo(QueryWalletInfoBean walletInfoBean) {
                        // skip view updates when the fragment can no longer show them
                        if (!isAdded())
                            return;

                        // A null response is ignored in the same way as an unknown code.
                        if (walletInfoBean != null) {
                            // Code "212" replaces the amount with the create_wallet text in blue
                            // and hides the balance label. The row becomes clickable, and tapping
                            // it reaches the fg_mine_tv_balance case in onClick.
                            if (walletInfoBean.getCode().equals("212")) {
                                mFgMineDealerTvBalance.setText(R.string.create_wallet);
                                mFgMineDealerTvBalance.setTextColor(getActivity().getResources().getColor(R.color.color_select_blue));
                                mFgMineDealerbalance.setVisibility(View.GONE);
                                mFgMineDealerTvBalance.setClickable(true); // 可点击再次创建钱包
                            } else if (walletInfoBean.getData() != null && (walletInfoBean.getCode().equals("200")
                                    || walletInfoBean.getCode().equals("803"))) {
                                // With data present, an amount of 12.5 is shown as "￥12.5". The
                                // row is made unclickable again, so the create-wallet tap cannot
                                // be repeated once a balance exists.
                                mFgMineDealerTvBalance.setText("￥" + walletInfoBean.getData().getAmount());
                                mFgMineDealerbalance.setVisibility(View.VISIBLE);
                                mFgMineDealerTvBalance.setTextColor(getActivity().getResources().getColor(R.color.text_select));
                                mFgMineDealerTvBalance.setClickable(false);
                            }
                        }
                    }
                });
    }

    @OnClick({R.id.fg_mine_wait_pay, R.id.fg_mine_have_finish, R.id.fg_mine_wait_receive, R.id.fg_mine_tv_settings,
            R.id.fg_mine_tv_serviceorder, R.id.fg_mine_tv_name, R.id.fg_mine_tv_mycoupon, R.id.fg_mine_all_order,
            R.id.fg_mine_tv_mycollections, R.id.fg_mine_tv_addresmanage, R.id.fg_mine_iv_head,
            R.id.fg_mine_dealer_iv_head, R.id.fg_mine_tv_recharge, R.id.fg_mine_tv_dealername,
            R.id.fg_mine_tv_onekey_become_dealer, R.id.fg_mine_tv_balance, R.id.fg_mine_tv_balancedetail,
            R.id.fg_mine_tv_customer_service_center, R.id.fg_mine_wait_delivergoods, R.id.fg_mine_tv_invite,
            R.id.fg_mine_iv_invite_bottom})
    public void onClick(View view) {
        // Each bound view checks login first, so when logged out every entry, including settings
        // and invite, opens LoginFragment instead of its own page.
        if (!isLoggedIn()) {
            openFragment(new LoginFragment());
            return;
        }
        // One list fragment and bundle are built per tap; the order cases below differ only in the
        // "status" value they put in the bundle.
        MyOrderListFragment myOrderListFragment = new MyOrderListFragment();
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.fg_mine_tv_name:  // 进入个人信息页
            case R.id.fg_mine_iv_head:
            case R.id.fg_mine_dealer_iv_head: // 进入个人信息页
                openFragment(new UpdateUserInfoFragment());
                break;
            case R.id.fg_mine_tv_settings: // 进入设置
                startForResult(new SettingsFragment(), REQUEST_CODE_SETTINGS);
                break;
            case R.id.fg_mine_tv_mycoupon: // 进入我的优惠券
                openFragment(new MyCouponFragment());
                break;
            case R.id.fg_mine_tv_mycollections: // 进入我的收藏
                openFragment(new MyCollectionsFragment());
                break;
            case R.id.fg_mine_tv_addresmanage: // 进入地址管理
                MyAddressFragment myAddressFragment = new MyAddressFragment();
                myAddressFragment.setArguments(bundle);
                openFragment(myAddressFragment);
                break;
            // The status strings select which orders the list shows: "4" finished, "0" waiting for
            // payment, null all, "1" waiting for delivery, "3" waiting for receipt.
            case R.id.fg_mine_have_finish: // 进入我的已完成订单
                bundle.putString("status", "4");
                myOrderListFragment.setArguments(bundle);
                openFragment(myOrderListFragment);
                break;
            case R.id.fg_mine_wait_pay: // 进入我的待支付
                bundle.putString("status", "0");
                myOrderListFragment.setArguments(bundle);
                openFragment(myOrderListFragment);
                break;
            case R.id.fg_mine_all_order: // 进入我的全部订单
                bundle.putString("status", null);
                myOrderListFragment.setArguments(bundle);
                openFragment(myOrderListFragment);
                break;
            case R.id.fg_mine_wait_delivergoods: // 进入我的待发货
                bundle.putString("status", "1");
                myOrderListFragment.setArguments(bundle);
                openFragment(myOrderListFragment);
                break;
            case R.id.fg_mine_wait_receive: // 进入我的待收货
                bundle.putString("status", "3");
                myOrderListFragment.setArguments(bundle);
                openFragment(myOrderListFragment);
                break;
            case R.id.fg_mine_tv_dealername: // 进入个人信息页
                openFragment(new UpdateUserInfoFragment());
                break;
            case R.id.fg_mine_tv_recharge: // 充值
                startForResult(new RechargeFragment(), REQUEST_CODE_RECHARGE);
                break;
            case R.id.fg_mine_tv_onekey_become_dealer: // 一键成为经销商
                openFragment(new OneKeyBecomeDealerFragment());
                break;
            // Reached only while the row is clickable, that is, after a "212" wallet response. It
            // opens ForgetPswFragment with type "3" for a result, and an OK result reloads the
            // wallet in onFragmentResult.
            case R.id.fg_mine_tv_balance:
                ForgetPswFragment forgetPswFragment = new ForgetPswFragment();
                Bundle bundle1 = new Bundle();
                bundle1.putString("type", "3");
                forgetPswFragment.setArguments(bundle1);
                startForResult(forgetPswFragment, REQUEST_CODE_FORGET_PSW);
                break;
            case R.id.fg_mine_tv_balancedetail: // 余额
                openFragment(new BalanceDetailListFragment());
                break;
            case R.id.fg_mine_tv_customer_service_center: // 联系客服
                openServiceCenter();
                break;
            case R.id.fg_mine_tv_serviceorder: // 我的服务单
                openFragment(new ServiceOrderListFragment());
                break;
            case R.id.fg_mine_tv_invite: // 邀请好友
            case R.id.fg_mine_iv_invite_bottom:
                openFragment(new InviteFragment());
                break;
            default:
                break;
        }
    }

    /**
     * Any parent fragment is cast to MainFragment, which then shows the page. Without a parent,
     * the page is started from this fragment's own stack.
     */
    public void openFragment(BaseFragment toFragment) {
        if (getParentFragment() != null) {
            ((MainFragment) getParentFragment()).showFragment(toFragment);
        } else {
            // no parent container: start it from this fragment
            start(toFragment);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Opens the customer service web page with an implicit ACTION_VIEW intent, so it is shown by
     * whichever app handles that URI. getActivity() must be non-null when this runs.
     */
    private void openServiceCenter() {
        Intent intent = new Intent();
        intent.setData(Uri.parse("https://www.shop.example/app/service.html"));
        intent.setAction(Intent.ACTION_VIEW);
        getActivity().startActivity(intent);
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, and any unknown request codes, are ignored.
        if ((requestCode == REQUEST_CODE_RECHARGE || requestCode == REQUEST_CODE_FORGET_PSW) && resultCode == Activity.RESULT_OK) {
            loadWalletInfo();
        } else if (requestCode == REQUEST_CODE_SETTINGS && resultCode == Activity.RESULT_OK) {
            showUserInfo();
        }
    }

    // refreshes the user info and reports the page visit
    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        showUserInfo();
        // visitInfo is a static object shared through MainActivity, so these two fields overwrite
        // the values another page set before the same object is sent with the saved tokens.
        MainActivity.visitInfo.pageMark = "loginPage";
        MainActivity.visitInfo.pageDescription = "登录页";
        Configurator.getDelegate()
                .addVisitCount(SPUtils.getInstance().getString("accessToken"),
                        SPUtils.getInstance().getString("loginToken"), MainActivity.visitInfo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<SuccessNoDataBean>(){
                    @Override
                    public void onSuccess(SuccessNoDataBean successNoDataBean) {
                        super.onSuccess(successNoDataBean);
                    }
                });
    }

    // back press: pop when standalone, otherwise close the activity
    @Override
    public boolean onBackPressedSupport() {
        // With no parent, this fragment sits on its own stack and is popped. Inside MainFragment,
        // back closes the whole activity.
        MainFragment mainFragment = (MainFragment) getParentFragment();
        if (mainFragment == null) {
            pop();
        } else {
            getActivity().finish();
        }
        // Returning true marks the back press as handled, so default back handling does not also
        // run.
        return true;
    }

    @Override
    public void onStop() {
        super.onStop();
        // After this call, events posted while the page is stopped do not reach onRechargeSuccess.
        // The subscription is not sticky, so the recharge result path in onFragmentResult is what
        // refreshes the wallet on return.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passes the host activity to GlideLoadUtils when the fragment is destroyed, after the
        // parent cleanup in super.onDestroy().
        GlideLoadUtils.getInstance().clearActivityCache(getActivity());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRechargeSuccess(RechargeSuccessEvent rechargeSuccessEvent) {
        // ThreadMode.MAIN delivers this on the main thread. The wallet reloads only when the event
        // reports success; a false flag leaves the balance as it is.
        if (rechargeSuccessEvent.mRechargeSuccess) {
            loadWalletInfo();
        }
    }
}
